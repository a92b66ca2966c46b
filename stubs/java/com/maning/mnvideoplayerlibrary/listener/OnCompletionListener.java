// Plain stand-in for MNVideoPlayer's completion listener (a video player, not rebuilt).
package com.maning.mnvideoplayerlibrary.listener;

import android.media.MediaPlayer;

public interface OnCompletionListener {
    void onCompletion(MediaPlayer mediaPlayer);
}
