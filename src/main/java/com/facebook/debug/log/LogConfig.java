package com.facebook.debug.log;

import android.util.Log;

/** The level a logger writes its messages at (debug unless given). */
public class LogConfig {
  private final int level;

  public LogConfig() {
    this(Log.DEBUG);
  }

  public LogConfig(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }
}
