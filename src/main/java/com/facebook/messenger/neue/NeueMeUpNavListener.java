/*
 * Turns an up-navigation request into a navigate call on the main activity delegate with the up
 * source.
 */
package com.facebook.messenger.neue;

import android.content.Intent;

import com.facebook.base.activity.UpNavigationListener;
import com.facebook.base.activity.UpNavigationType;

final class NeueMeUpNavListener implements UpNavigationListener {
    final MainActivityDelegate owner;

    NeueMeUpNavListener(final MainActivityDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onUpNavigation(final UpNavigationType upNavigationType, final Intent destinationIntent) {
        // The navigation type and destination intent are ignored. Each up press takes the same
        // route.
        MainActivityDelegate.navigate(this.owner, "up");
    }
}
