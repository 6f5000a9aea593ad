/*
 * Handles taps in the recents list by logging the tap and opening the matching thread under a
 * recents_tab attribution.
 */
package com.facebook.messenger.neue;

import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.threadlist.ThreadListItemMatcher;
import com.facebook.orca.threads.ThreadSummary;

final class NeueMeRecentsClickListener implements ThreadListItemMatcher {
   final MessengerHomeFragment fragment;

   NeueMeRecentsClickListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean matches(ThreadSummary summary, int position, int total) {
      // The click is logged with the row's position and the list total before the thread opens.
      this.fragment.navigationLogger.get().logThreadClick(summary, position, total);
      MessengerHomeFragment.openThread(this.fragment, ThreadViewSpec.forThreadId(summary.getThreadId()), "recents_tab");
      // Returns true for every summary, after the thread has been opened.
      return true;
   }
}
