/*
 * Reacts to pull-to-refresh on the thread list: when a refresh starts it may play a short sound
 * and logs a pull_to_refresh analytics event, and pull start and end go to the fragment's pull
 * indicator only in the MESSENGER product. The sound plays only outside MESSENGER and while no
 * music is active, and any error while setting up the player is logged and swallowed so the
 * refresh still proceeds.
 */
package com.facebook.orca.threadlist;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.facebook.R;
import com.facebook.analytics.logger.ClientEvent;
import com.facebook.config.application.Product;
import com.facebook.debug.log.DebugLog;
import com.facebook.widget.refreshableview.RefreshableViewListener;

final class ThreadListRefreshListener extends RefreshableViewListener {
    final ThreadListFragment fragment;

    ThreadListRefreshListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onRefreshStateChanged(boolean refreshing) {
        if (refreshing && this.fragment.product != Product.MESSENGER && !this.fragment.audioManager.isMusicActive()) {
            MediaPlayer mediaPlayer = null;
            try {
                AssetFileDescriptor openRawResourceFd = this.fragment.getResources().openRawResourceFd(R.raw.refresh);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
                openRawResourceFd.close();
                // Both channels play at 30% volume.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                mediaPlayer.setVolume(0.3f, 0.3f);
                // Playback ends in release via the completion listener, so no reference to the
                // player is kept.
                mediaPlayer.setOnCompletionListener(new MediaPlayerReleaseListener(this));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Throwable th) {
                // If the player was created before the failure, it is released here since
                // completion will never fire.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                DebugLog.warn(ThreadListFragment.TAG, "MediaPlayer create failed: ", th);
            }
        }
        if (refreshing) {
            this.fragment.analyticsLogger.reportEvent(new ClientEvent("pull_to_refresh").setSource(this.fragment.getAnalyticsSource()));
        }
        // Called for every state change, true and false alike, unlike the sound and analytics
        // above.
        this.fragment.onRefreshRequested();
    }

    @Override
    public final void onPullStarted() {
        if (this.fragment.product == Product.MESSENGER) {
            this.fragment.pullIndicator.onPullStarted();
        }
    }

    @Override
    public final void onPullEnded() {
        if (this.fragment.product == Product.MESSENGER) {
            this.fragment.pullIndicator.onPullEnded();
        }
    }
}
