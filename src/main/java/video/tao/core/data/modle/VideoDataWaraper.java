/*
 * Gson target for one page of videos, with toString giving a readable dump of the list.
 */
package video.tao.core.data.modle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoDataWaraper {
    /**
     * Gson fills this list from whichever of the primary or alternate keys appears in the JSON, so
     * one class can parse the responses that use any of these keys.
     */
    @SerializedName(value = "VAP4BFR16", alternate = {"VAP4BG6DL", "VAP4BGTVD"})
    ArrayList<VideoModel> videoList;

    public List<VideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoModel> videoList) {
        this.videoList = videoList;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("VideoDataWaraper{");
        sb.append("videoList=").append(videoList);
        sb.append('}');
        return sb.toString();
    }
}
