/*
 * Text watcher that enables the fragment's continue button only while the typed text fits its
 * phone number pattern. The before and after hooks do nothing.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumberTextWatcher implements TextWatcher {
    final PhoneConfirmationFragment fragment;

    PhoneNumberTextWatcher(PhoneConfirmationFragment phoneConfirmationFragment) {
        this.fragment = phoneConfirmationFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Runs on every edit. matches() needs the whole text to fit the pattern, so any partial input
     * that does not fit keeps the button disabled.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The continue button is only enabled while the input matches the expected format
        PhoneConfirmationFragment.getContinueButton(this.fragment).setEnabled(PhoneConfirmationFragment.getPhoneNumberPattern(this.fragment).matcher(charSequence).matches());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
