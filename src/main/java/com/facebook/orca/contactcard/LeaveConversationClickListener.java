/*
 * Leave-conversation button handler. It forwards the tap to the fragment's card listener, reading
 * the field at click time, and does nothing if none is set.
 */
package com.facebook.orca.contactcard;

import android.view.View;

final class LeaveConversationClickListener
  implements View.OnClickListener
{
  final ContactCardFragment fragment;

  LeaveConversationClickListener(ContactCardFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.fragment.contactCardListener != null)
      this.fragment.contactCardListener.onLeaveConversation();
  }
}
