package com.facebook.contacts.picker;

/** Turns one item of a result list (a user, a thread) into the picker row that shows it. */
public interface RowConverter {
  PickerRow convert(Object rowData);
}
