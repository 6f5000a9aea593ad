package com.facebook.common.locale;

import java.util.Locale;

/** Locale text in the language_COUNTRY form, e.g. "en_US". */
public final class LocaleUtil {
  private LocaleUtil() {}

  public static String toLocaleString(Locale locale) {
    String country = locale.getCountry();
    return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "_" + country;
  }
}
