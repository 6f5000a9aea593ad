package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.auth.listener.AbstractAuthListener;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;

/**
 * Forgets the user's phone number, its confirmation, the code request time and the loaded phone
 * list at logout.
 */
public class PhoneConfirmationAuthListener extends AbstractAuthListener {
  private final FbSharedPreferences prefs;

  @Inject
  public PhoneConfirmationAuthListener(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public void onLogout() {
    prefs.edit()
        .remove(NeuePrefKeys.PHONE_NUMBER)
        .remove(NeuePrefKeys.PHONE_NUMBER_CONFIRMED)
        .remove(NeuePrefKeys.CODE_REQUEST_TIME)
        .remove(NeuePrefKeys.PHONE_INFOS)
        .commit();
  }
}
