/*
 * Confirm handler for the timeline zero dialog: a confirmed UserKey payload opens that user's
 * thread, while any other payload, null included, does nothing, and so does cancel.
 */
package com.facebook.messenger.neue.people;

import android.os.Parcelable;

import com.facebook.user.model.UserKey;
import com.facebook.zero.ui.ZeroDialogListener;

final class UserKeyPickListener
  implements ZeroDialogListener
{
  final PeopleTabController owner;

  UserKeyPickListener(PeopleTabController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onConfirm(Parcelable parcelable)
  {
    if ((parcelable instanceof UserKey))
      this.owner.threadLauncher.launchThread((UserKey)parcelable, this.owner.context);
  }

  @Override
  public final void onCancel()
  {
  }
}
