// Stand-in for the 1.x list-video player library, which no registry here serves: its callback.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);
}
