/*
 * Builds a new ManifestInfo on each call by looking up the app's own PackageInfo. The injector
 * provider and the static getInstance both take the Context from the injector and share create.
 */
package com.facebook.common.manifest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Reads the ManifestInfo of the app from the PackageManager. */
public class ManifestInfoProvider extends AbstractProvider<ManifestInfo> {
  public static ManifestInfo getInstance(InjectorApi injector) {
    return create(injector.getInstance(Context.class));
  }

  @Override
  public ManifestInfo get() {
    return create(getInstance(Context.class));
  }

  private static ManifestInfo create(Context context) {
    try {
      // Flags 0 requests only the basic package fields, which are all that ManifestInfo copies.
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return new ManifestInfo(info.packageName, info.versionName, info.versionCode,
          info.firstInstallTime, info.lastUpdateTime);
    } catch (PackageManager.NameNotFoundException e) {
      // Not finding the app's own package becomes an unchecked exception, so callers handle no
      // checked one.
      throw new IllegalStateException(e);
    }
  }
}
