package com.facebook.orca.common.ids;

/** Told when a SoundPlayer has released its MediaPlayer (playback ended or failed). */
public interface PlayerCallback {
  void onPlayerReleased(SoundPlayer player);
}
