package video.tao.core.data.modle;

/**
 * Gson fills this from one entry of the classify list.
 */
public class ViedoClassify {
    String sid;

    public String getSid() {
        return sid;
    }
}
