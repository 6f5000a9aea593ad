/*
 * Relays thread edits from the name section to the listener set on the fragment, and drops them
 * while none is set.
 */
package com.facebook.orca.contactcard;

import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.threadview.OnModifyThreadListener;

final class ModifyThreadListener
  implements OnModifyThreadListener
{
  final ContactCardFragment fragment;

  ModifyThreadListener(ContactCardFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onModifyThread(ModifyThreadParams params)
  {
    // The fragment field is read on every call, so a listener set after onActivityCreated is still
    // used.
    if (this.fragment.onModifyThreadListener != null)
      this.fragment.onModifyThreadListener.onModifyThread(params);
  }
}
