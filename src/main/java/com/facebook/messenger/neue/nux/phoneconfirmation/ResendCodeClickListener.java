/*
 * Click listener for the resend control. Each click logs through the fragment before calling
 * resendCode, so the log entry exists even if resending throws.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.view.View;

final class ResendCodeClickListener implements View.OnClickListener {
    final PhoneConfirmationFragment fragment;

    ResendCodeClickListener(PhoneConfirmationFragment phoneConfirmationFragment) {
        this.fragment = phoneConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        PhoneConfirmationFragment.logResendCodeClick(this.fragment);
        PhoneConfirmationFragment.resendCode(this.fragment);
    }
}
