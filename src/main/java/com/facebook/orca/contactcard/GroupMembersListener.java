/*
 * Connects the group members section to the fragment. Adding members opens the launcher's
 * add-members screen, and member taps go either to the launcher or to the card listener.
 */
package com.facebook.orca.contactcard;

import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;

final class GroupMembersListener
  implements GroupMembersSectionListener
{
  final ContactCardFragment fragment;

  GroupMembersListener(ContactCardFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onAddMembers()
  {
    // threadId is read at click time, so it reflects the most recent setThreadViewSpec, including
    // null.
    this.fragment.threadViewLauncher.showAddMembers(this.fragment.threadId);
  }

  /**
   * A tap on a member whose key is not an e-mail key is dropped while no card listener is set.
   */
  @Override
  public final void onMemberClicked(UserKey userKey)
  {
    // Members known only by e-mail are handled by the launcher, others by the card listener
    if (userKey.getType() == UserKeyType.EMAIL)
      this.fragment.threadViewLauncher.showContact(userKey);
    else if (this.fragment.contactCardListener != null)
      this.fragment.contactCardListener.onUserSelected(userKey);
  }
}
