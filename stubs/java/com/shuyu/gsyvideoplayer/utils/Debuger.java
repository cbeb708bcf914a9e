// Stand-in for the 1.x list-video player library, which no registry here serves.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfLog(String log) {
        Log.i("GSYVideoPlayer", log);
    }
}
