/*
 * Runnable that hands a URI and stream type to its SoundPlayer's playUriNow, so playUri can move
 * URI playback off the UI thread.
 */
package com.facebook.orca.common.ids;

import android.net.Uri;

final class PlayUriTask implements Runnable {
  final SoundPlayer owner;
  final Uri uri;
  final int streamType;

  PlayUriTask(SoundPlayer owner, Uri uri, int streamType) {
    this.owner = owner;
    this.uri = uri;
    this.streamType = streamType;
  }

  @Override
  public final void run() {
    owner.playUriNow(uri, streamType);
  }
}
