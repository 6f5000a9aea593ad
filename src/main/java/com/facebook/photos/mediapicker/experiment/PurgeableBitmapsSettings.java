package com.facebook.photos.mediapicker.experiment;

/** The values of the purgeable bitmaps experiment. */
public final class PurgeableBitmapsSettings {
  public final boolean enabled;

  private PurgeableBitmapsSettings(boolean enabled) {
    this.enabled = enabled;
  }

  PurgeableBitmapsSettings(boolean enabled, byte unused) {
    this(enabled);
  }
}
