/*
 * Forwards successful contact loads to the host fragment and ignores every other loader event.
 */
package com.facebook.messenger.neue;

import com.facebook.common.loader.LoaderCallback;
import com.facebook.orca.contacts.loader.ContactsLoadResult;

final class NeueMeUserLoadListener implements LoaderCallback {
    final HomeTabFragment host;

    NeueMeUserLoadListener(final HomeTabFragment host) {
        this.host = host;
    }

    /**
     * The start, intermediate-result and failure callbacks do nothing, so the host hears only
     * about loads that succeed.
     */
    @Override
    public void onLoadStarted(final Object params, final com.google.common.util.concurrent.ListenableFuture task) {
    }

    @Override
    public void onLoadSucceeded(final Object params, final Object result) {
        // A success carrying anything other than a ContactsLoadResult fails this cast.
        this.handleUserLoaded((ContactsLoadResult) result);
    }

    @Override
    public void onNewResult(final Object params, final Object result) {
    }

    @Override
    public void onLoadFailed(final Object params, final Object error) {
    }

    private void handleUserLoaded(final ContactsLoadResult user) {
        // Passed to the static userLoaded together with the host.
        HomeTabFragment.userLoaded(this.host, user);
    }
}
