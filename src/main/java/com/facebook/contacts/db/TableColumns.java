/*
 * Column names shared by the contacts, index and favorites tables; _ID comes from BaseColumns.
 */
package com.facebook.contacts.db;

import android.provider.BaseColumns;

/** Column names of the contacts tables. */
public interface TableColumns extends BaseColumns {
  String CONTACT_ID = "contact_id";
  String FBID = "fbid";
  String DISPLAY_NAME = "display_name";
  String SORT_NAME = "sort_name";
  String IS_MESSENGER_USER = "is_messenger_user";
  String DATA = "data";
  /**
   * Holds one search term per index row.
   */
  String TOKEN = "token";
  String POSITION = "position";
}
