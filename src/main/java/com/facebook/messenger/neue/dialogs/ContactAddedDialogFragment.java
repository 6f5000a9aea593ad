/*
 * Shows a dialog saying a contact was added. Its positive button opens a message thread with that
 * contact, and its negative button only closes the dialog. The add result and the caller key
 * travel in the fragment arguments, so they remain available when the dialog is recreated.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.R;
import com.facebook.content.ActivityStarter;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.server.AddContactResult;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.UserIdentifier;

/** Says that a contact was added, with a button to message them. */
public final class ContactAddedDialogFragment extends DialogFragment {
  /**
   * The argument keys written here must match the ones onCreateDialog reads. Keeping them in
   * arguments instead of fields lets them survive the fragment being recreated.
   */
  public static ContactAddedDialogFragment newInstance(AddContactResult result, String callerKey) {
    ContactAddedDialogFragment fragment = new ContactAddedDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("add_contact_result", result);
    args.putString("caller_key", callerKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AddContactResult result = getArguments().getParcelable("add_contact_result");
    final Contact contact = result.contact;
    FbInjector injector = FbInjector.get(getContext());
    // Logs the navigation each time the dialog is created, tagged with the caller key from the
    // arguments.
    injector.getInstance(NeueNavigationLogger.class)
        .logModuleNavigation("ContactAddedDialogFragment", getArguments().getString("caller_key"));
    final ActivityStarter activityStarter = ActivityStarter.getInstance(injector);
    // With no name, the contact id is shown instead of a display name.
    String name = contact.getName() == null ? contact.getId() : contact.getName().getDisplayName();
    return new AlertDialog.Builder(getContext())
        .setTitle(R.string.contact_added_title)
        .setMessage(getString(R.string.contact_added_message, name))
        .setPositiveButton(R.string.contact_added_message_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The recipient is addressed by the contact id as an FBID, together with the contact's
            // name object, which may be null.
            RecipientInfo recipient = new RecipientInfo(new UserIdentifier(IdentifierType.FBID, contact.getId()),
                contact.getName());
            Intent intent = new Intent(getContext(), ThreadViewActivity.class);
            intent.putExtra("thread_view_spec", ThreadViewSpec.forRecipient(recipient));
            // The trigger extra tells the thread view that it was opened from this dialog.
            intent.putExtra("trigger", "contact_added_dialog");
            activityStarter.startActivity(intent, getContext());
          }
        })
        .setNegativeButton(R.string.dialog_ok, null)
        .create();
  }
}
