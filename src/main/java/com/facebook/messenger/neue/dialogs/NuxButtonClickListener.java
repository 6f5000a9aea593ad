package com.facebook.messenger.neue.dialogs;

import android.view.View;

/** The button of the messenger-badge explanation: closes it (dismiss records that it was seen). */
final class NuxButtonClickListener implements View.OnClickListener {
  private final MessengerBadgeNuxDialogFragment fragment;

  NuxButtonClickListener(MessengerBadgeNuxDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.dismiss();
  }
}
