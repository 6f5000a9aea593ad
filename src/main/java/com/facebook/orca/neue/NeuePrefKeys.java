package com.facebook.orca.neue;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/**
 * Preference keys of the new-look app: the user's phone number, whether it is confirmed, when a code
 * was requested, and the user's phones with who can find the user by them (PhoneInfoListSerializer).
 */
public final class NeuePrefKeys {
  public static final PrefKey NEUE_PREFIX = SharedPrefKeys.ROOT.extend("neue/");
  public static final PrefKey PHONE_NUMBER = NEUE_PREFIX.extend("phone_number");
  public static final PrefKey PHONE_NUMBER_CONFIRMED = NEUE_PREFIX.extend("phone_number_confirmed");
  public static final PrefKey CODE_REQUEST_TIME = NEUE_PREFIX.extend("code_request_time");
  public static final PrefKey PHONE_INFOS = NEUE_PREFIX.extend("phone_infos");

  private NeuePrefKeys() {}
}
