package com.facebook.config.application;

/** The installed app's version. */
public interface AppVersionInfo {
  String getVersionName();

  int getVersionCode();
}
