// Plain stand-in for MNVideoPlayer (a video player, not rebuilt): a black box that keeps the
// position it is given; nothing is decoded, so it never reports playing.
package com.maning.mnvideoplayerlibrary.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.maning.mnvideoplayerlibrary.listener.OnCompletionListener;
import com.maning.mnvideoplayerlibrary.listener.OnNetChangeListener;

public class MNViderPlayer extends FrameLayout {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private int position;

    public MNViderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setWidthAndHeightProportion(int width, int height) {
    }

    public void setIsNeedBatteryListen(boolean need) {
    }

    public void setIsNeedNetChangeListen(boolean need) {
    }

    public void setDataSource(String url, String title) {
    }

    /**
     * Listeners are dropped, so completion and network changes are never reported, unlike the
     * player library.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
    }

    public void playVideo(String url, String title) {
        playVideo(url, title, 0);
    }

    public void playVideo(String url, String title, int position) {
        this.position = position;
    }

    public void pauseVideo() {
    }

    public int getVideoCurrentPosition() {
        return position;
    }

    public void destroyVideo() {
        mediaPlayer.release();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void setOrientationPortrait() {
    }
}
