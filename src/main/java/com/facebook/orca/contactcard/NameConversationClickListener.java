/*
 * Tapping the conversation name puts its view into editing mode.
 */
package com.facebook.orca.contactcard;

import android.view.View;

final class NameConversationClickListener
  implements View.OnClickListener
{
  final NameConversationView view;

  NameConversationClickListener(NameConversationView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clicked)
  {
    this.view.startEditing();
  }
}
