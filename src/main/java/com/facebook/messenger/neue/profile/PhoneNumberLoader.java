/*
 * Fetches the user's phone list and search-by-phone setting on a background thread, applies that
 * setting as the privacy of every phone, and stores the serialized list under PHONE_INFOS. It then
 * sets PHONE_NUMBER and PHONE_NUMBER_CONFIRMED from the first phone. load only schedules this work
 * and returns at once; all preference writes happen later on the executor.
 */
package com.facebook.messenger.neue.profile;

import com.facebook.common.executors.BackgroundExecutor;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.InjectorApi;
import com.facebook.messenger.neue.nux.phoneconfirmation.FetchPhoneNumbersMethod;
import com.facebook.messenger.neue.nux.phoneconfirmation.FetchSearchabilityMethod;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneInfo;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneInfoListSerializer;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhonePrivacy;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

import java.util.List;

/**
 * Reads the user's phone number, and whether it is confirmed, from the server in the background
 * and stores them where the settings header reads them; the whole phone list, with who can find
 * the user by phone as the server's search-by-phone setting says, goes under PHONE_INFOS.
 */
public final class PhoneNumberLoader {
  private PhoneNumberLoader() {}

  public static void load(InjectorApi injector) {
    final ApiMethodRunner runner = DefaultApiMethodRunner.getInstance(injector);
    final FetchPhoneNumbersMethod method = FetchPhoneNumbersMethod.getInstance(injector);
    final FetchSearchabilityMethod searchabilityMethod = FetchSearchabilityMethod.getInstance(injector);
    final FbSharedPreferences prefs = FbSharedPreferences.getInstance(injector);
    // Both API calls run one after the other in the same task, and each runner.run returns its
    // result, so the task waits for each reply.
    BackgroundExecutor.getInstance(injector).execute("load_phone_numbers", new Runnable() {
      @Override
      @SuppressWarnings("unchecked")
      public void run() {
        List<PhoneInfo> phones = (List<PhoneInfo>) runner.run(method, null);
        String searchability = (String) runner.run(searchabilityMethod, null);
        for (PhoneInfo phone : phones) {
          if (searchability != null) {
            // A null setting leaves each phone's privacy as deserialized; a string that names no
            // PhonePrivacy constant makes valueOf throw IllegalArgumentException.
            phone.privacy = PhonePrivacy.valueOf(searchability);
          }
        }
        prefs.edit().putString(NeuePrefKeys.PHONE_INFOS, PhoneInfoListSerializer.serialize(phones)).commit();
        // An empty list removes the stored number and marks it unconfirmed.
        if (phones.isEmpty()) {
          prefs.edit()
              .remove(NeuePrefKeys.PHONE_NUMBER)
              .putBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false)
              .commit();
        } else {
          PhoneInfo phone = phones.get(0);
          // Only an isVerified of TRUE counts as confirmed. For example, a first phone with number
          // "5551234" and isVerified null is stored as that number, unconfirmed.
          prefs.edit()
              .putString(NeuePrefKeys.PHONE_NUMBER, phone.number)
              .putBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, Boolean.TRUE.equals(phone.isVerified))
              .commit();
        }
      }
    });
  }
}
