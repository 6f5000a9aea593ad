/*
 * Looks up PackageInfo for the package named by the injected Context, using the process-wide
 * cached PackageManager from PackageManagerProvider. Flags of 0 request only the basic record. A
 * NameNotFoundException is rethrown unchecked, wrapped so the cause stays attached.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.inject.AbstractProvider;

final class PackageInfoProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createPackageInfo();
  }

  private PackageInfo createPackageInfo() {
    PackageManager packageManager = PackageManagerProvider.getPackageManager2(this);
    String packageName = getInstance(Context.class).getPackageName();
    try {
      return packageManager.getPackageInfo(packageName, 0 /* flags */);
    } catch (PackageManager.NameNotFoundException e) {
      // Since we're getting the info for our own package, this shouldn't ever happen.
      throw new RuntimeException(e);
    }
  }
}
