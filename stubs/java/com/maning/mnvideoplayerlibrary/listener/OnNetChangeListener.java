// Plain stand-in for MNVideoPlayer's network change listener (a video player, not rebuilt).
package com.maning.mnvideoplayerlibrary.listener;

import android.media.MediaPlayer;

public interface OnNetChangeListener {
    void onWifi(MediaPlayer mediaPlayer);

    void onMobile(MediaPlayer mediaPlayer);

    void onNoAvailable(MediaPlayer mediaPlayer);
}
