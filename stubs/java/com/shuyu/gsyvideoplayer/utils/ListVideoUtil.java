// Stand-in for the 1.x list-video player library, which no registry here serves: plays one video
// of a list in the row that asked for it, or in a small floating window over the activity.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.Map;

public class ListVideoUtil {
    private final Context context;
    /** The rows bound last, by tag and position: cover, container and play button. */
    private final Map<String, View[]> rows = new HashMap<>();
    private int playPosition = -1;
    private String playTAG = "";
    private String title;
    private String url;
    private GSYVideoPlayer player;
    private FrameLayout smallWindow;
    private VideoAllCallBack videoAllCallBack;

    public ListVideoUtil(Context context) {
        this.context = context;
    }

    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        rows.values().removeIf(row -> row[1] == container);
        rows.put(tag + position, new View[]{cover, container, playBtn});
        bind(tag + position);
    }

    /** The playing row, when not in the small window, shows the player; any other its cover. */
    private void bind(String key) {
        View[] row = rows.get(key);
        if (row == null) {
            return;
        }
        boolean playing = key.equals(playTAG + playPosition) && !isSmall();
        View shown = playing ? player : row[0];
        ((ViewGroup) row[1]).removeAllViews();
        detach(shown);
        ((ViewGroup) row[1]).addView(shown);
        row[2].setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    private static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void startPlay(String url) {
        if (player != null) {
            player.release();
        }
        this.url = url;
        player = new GSYVideoPlayer(context, url, title);
        player.getVideoView().setOnPreparedListener(mp -> videoAllCallBack.onPrepared(url, title));
        bind(playTAG + playPosition);
    }

    public void showSmallVideo(Point size, boolean showActionBar, boolean showStatusBar) {
        detach(player);
        smallWindow = new FrameLayout(context);
        smallWindow.addView(player);
        TextView close = new TextView(context);
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            smallVideoToNormal();
            videoAllCallBack.onQuitSmallWidget(url, title);
        });
        smallWindow.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(smallWindow,
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        bind(playTAG + playPosition);
    }

    public void smallVideoToNormal() {
        detach(smallWindow);
        smallWindow = null;
        bind(playTAG + playPosition);
    }

    public boolean isSmall() {
        return smallWindow != null;
    }

    public int getDuration() {
        return player == null ? 0 : player.getVideoView().getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        return player == null ? 0 : player.getVideoView().getCurrentPosition();
    }

    public void releaseVideoPlayer() {
        detach(smallWindow);
        smallWindow = null;
        if (player != null) {
            player.release();
        }
        player = null;
        playPosition = -1;
        playTAG = "";
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    // This stand-in has no full screen, status bar or rotation handling, so these settings are unused.
    public void setFullViewContainer(ViewGroup fullViewContainer) {
    }

    public void setHideStatusBar(boolean hideStatusBar) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setFullLandFrist(boolean fullLandFrist) {
    }

    public void setAutoRotation(boolean autoRotation) {
    }
}
