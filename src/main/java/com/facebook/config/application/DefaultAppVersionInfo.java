/*
 * Reads the installed package's version name and code once, at construction, and returns those
 * cached values afterwards; getInstance builds a new reader from the injector's Context.
 */
package com.facebook.config.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.inject.InjectorApi;

/** AppVersionInfo read from the PackageManager. */
public class DefaultAppVersionInfo implements AppVersionInfo {
  private final String versionName;
  private final int versionCode;

  public DefaultAppVersionInfo(Context context) {
    PackageInfo info;
    try {
      info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is expected to be installed, so a failed lookup is treated as a
      // broken state rather than a recoverable error.
      throw new IllegalStateException(e);
    }
    // A package without a version name reports an empty string, so callers never get null.
    this.versionName = info.versionName == null ? "" : info.versionName;
    this.versionCode = info.versionCode;
  }

  public static DefaultAppVersionInfo getInstance(InjectorApi injector) {
    return new DefaultAppVersionInfo(injector.getInstance(Context.class));
  }

  @Override
  public String getVersionName() {
    return versionName;
  }

  @Override
  public int getVersionCode() {
    return versionCode;
  }
}
