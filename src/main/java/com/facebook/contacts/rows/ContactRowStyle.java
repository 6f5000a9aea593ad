package com.facebook.contacts.rows;

/** How a contact row is drawn (see ContactPickerItemView). */
public enum ContactRowStyle {
  ONE_LINE,
  TWO_LINE,
  MESSENGER_TAB,
  FACEBOOK_TAB,
  NEUE_PICKER,
  NEUE_PICKER_WITH_PRESENCE
}
