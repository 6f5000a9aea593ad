package com.facebook.messenger.neue.people;

import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.contacts.picker.UserRowSource;
import com.facebook.contacts.picker.UserRowStyle;
import com.facebook.contacts.rows.ContactRowMenuHandler;
import com.facebook.contacts.rows.ContactRowSource;
import com.facebook.contacts.rows.ContactRowStyle;
import com.facebook.orca.contacts.picker.ContactPickerRowFactory;
import com.facebook.orca.contacts.picker.ThreadPickerRow;
import com.facebook.orca.contacts.picker.ThreadRowSource;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserWithIdentifier;

/** Makes the rows of the people list from users and threads, with presence and the row menu. */
public class PeopleRowFactory {
  private final ContactPickerRowFactory rowFactory;

  public PeopleRowFactory(ContactPickerRowFactory rowFactory) {
    this.rowFactory = rowFactory;
  }

  public UserPickerRow createUserRow(UserWithIdentifier user, UserRowSource source, UserRowStyle style,
      ContactRowMenuHandler menuHandler) {
    ContactRowStyle rowStyle =
        style == UserRowStyle.NEUE_PICKER_WITH_PRESENCE ? ContactRowStyle.NEUE_PICKER_WITH_PRESENCE : ContactRowStyle.MESSENGER_TAB;
    return new UserPickerRow(user, source,
        rowFactory.createRowWithMenuHandler(user, ContactRowSource.valueOf(source.name()), rowStyle, menuHandler));
  }

  public ThreadPickerRow createThreadRow(ThreadSummary thread, ThreadRowSource source) {
    return new ThreadPickerRow(rowFactory.createGroupRow(thread, null), source);
  }
}
