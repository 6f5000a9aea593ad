/*
 * Kinds of incoming message sounds, each carrying the raw resource id that
 * SoundManager.playReceived plays.
 */
package com.facebook.orca.common.ids;

import com.facebook.R;

public enum SoundType {
  NEW_MESSAGE(R.raw.sound_receive),
  LIKE_MESSAGE(R.raw.sound_like_incoming),
  STICKER_MESSAGE(R.raw.sound_incoming_sticker);

  int mSoundResId;

  private SoundType(int soundResId) {
    mSoundResId = soundResId;
  }

  public int getValue() {
    return mSoundResId;
  }
}
