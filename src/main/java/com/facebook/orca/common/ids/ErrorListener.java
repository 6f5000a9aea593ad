/*
 * Logs MediaPlayer error codes and releases the owning SoundPlayer when playback fails.
 */
package com.facebook.orca.common.ids;

import android.media.MediaPlayer;

import com.facebook.debug.log.DebugLog;

final class ErrorListener implements MediaPlayer.OnErrorListener {
  final SoundPlayer owner;

  ErrorListener(SoundPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    DebugLog.debug(SoundPlayer.logTag, "MediaPlayer.onError, what=%d, extra=%d", what, extra);
    owner.release();
    // False marks the error as unhandled, so MediaPlayer also invokes the completion listener,
    // which releases again.
    return false;
  }
}
