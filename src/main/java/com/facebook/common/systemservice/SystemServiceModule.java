/*
 * Registers injector bindings for Android framework services and app-level objects. Each
 * system-service type is mapped to its own SystemServiceProvider built with the matching Context
 * service-name constant. Resources, PackageInfo and Geocoder go to this package's local providers,
 * and Runtime is bound to one fixed instance.
 */
package com.facebook.common.systemservice;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.inject.AbstractModule;

public class SystemServiceModule extends AbstractModule {

  @Override
  protected final void configure() {
    // The class and the constant on each line must correspond; nothing here checks that pairing,
    // so a wrong constant would still compile.
    bind(LocationManager.class).toProvider(new SystemServiceProvider(Context.LOCATION_SERVICE));
    bind(WindowManager.class).toProvider(new SystemServiceProvider(Context.WINDOW_SERVICE));
    bind(LayoutInflater.class).toProvider(new SystemServiceProvider(Context.LAYOUT_INFLATER_SERVICE));
    bind(ActivityManager.class).toProvider(new SystemServiceProvider(Context.ACTIVITY_SERVICE));
    bind(PowerManager.class).toProvider(new SystemServiceProvider(Context.POWER_SERVICE));
    bind(DevicePolicyManager.class).toProvider(new SystemServiceProvider(Context.DEVICE_POLICY_SERVICE));
    bind(AlarmManager.class).toProvider(new SystemServiceProvider(Context.ALARM_SERVICE));
    bind(NotificationManager.class).toProvider(new SystemServiceProvider(Context.NOTIFICATION_SERVICE));
    bind(KeyguardManager.class).toProvider(new SystemServiceProvider(Context.KEYGUARD_SERVICE));
    bind(SearchManager.class).toProvider(new SystemServiceProvider(Context.SEARCH_SERVICE));
    bind(Vibrator.class).toProvider(new SystemServiceProvider(Context.VIBRATOR_SERVICE));
    bind(ConnectivityManager.class).toProvider(new SystemServiceProvider(Context.CONNECTIVITY_SERVICE));
    bind(WifiManager.class).toProvider(new SystemServiceProvider(Context.WIFI_SERVICE));
    bind(InputMethodManager.class).toProvider(new SystemServiceProvider(Context.INPUT_METHOD_SERVICE));
    bind(SensorManager.class).toProvider(new SystemServiceProvider(Context.SENSOR_SERVICE));
    // This is android.text.ClipboardManager, per the imports, not the android.content one.
    bind(ClipboardManager.class).toProvider(new SystemServiceProvider(Context.CLIPBOARD_SERVICE));
    bind(TelephonyManager.class).toProvider(new SystemServiceProvider(Context.TELEPHONY_SERVICE));
    bind(AudioManager.class).toProvider(new SystemServiceProvider(Context.AUDIO_SERVICE));
    bind(AccountManager.class).toProvider(new SystemServiceProvider(Context.ACCOUNT_SERVICE));
    bind(AccessibilityManager.class).toProvider(new SystemServiceProvider(Context.ACCESSIBILITY_SERVICE));
    // DownloadManager and DOWNLOAD_SERVICE exist only from API level 9, so on older devices no
    // binding for DownloadManager is registered at all.
    if (Build.VERSION.SDK_INT >= 9) {
      bind(DownloadManager.class).toProvider(new SystemServiceProvider(Context.DOWNLOAD_SERVICE));
    }

    bind(Resources.class).toProvider(new ResourcesProvider());
    // PackageInfo and Geocoder are marked as singletons, unlike the Resources binding above.
    bind(PackageInfo.class).toProvider(new PackageInfoProvider()).asSingleton();
    bind(Geocoder.class).toProvider(new GeocoderProvider()).asSingleton();
    // Runtime.getRuntime() is evaluated once, when configure runs, and that same object is bound.
    bind(Runtime.class).toInstance(Runtime.getRuntime());
  }
}
