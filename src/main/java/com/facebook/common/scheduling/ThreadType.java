package com.facebook.common.scheduling;

/** The thread a scheduled task runs on. */
public enum ThreadType {
  UI,
  BACKGROUND
}
