/*
 * Hosts the thread list by handing its lifecycle to a ThreadListController through the delegating
 * base activity, and answers title bar, analytics, notification-state and activity queries by
 * reading from that same controller. The activity keeps no state of its own besides the controller
 * reference.
 */
package com.facebook.orca.threadlist;

import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.analytics.tagging.AnalyticsActivity;
import com.facebook.base.activity.DelegatingFbActivity;
import com.facebook.orca.activity.TitleBarProvider;
import com.facebook.widget.titlebar.TitleBar;
import com.facebook.orca.notify.NotificationHost;

public class FrameworkBasedThreadListActivity extends DelegatingFbActivity implements AnalyticsActivity, TitleBarProvider, NotificationHost, ThreadListContainer {
    private final ThreadListController controller;

    public FrameworkBasedThreadListActivity() {
        // The same controller instance goes to the base class and into the field, so the delegate
        // and the queries below share one object.
        this(new ThreadListController());
    }

    private FrameworkBasedThreadListActivity(ThreadListController threadListController) {
        super(threadListController);
        this.controller = threadListController;
    }

    @Override
    public final boolean hasTitleBar() {
        return true;
    }

    @Override
    public final TitleBar getTitleBar() {
        return this.controller.getTitleBar();
    }

    @Override
    public final AnalyticsTag getAnalyticsTag() {
        return this.controller.getAnalyticsTag();
    }

    @Override
    public final String getStateDescription() {
        return this.controller.getState().getDescription();
    }

    @Override
    public final boolean isActive() {
        return this.controller.isActive();
    }
}
