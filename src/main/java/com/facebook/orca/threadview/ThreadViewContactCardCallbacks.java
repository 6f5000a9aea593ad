/*
 * Routes contact card action buttons to the owning thread view fragment. Only map clicks are
 * logged as analytics events; the other actions go straight to fragment methods.
 */
package com.facebook.orca.threadview;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.orca.contactcard.ContactCardActionListener;

final class ThreadViewContactCardCallbacks implements ContactCardActionListener {
  final ThreadViewFragment fragment;

  ThreadViewContactCardCallbacks(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onMapClicked() {
    // The click is logged before the availability check, so it is recorded even when the mode
    // stays unchanged.
    ThreadViewFragment.logEvent(fragment, new AnalyticsEvent("click").setTargetType("map"));
    if (ThreadViewMapsSupport.isMapsAvailable()) {
      ThreadViewFragment.switchToMode(fragment, ThreadViewMode.MAP);
    }
  }

  public final void onShowThreadClicked() {
    fragment.showThreadView();
  }

  public final void onPrimaryActionClicked() {
    ThreadViewFragment.handlePrimaryContactAction(fragment);
  }

  public final void onSecondaryActionClicked() {
    fragment.handleSecondaryContactAction();
  }
}
