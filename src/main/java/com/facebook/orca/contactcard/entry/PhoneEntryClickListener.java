/*
 * Click handler for a phone row. It passes the row's current phone to the row's listener, and does
 * nothing while no listener is set.
 */
package com.facebook.orca.contactcard.entry;

import android.view.View;

final class PhoneEntryClickListener
  implements View.OnClickListener
{
  final PhoneEntryView entryView;

  PhoneEntryClickListener(PhoneEntryView entryView)
  {
    this.entryView = entryView;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.entryView.listener != null)
      this.entryView.listener.onPhoneClicked(this.entryView.contactPhone);
  }
}
