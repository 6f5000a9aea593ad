/*
 * Hosts the main Messenger screen as an activity whose behavior lives in a MainActivityDelegate.
 * The public constructor creates the delegate, hands it to the base class and keeps its own
 * reference, so each interface method below forwards to that one object.
 */
package com.facebook.messenger.neue;

import android.view.Menu;
import android.view.View;

import com.facebook.analytics.tagging.AnalyticsActivity;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.base.activity.DelegatingFbActivity;
import com.facebook.messenger.activity.MessengerActivity;
import com.facebook.orca.notify.NotificationHost;

public class MainActivity extends DelegatingFbActivity implements android.support.v7.app.AppCompatCallback, AnalyticsActivity,
        MessengerActivity, NotificationHost {
    private final MainActivityDelegate delegate;

    public MainActivity() {
        this(new MainActivityDelegate());
    }

    /**
     * The same delegate instance goes to the superclass and to the field, so the base class and
     * the forwarding methods here work on one object.
     */
    private MainActivity(MainActivityDelegate delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final AnalyticsTag getAnalyticsTag() {
        return this.delegate.getAnalyticsModule();
    }

    @Override
    public final String getActivityName() {
        return this.delegate.getActivityName();
    }

    @Override
    public final boolean isSearchEnabled() {
        return this.delegate.isSearchEnabled();
    }

    @Override
    public final View getContentView() {
        return this.delegate.getContentView();
    }

    @Override
    public final void setupMenu(Menu menu) {
        this.delegate.setupMenu(menu);
    }
}
