/*
 * Turns clicks on People tab picker rows into opened threads on the home fragment. A user row is
 * opened by a recipient spec built from its user, and a thread row by its thread id. Both paths
 * tag the open with a source string derived from the row's source, and both share the fragment's
 * search query, navigation logger and openThread.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.neue.people.PickerCallbacks;
import com.facebook.orca.contacts.picker.ThreadPickerRow;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserWithIdentifier;

final class NeueMePeopleClickListener implements PickerCallbacks {
   final MessengerHomeFragment fragment;

   NeueMePeopleClickListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Search is closed first in both methods, then the click is logged, then the thread opens.
    */
   @Override
   public void showContactList(String label, UserPickerRow row, int position, int sectionPosition, int total) {
      this.fragment.clearSearchQuery();
      UserWithIdentifier user = row.getUser();
      RecipientInfo recipient = RecipientInfo.fromUser(user);
      // The logger is fetched with get() on each click, then given the same spec that is opened
      // below.
      this.fragment.navigationLogger.get().logPickerClick(ThreadViewSpec.forRecipient(recipient), label, row, position, sectionPosition, total);
      // The source tag is "people_tab_" plus the row source's string form. A source printing as
      // "top" gives "people_tab_top".
      String source = "people_tab_";
      String section = row.getSource().toString();
      source = source + section;
      recipient = RecipientInfo.fromUser(user);
      MessengerHomeFragment.openThread(this.fragment, ThreadViewSpec.forRecipient(recipient), source);
   }

   @Override
   public void showThreadList(ThreadSummary summary, String label, ThreadPickerRow row, int position, int sectionPosition, int total) {
      this.fragment.clearSearchQuery();
      // Thread rows are identified by thread id rather than by recipient, so the logged spec and
      // the opened spec both come from summary.getThreadId().
      this.fragment.navigationLogger.get().logPickerClick(ThreadViewSpec.forThreadId(summary.getThreadId()), label, row, position, sectionPosition, total);
      // Same tag scheme as for contact rows, so both row types are attributed alike.
      String source = "people_tab_";
      String section = row.getSource().toString();
      source = source + section;
      MessengerHomeFragment.openThread(this.fragment, ThreadViewSpec.forThreadId(summary.getThreadId()), source);
   }
}
