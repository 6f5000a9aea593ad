/*
 * Builds a dialog that offers to invite a phone number. The factory stores the number and a caller
 * key as arguments. onCreateDialog reads them back, logs the navigation with the caller key as its
 * source, and wires the positive button to hand an SMS compose intent to the activity starter.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.R;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;

/** Offers to invite a phone number that has no account, by a text message from the SMS app. */
public final class InviteContactDialogFragment extends DialogFragment {
  /**
   * Arguments survive fragment re-creation, so the number and the caller key are kept here rather
   * than in fields.
   */
  public static InviteContactDialogFragment newInstance(String phoneNumber, String callerKey) {
    InviteContactDialogFragment fragment = new InviteContactDialogFragment();
    Bundle args = new Bundle();
    args.putString("phone_number", phoneNumber);
    args.putString("caller_key", callerKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final String phoneNumber = getArguments().getString("phone_number");
    FbInjector injector = FbInjector.get(getContext());
    final NeueNavigationLogger logger = injector.getInstance(NeueNavigationLogger.class);
    logger.logModuleNavigation("InviteContactDialogFragment", getArguments().getString("caller_key"));
    final ActivityStarter activityStarter = ActivityStarter.getInstance(injector);
    return new AlertDialog.Builder(getContext())
        .setTitle(R.string.invite_contact_title)
        .setMessage(getString(R.string.invite_contact_message, phoneNumber))
        .setPositiveButton(R.string.invite_contact_button, new DialogInterface.OnClickListener() {
          // Runs only for the positive button; cancel has a null listener, so it simply closes the
          // dialog.
          @Override
          public void onClick(DialogInterface dialog, int which) {
            logger.logClick("invite_contact_by_sms");
            // Uri.encode escapes characters that the smsto URI cannot hold as they are, so "+1
            // 555" becomes "%2B1%20555".
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber)));
            intent.putExtra("sms_body", getString(R.string.invite_contact_sms_body));
            activityStarter.startExternalActivity(intent, getContext());
          }
        })
        .setNegativeButton(R.string.dialog_cancel, null)
        .create();
  }
}
