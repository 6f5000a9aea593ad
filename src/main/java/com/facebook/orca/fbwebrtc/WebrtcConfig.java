/*
 * Singleton that gives WebRTC code two things when asked: numeric settings read from the app
 * config's data map, and a short label for the active network. The config store and the network
 * helper are captured once at construction. Each getter queries them again, so nothing is cached
 * between calls and a config refresh shows up on the next call. getInstance builds the single
 * instance lazily under a class lock.
 */
package com.facebook.orca.fbwebrtc;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.appconfig.AppConfig;
import com.facebook.appconfig.AppConfigStore;
import com.facebook.common.util.NumberParsing;
import com.facebook.device.DeviceNetworkHelper;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads WebRTC config params from the app config and reports the current
 * network type.
 */
@Singleton
public class WebrtcConfig {
  /**
   * Read on every getter call; getConfig may return null, and both numeric getters then fall back
   * to 0.
   */
  private final AppConfigStore appConfig;

  // Network info
  private final DeviceNetworkHelper deviceNetwork;

  // Singleton instance fields
  private static WebrtcConfig instance;

  private static WebrtcConfig create(InjectorApi injector) {
    return new WebrtcConfig(
        AppConfigStore.getInstance(injector),
        injector.getInstance(
            DeviceNetworkHelper.class));
  }

  // Inject dependencies
  @Inject
  public WebrtcConfig(
      AppConfigStore appConfig,
      DeviceNetworkHelper deviceNetwork) {
    this.appConfig = appConfig;
    this.deviceNetwork = deviceNetwork;
  }

  /**
   * Accessor method to return a singleton instance of WebrtcConfig.
   */
  public static WebrtcConfig getInstance(InjectorApi injector) {
    // The class lock makes creation happen once. The singleton scope and the base context are
    // entered before create and unwound in finally blocks, in reverse order. If create throws,
    // instance stays null and the next call tries again.
    synchronized (WebrtcConfig.class) {
      if (instance == null) {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(
              ContextScope.class);
          contextScope.pushBaseContext();
          try {
            // Built from the application injector rather than the injector passed in by the
            // caller.
            instance = WebrtcConfig.create(
                injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  /** Accessor for the minimum WebRTC client version */
  public final int getMinWebrtcVersion() {
    AppConfig config = appConfig.getConfig();
    if (config != null) {
      String minWebrtcVersion = config.getData().get(
          "min_webrtc_version");
      return NumberParsing.parseInt(minWebrtcVersion);
    }
    // No config loaded yet gives 0, the same fallback getSurveyPercent uses.
    return 0;
  }

  /** Accessor for the percentage of users to prompt for survey feedback */
  public final double getSurveyPercent() {
    AppConfig config = appConfig.getConfig();
    if (config != null) {
      String surveyPercent = config.getData().get(
          "webrtc_survey_pct");
      return NumberParsing.parseDouble(surveyPercent);
    }
    return 0;
  }

  /**
   * Get data connected network type.
   */
  public final String getNetworkType() {
    NetworkInfo info = deviceNetwork.getActiveNetworkInfo();
    // A network that exists but is neither connected nor connecting is treated like no network and
    // yields the empty string.
    if (info != null && info.isConnectedOrConnecting()) {
      // Every mobile subtype collapses to "cell". Any other type keeps the platform's type name,
      // for example "WIFI" for a Wi-Fi link.
      if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
        return "cell";
      }
      return info.getTypeName();
    }
    return "";
  }
}
