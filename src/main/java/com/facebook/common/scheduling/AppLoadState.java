package com.facebook.common.scheduling;

/** When a scheduled task may run. */
public enum AppLoadState {
  /** As soon as possible. */
  APPLICATION_LOADING,
  /** Once the UI thread has nothing else to do. */
  APPLICATION_LOADED_UI_IDLE
}
