/*
 * Registers a provider for the String qualified by PhoneIsoCountryCode. Each get call reads the
 * telephony service and falls back from SIM to network to the default locale, then upper-cases the
 * result under a fixed locale.
 */
package com.facebook.common.hardware;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

import java.util.Locale;

/** Binds the phone's country code. */
public class HardwareModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(String.class).annotatedWith(PhoneIsoCountryCode.class)
        .toProvider(new PhoneIsoCountryCodeProvider());
  }

  /** SIM country, else network country, else the locale's country; upper case. */
  static class PhoneIsoCountryCodeProvider extends AbstractProvider<String> {
    @Override
    public String get() {
      Context context = getInstance(Context.class);
      TelephonyManager telephony =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // The value stays null when there is no telephony service, so the locale fallback below
      // still covers that case.
      String code = null;
      if (telephony != null) {
        code = telephony.getSimCountryIso();
        // An empty SIM country counts as missing, the same as null.
        if (code == null || code.length() == 0) {
          code = telephony.getNetworkCountryIso();
        }
      }
      if (code == null || code.length() == 0) {
        code = Locale.getDefault().getCountry();
      }
      // Locale.US keeps the upper-casing independent of the device language, e.g. "us" becomes
      // "US". If the locale has no country either, the result is an empty string.
      return code.toUpperCase(Locale.US);
    }
  }
}
