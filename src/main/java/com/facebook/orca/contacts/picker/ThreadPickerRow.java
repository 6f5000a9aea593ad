package com.facebook.orca.contacts.picker;

import com.facebook.contacts.picker.ContactPickerRow;
import com.facebook.orca.threads.ThreadSummary;

/** A thread row of the people list (a group found by search), drawn from its group row. */
public final class ThreadPickerRow implements ContactPickerRow {
  private final GroupContactRow groupRow;
  private final ThreadRowSource source;

  public ThreadPickerRow(GroupContactRow groupRow, ThreadRowSource source) {
    this.groupRow = groupRow;
    this.source = source;
  }

  public ThreadSummary getThreadSummary() {
    return groupRow.getThreadSummary();
  }

  public GroupContactRow getGroupRow() {
    return groupRow;
  }

  public ThreadRowSource getSource() {
    return source;
  }
}
