/*
 * Broadcast hook that brings PhoneConfirmationFragment up to date when its action arrives. It
 * reads a fresh value from the fragment's state provider, stores it with updateState, and then
 * calls refreshViews. The intent's contents are never read.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class PhoneConfirmationReceiver implements BroadcastActionReceiver {
    final PhoneConfirmationFragment fragment;

    PhoneConfirmationReceiver(PhoneConfirmationFragment phoneConfirmationFragment) {
        this.fragment = phoneConfirmationFragment;
    }

    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiverCallbackInfo) {
        PhoneConfirmationFragment.updateState(this.fragment, PhoneConfirmationFragment.getStateProvider(this.fragment).get());
        PhoneConfirmationFragment.refreshViews(this.fragment);
    }
}
