/*
 * Frees a MediaPlayer's native resources as soon as it finishes playing, so one-shot sounds such
 * as the refresh sound need no further cleanup.
 */
package com.facebook.orca.threadlist;

import android.media.MediaPlayer;

final class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    final ThreadListRefreshListener owner;

    MediaPlayerReleaseListener(ThreadListRefreshListener threadListRefreshListener) {
        this.owner = threadListRefreshListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
