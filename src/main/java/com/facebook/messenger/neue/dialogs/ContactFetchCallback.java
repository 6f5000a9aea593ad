/*
 * Receives the outcome of a contact fetch for a contact-info dialog. On success it stores the
 * fetched contact on the dialog, then refreshes the dialog's address-book section and the
 * visibility of its delete-contact option. On failure it only logs the error and leaves the dialog
 * as it was.
 */
package com.facebook.messenger.neue.dialogs;

import com.facebook.contacts.server.FetchContactResult;
import com.facebook.debug.log.DebugLog;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.orca.threadview.ContactFetchObserver;

final class ContactFetchCallback
  implements ContactFetchObserver
{
  final ContactInfoDialogFragment dialog;

  ContactFetchCallback(ContactInfoDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onContactFetched(OperationResult result)
  {
    FetchContactResult fetchContactResult = (FetchContactResult)result.getResultData();
    dialog.contact = fetchContactResult.getContact();
    dialog.bindAddressBookInfo();
    dialog.updateDeleteContactVisibility();
  }

  @Override
  public final void onContactFetchFailed(ServiceException error)
  {
    DebugLog.error("contact_info_dialog_tag", "Fetching contact failed, error ", error);
  }
}
