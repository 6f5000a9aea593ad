package com.facebook.messenger.neue.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/** Tells the dialog when the phone number field changes, so the add button follows it. */
final class PhoneNumberTextChangedListener implements TextWatcher {
  private final AddContactDialogFragment fragment;

  PhoneNumberTextChangedListener(AddContactDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    fragment.onPhoneNumberChanged();
  }
}
