package com.facebook.orca.attachments;

/** Look of a voice-clip bubble: sent by the viewer or by another, normal or highlighted. */
public enum AudioBubbleType {
  SELF_NORMAL,
  OTHER_NORMAL,
  SELF_HIGHLIGHTED,
  OTHER_HIGHLIGHTED
}
