/*
 * Releases the owning SoundPlayer when MediaPlayer reports playback finished; release then
 * notifies the player's callback.
 */
package com.facebook.orca.common.ids;

import android.media.MediaPlayer;

import com.facebook.debug.log.DebugLog;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
  final SoundPlayer owner;

  CompletionListener(SoundPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    DebugLog.debug(SoundPlayer.logTag, "MediaPlayer.onCompletion");
    owner.release();
  }
}
