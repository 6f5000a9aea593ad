/*
 * Runnable that plays a raw resource through its SoundPlayer on an executor thread, keeping
 * playback setup off the UI thread.
 */
package com.facebook.orca.common.ids;

import android.media.AudioManager;

final class PlayResourceTask implements Runnable {
  final SoundPlayer owner;
  final int resId;
  final int streamType;

  PlayResourceTask(SoundPlayer owner, int resId) {
    this.owner = owner;
    this.resId = resId;
    this.streamType = AudioManager.STREAM_RING;
  }

  @Override
  public final void run() {
    owner.playResourceFd(resId, streamType);
  }
}
