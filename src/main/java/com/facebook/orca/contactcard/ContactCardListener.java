/*
 * Callbacks the contact card sends to its host, for leaving the conversation and for choosing a
 * member, on top of the inherited base callbacks.
 */
package com.facebook.orca.contactcard;

import com.facebook.user.model.UserKey;

public abstract interface ContactCardListener extends ContactCardBaseListener
{
  public abstract void onLeaveConversation();

  public abstract void onUserSelected(UserKey userKey);
}
