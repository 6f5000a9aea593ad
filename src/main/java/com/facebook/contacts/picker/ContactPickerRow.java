package com.facebook.contacts.picker;

/** A picker row that stands for someone to talk to (a user or a thread). */
public interface ContactPickerRow extends PickerRow {
}
