/*
 * An immutable value holding the package name, version name and code, and the install and update
 * times exactly as passed to the constructor.
 */
package com.facebook.common.manifest;

/** Facts about the installed app package. */
public class ManifestInfo {
  public final String packageName;
  public final String versionName;
  public final int versionCode;
  /**
   * The provider copies both times from PackageInfo, where they are in milliseconds since the
   * epoch.
   */
  public final long firstInstallTime;
  public final long lastUpdateTime;

  public ManifestInfo(String packageName, String versionName, int versionCode,
      long firstInstallTime, long lastUpdateTime) {
    this.packageName = packageName;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.firstInstallTime = firstInstallTime;
    this.lastUpdateTime = lastUpdateTime;
  }
}
