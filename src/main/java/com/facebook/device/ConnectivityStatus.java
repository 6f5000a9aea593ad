package com.facebook.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/** Whether the device is connected now, and over which kind of network. */
public class ConnectivityStatus {
  private final DeviceNetworkHelper networkHelper;

  public static ConnectivityStatus getInstance(InjectorApi injector) {
    return new ConnectivityStatus(DeviceNetworkHelper.getInstance(injector));
  }

  @Inject
  public ConnectivityStatus(DeviceNetworkHelper networkHelper) {
    this.networkHelper = networkHelper;
  }

  /** True when the active network is a connected Wi-Fi network. */
  public boolean isWifiConnected() {
    NetworkInfo info = networkHelper.getActiveNetworkInfo();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }
}
