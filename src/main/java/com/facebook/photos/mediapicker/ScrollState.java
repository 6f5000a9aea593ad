package com.facebook.photos.mediapicker;

/** Whether the picker grid stands still or scrolls up or down. */
public enum ScrollState {
  IDLE,
  UP,
  DOWN
}
