/*
 * Declares the voice-call setting keys, each a child of one voip/ prefix: audio modes with the
 * speaker off and on, the volume stream, microphone and playout recording, and a sample to play.
 */
package com.facebook.orca.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the internal voice-call settings. */
public final class VoipPrefKeys {
  /**
   * Every other key extends this one, so changing it moves all of them.
   */
  public static final PrefKey VOIP_PREFIX = SharedPrefKeys.ROOT.extend("voip/");
  public static final PrefKey AUDIO_MODE = VOIP_PREFIX.extend("audio_mode");
  public static final PrefKey SPEAKER_AUDIO_MODE = VOIP_PREFIX.extend("speaker_audio_mode");
  public static final PrefKey VOLUME_STREAM_TYPE = VOIP_PREFIX.extend("volume_stream_type");
  public static final PrefKey RECORD_MIC = VOIP_PREFIX.extend("record_mic");
  public static final PrefKey RECORD_PLAYOUT = VOIP_PREFIX.extend("record_playout");
  public static final PrefKey RECORD_DIRECTORY = VOIP_PREFIX.extend("record_directory");
  public static final PrefKey PLAY_SAMPLE = VOIP_PREFIX.extend("play_sample");
  public static final PrefKey SAMPLE_FILE = VOIP_PREFIX.extend("sample_file");

  private VoipPrefKeys() {}
}
