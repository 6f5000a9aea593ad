/*
 * Callbacks from the group members section: a request to add members, and a tap on one member's
 * key.
 */
package com.facebook.orca.contactcard;

import com.facebook.user.model.UserKey;

public abstract interface GroupMembersSectionListener
{
  public abstract void onAddMembers();

  public abstract void onMemberClicked(UserKey userKey);
}
