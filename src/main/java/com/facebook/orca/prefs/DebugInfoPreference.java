/*
 * Builds a read-only summary row when constructed: the package name with version name and code,
 * then on a second line the device maker, model, OS release and API level.
 */
package com.facebook.orca.prefs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.Preference;

import com.facebook.R;

/** The internal settings' first row: the app's package and version, and the device and OS. */
public class DebugInfoPreference extends Preference {
  public DebugInfoPreference(Context context) {
    super(context);
    setTitle(R.string.preference_debug_info_title);
    String version;
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // For example, versionName 1.2 with versionCode 34 gives "1.2 (34)".
      version = info.versionName + " (" + info.versionCode + ")";
    } catch (PackageManager.NameNotFoundException e) {
      // When the package manager cannot find the package, "?" is shown as the version instead of
      // failing the screen.
      version = "?";
    }
    setSummary(context.getPackageName() + " " + version + "\n"
        + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
        + " (API " + Build.VERSION.SDK_INT + ")");
  }
}
