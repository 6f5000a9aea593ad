/*
 * Callbacks for a picker that open either a thread or a contact from a selected row, passing the
 * source tag along with the row's position, section position and item count.
 */
package com.facebook.messenger.neue.people;

import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.orca.contacts.picker.ThreadPickerRow;
import com.facebook.orca.threads.ThreadSummary;

public abstract interface PickerCallbacks
{
  public abstract void showThreadList(ThreadSummary threadSummary, String source, ThreadPickerRow row, int position, int sectionPosition, int itemCount);

  public abstract void showContactList(String source, UserPickerRow contact, int position, int sectionPosition, int itemCount);
}
