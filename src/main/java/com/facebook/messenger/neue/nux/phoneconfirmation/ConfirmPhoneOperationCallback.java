/*
 * Receives the result of an asynchronous operation for PhoneConfirmationFragment. On success it
 * stores the confirmed flag in preferences, logs, calls onConfirmSucceeded, and navigates to the
 * navigator's next intent. On failure it logs the exception and shows an error through the
 * fragment.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.messenger.neue.nux.NavigationLogs;
import com.facebook.messenger.neue.nux.NuxNavigationRequest;
import com.facebook.orca.neue.NeuePrefKeys;
import com.google.common.collect.ImmutableMap;

final class ConfirmPhoneOperationCallback extends OperationResultCallback {
    final PhoneConfirmationFragment fragment;

    ConfirmPhoneOperationCallback(PhoneConfirmationFragment phoneConfirmationFragment) {
        this.fragment = phoneConfirmationFragment;
    }

    public final void onSucceeded(OperationResult operationResult) {
        // The flag is written before any logging or navigation, so it is already set when the next
        // screen is chosen.
        PhoneConfirmationFragment.getPreferences(this.fragment).edit().putBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, true).commit();
        PhoneConfirmationFragment.getLogger(this.fragment).logConfirmSuccess();
        NuxNavigationRequest nuxNavigationRequest = new NuxNavigationRequest(this.fragment, null, new NavigationLogs(ImmutableMap.of("source_module", "confirm_phone")));
        PhoneConfirmationFragment.onConfirmSucceeded(this.fragment);
        PhoneConfirmationFragment.handleSuccessNavigation(this.fragment, PhoneConfirmationFragment.getNavigator(this.fragment).nextIntent(nuxNavigationRequest));
    }

    public final void onFailed(ServiceException serviceException) {
        // Nothing is written to preferences on failure, so PHONE_NUMBER_CONFIRMED keeps whatever
        // value it had. Logging comes before the error display.
        PhoneConfirmationFragment.logFailure(this.fragment, serviceException);
        PhoneConfirmationFragment.showError(this.fragment, serviceException);
    }
}
