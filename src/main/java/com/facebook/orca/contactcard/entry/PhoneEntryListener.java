/*
 * Callback for a tap on a phone entry, given the phone that was tapped.
 */
package com.facebook.orca.contactcard.entry;

import com.facebook.contacts.graphql.ContactPhone;

public abstract interface PhoneEntryListener
{
  public abstract void onPhoneClicked(ContactPhone phone);
}
