/*
 * Checks through the PackageManager whether the Google Play services package is installed and
 * enabled. A checker can wrap any PackageManager, or be built from the injector's Context.
 */
package com.facebook.common.googleplay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.inject.InjectorApi;

/** Whether Google Play services are installed and enabled on the device. */
public class PlayServicesAvailability {
  private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  private final PackageManager packageManager;

  public PlayServicesAvailability(PackageManager packageManager) {
    this.packageManager = packageManager;
  }

  public static PlayServicesAvailability getInstance(InjectorApi injector) {
    return new PlayServicesAvailability(injector.getInstance(Context.class).getPackageManager());
  }

  public boolean isAvailable() {
    try {
      // Flags 0 asks for no extra metadata. The enabled flag decides the answer, so an installed
      // but disabled package gives false.
      return packageManager.getApplicationInfo(PLAY_SERVICES_PACKAGE, 0).enabled;
    } catch (PackageManager.NameNotFoundException e) {
      // A package that is not installed reads as not available rather than as an error.
      return false;
    }
  }
}
