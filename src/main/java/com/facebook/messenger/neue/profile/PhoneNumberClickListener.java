/*
 * Click handler for the header's confirm-number link that starts NeueNuxActivity in the
 * phone-number flow through the header's ActivityStarter.
 */
package com.facebook.messenger.neue.profile;

import android.content.Intent;
import android.view.View;

import com.facebook.messenger.neue.nux.NeueNuxActivity;

final class PhoneNumberClickListener
  implements View.OnClickListener
{
  final MeHeaderPreference header;

  PhoneNumberClickListener(MeHeaderPreference header)
  {
    this.header = header;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.header.getContext(), NeueNuxActivity.class);
    // An existing instance is brought forward instead of a second one being stacked.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    // flow_param selects phone_number_flow in the started activity.
    intent.putExtra("flow_param", "phone_number_flow");
    this.header.intentLauncher.startInternalActivity(intent, this.header.getContext());
  }
}
