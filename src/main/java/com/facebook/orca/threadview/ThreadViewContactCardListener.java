/*
 * Handles contact card events for the thread view fragment. Selecting a user, leaving and opening
 * the map each log a click event before acting. Show-thread just delegates, and primary and
 * secondary actions do nothing.
 */
package com.facebook.orca.threadview;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.orca.contactcard.ContactCardListener;
import com.facebook.user.model.UserKey;

final class ThreadViewContactCardListener implements ContactCardListener {
  final ThreadViewFragment fragment;

  ThreadViewContactCardListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onUserSelected(UserKey userKey) {
    ThreadViewFragment.logEvent(fragment, new AnalyticsEvent("click").setTargetType("contact")
            .setTargetId(userKey.getId()));
    // The card is prepared, reset to drop the previous user and bound to the new key before the
    // mode switch makes it visible.
    ThreadViewFragment.prepareContactCard(fragment);
    ThreadViewFragment.getContactCardView(fragment).reset();
    ThreadViewFragment.getContactCardView(fragment).bindUser(userKey, false);
    ThreadViewFragment.switchToMode(fragment, ThreadViewMode.CONTACTCARD);
  }

  public final void onLeaveConversation() {
    ThreadViewFragment.logEvent(fragment, new AnalyticsEvent("click").setTargetType("button")
            .setTargetId("leave_conversation"));
    ThreadViewFragment.leaveConversation(fragment);
  }

  public final void onOpenMap() {
    ThreadViewFragment.logEvent(fragment, new AnalyticsEvent("click").setTargetType("map"));
    // Unlike ThreadViewContactCardCallbacks.onMapClicked, this switches to MAP mode without
    // checking whether the Maps API is available.
    ThreadViewFragment.switchToMode(fragment, ThreadViewMode.MAP);
  }

  public final void onShowThreadClicked() {
    fragment.showThreadView();
  }

  public final void onPrimaryActionClicked() {
  }

  public final void onSecondaryActionClicked() {
  }
}
