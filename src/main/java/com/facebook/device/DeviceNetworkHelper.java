/*
 * Looks up the system ConnectivityManager once, at construction, and answers with the active
 * network through it; getInstance builds a new helper on each call.
 */
package com.facebook.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.inject.InjectorApi;

import javax.annotation.Nullable;
import javax.inject.Inject;

/** The device's current data network. */
public class DeviceNetworkHelper {
  private final ConnectivityManager connectivityManager;

  public static DeviceNetworkHelper getInstance(InjectorApi injector) {
    return new DeviceNetworkHelper(injector.getInstance(Context.class));
  }

  @Inject
  public DeviceNetworkHelper(Context context) {
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /** The active network, or null when there is none. */
  @Nullable
  public NetworkInfo getActiveNetworkInfo() {
    // A context without a connectivity service leaves the manager null, so this then reports no
    // network instead of throwing.
    return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
  }
}
