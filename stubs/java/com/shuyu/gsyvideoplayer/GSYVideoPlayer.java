// Stand-in for the 1.x list-video player library, which no registry here serves: the player view,
// a platform VideoView playing a url under its title.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoPlayer extends FrameLayout {
    private static final List<GSYVideoPlayer> LIVE = new ArrayList<>();

    private final VideoView videoView;

    /**
     * The library's player is built from a Context alone and given its url through setUp; this
     * stub takes url and title here and starts a platform VideoView at once.
     */
    public GSYVideoPlayer(Context context, String url, String title) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        addView(titleView);
        videoView.setVideoPath(url);
        videoView.start();
        LIVE.add(this);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void release() {
        videoView.stopPlayback();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        LIVE.remove(this);
    }

    public static void releaseAllVideos() {
        for (GSYVideoPlayer player : new ArrayList<>(LIVE)) {
            player.release();
        }
    }
}
