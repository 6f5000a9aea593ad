/*
 * Click handler for the phone confirmation button. It calls back into PhoneConfirmationFragment
 * through the fragment's static helpers: first onConfirmPhoneClick, then the click log, then
 * navigation.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.view.View;

import com.facebook.messenger.neue.nux.NavigationLogs;
import com.facebook.messenger.neue.nux.NuxNavigationRequest;
import com.google.common.collect.ImmutableMap;

final class ConfirmPhoneClickListener implements View.OnClickListener {
    final PhoneConfirmationFragment fragment;

    ConfirmPhoneClickListener(PhoneConfirmationFragment phoneConfirmationFragment) {
        this.fragment = phoneConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        PhoneConfirmationFragment.onConfirmPhoneClick(this.fragment);
        PhoneConfirmationFragment.getLogger(this.fragment).logConfirmPhoneClick();
        // The request carries no extra data; its log marks "confirm_phone" as the source. The
        // navigator turns it into the next intent, and handleClickNavigation acts on that intent.
        NuxNavigationRequest nuxNavigationRequest = new NuxNavigationRequest(this.fragment, null, new NavigationLogs(ImmutableMap.of("source_module", "confirm_phone")));
        PhoneConfirmationFragment.handleClickNavigation(this.fragment, PhoneConfirmationFragment.getNavigator(this.fragment).nextIntent(nuxNavigationRequest));
    }
}
