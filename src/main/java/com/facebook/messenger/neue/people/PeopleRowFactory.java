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

/**
 * Makes the rows of the people list from users and threads, with the row menu. With presence the
 * rows show it as createRowWithPresence makes it (online, last active, chat context); without, as
 * plain messenger rows.
 */
public class PeopleRowFactory {
  private final ContactPickerRowFactory rowFactory;

  public PeopleRowFactory(ContactPickerRowFactory rowFactory) {
    this.rowFactory = rowFactory;
  }

  public UserPickerRow createUserRow(UserWithIdentifier user, UserRowSource source, UserRowStyle style,
      ContactRowMenuHandler menuHandler) {
    ContactRowSource rowSource = ContactRowSource.valueOf(source.name());
    return new UserPickerRow(user, source, style == UserRowStyle.NEUE_PICKER_WITH_PRESENCE
        ? rowFactory.createRowWithPresence(user, rowSource).withMenuHandler(menuHandler)
        : rowFactory.createRowWithMenuHandler(user, rowSource, ContactRowStyle.MESSENGER_TAB, menuHandler));
  }

  public ThreadPickerRow createThreadRow(ThreadSummary thread, ThreadRowSource source) {
    return new ThreadPickerRow(rowFactory.createGroupRow(thread, null), source);
  }
}
