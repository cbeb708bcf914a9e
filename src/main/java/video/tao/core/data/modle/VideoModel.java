package video.tao.core.data.modle;

/**
 * Gson fills this from one entry of a video list.
 */
public class VideoModel {
    String title;
    String cover;
    String mp4_url;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getMp4_url() {
        return mp4_url;
    }
}
