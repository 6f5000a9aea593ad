package com.facebook.contacts.picker;

/** Hears taps on picker rows, with the row's position in the list. */
public interface RowClickListener {
  void onRowClicked(PickerRow row, int position);
}
