package com.facebook.orca.contacts.picker;

import com.facebook.contacts.picker.PickerRow;

/** An item of a contact picker list that is not a person: a section header or an action row. */
public interface ContactPickerListItem extends PickerRow {
}
