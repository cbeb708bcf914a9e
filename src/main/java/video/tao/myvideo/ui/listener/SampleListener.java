package video.tao.myvideo.ui.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

/**
 * The app's base player callback: logs each event; subclasses override what they handle.
 */
public class SampleListener implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
        Debuger.printfLog("onPrepared " + url);
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        Debuger.printfLog("onQuitSmallWidget " + url);
    }
}
