/*
 * Gson target holding the list of video categories read from the classify endpoint.
 */
package video.tao.core.data.modle;

import java.util.List;

public class ClassifyWrapper {
    List<ViedoClassify> videoSidList;

    public List<ViedoClassify> getVideoSidList() {
        return videoSidList;
    }

    public void setVideoSidList(List<ViedoClassify> videoSidList) {
        this.videoSidList = videoSidList;
    }
}
