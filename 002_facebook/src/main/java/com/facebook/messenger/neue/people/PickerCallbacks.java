package com.facebook.messenger.neue.people;

import com.facebook.contacts.list.ContactListItem;
import com.facebook.orca.contacts.picker.ThreadRow;
import com.facebook.orca.threads.ThreadSummary;

/**
 * Callbacks for a picker row. position, sectionPosition and itemCount place the row within the
 * list.
 */
public abstract interface PickerCallbacks
{
  public abstract void showThreadList(ThreadSummary threadSummary, String source, ThreadRow row, int position, int sectionPosition, int itemCount);

  public abstract void showContactList(String source, ContactListItem contact, int position, int sectionPosition, int itemCount);
}
