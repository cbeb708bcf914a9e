package video.tao.core.data.modle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoDataWaraper {
    /**
     * Gson reads whichever of these three keys the response holds. If several appear, the last one
     * read wins.
     */
    @SerializedName(value = "VAP4BFR16", alternate = {"VAP4BG6DL", "VAP4BGTVD"})
    ArrayList<VideoModel> videoList;

    public List<VideoModel> getVAP4BFE3U() {
        return videoList;
    }

    public void setVAP4BFE3U(ArrayList<VideoModel> videoList) {
        this.videoList = videoList;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("VideoDataWaraper{");
        sb.append("VAP4BFE3U=").append(videoList);
        sb.append('}');
        return sb.toString();
    }
}
