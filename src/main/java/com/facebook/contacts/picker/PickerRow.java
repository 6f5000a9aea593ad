package com.facebook.contacts.picker;

/** A row of a ContactPickerView: a user, a thread, a section header or an action row. */
public interface PickerRow {
}
