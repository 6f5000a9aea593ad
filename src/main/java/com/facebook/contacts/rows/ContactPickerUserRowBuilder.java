/*
 * Collects the values of one contact picker row through chained setters, then passes itself to the
 * ContactPickerUserRow constructor in build(). Setters may be called in any order and any number
 * of times, and the last call for a field wins. A field that is never set keeps its Java default
 * (null, false or 0), except the row style and app type, which start as ONE_LINE and ON_FACEBOOK.
 * The fields have no access modifier, so code in this package, including ContactPickerUserRow, can
 * read them.
 */
package com.facebook.contacts.rows;

import com.facebook.contacts.graphql.ChatContext;
import com.facebook.user.model.UserWithIdentifier;

/** Builds a ContactPickerUserRow; every setter returns the builder. */
public final class ContactPickerUserRowBuilder {
  UserWithIdentifier user;
  /**
   * Used when setRowStyle is never called; setRowStyle(null) stores null, not this default.
   */
  ContactRowStyle rowStyle = ContactRowStyle.ONE_LINE;
  ContactRowSource rowSource;
  /**
   * Used when setAppType is never called.
   */
  ContactAppType appType = ContactAppType.ON_FACEBOOK;
  boolean presenceEnabled;
  boolean online;
  boolean pushable;
  boolean availableOnMobile;
  boolean availableOnWeb;
  String lastActiveText;
  int hoursSinceActive;
  ChatContext chatContext;
  boolean pickable;
  boolean picked;
  boolean newMessengerContact;
  ContactRowMenuHandler menuHandler;

  public ContactPickerUserRowBuilder setUser(UserWithIdentifier user) {
    this.user = user;
    return this;
  }

  public ContactPickerUserRowBuilder setRowStyle(ContactRowStyle rowStyle) {
    this.rowStyle = rowStyle;
    return this;
  }

  public ContactPickerUserRowBuilder setRowSource(ContactRowSource rowSource) {
    this.rowSource = rowSource;
    return this;
  }

  public ContactPickerUserRowBuilder setAppType(ContactAppType appType) {
    this.appType = appType;
    return this;
  }

  public ContactPickerUserRowBuilder setPresenceEnabled(boolean presenceEnabled) {
    this.presenceEnabled = presenceEnabled;
    return this;
  }

  public ContactPickerUserRowBuilder setOnline(boolean online) {
    this.online = online;
    return this;
  }

  public ContactPickerUserRowBuilder setPushable(boolean pushable) {
    this.pushable = pushable;
    return this;
  }

  public ContactPickerUserRowBuilder setAvailableOnMobile(boolean availableOnMobile) {
    this.availableOnMobile = availableOnMobile;
    return this;
  }

  public ContactPickerUserRowBuilder setAvailableOnWeb(boolean availableOnWeb) {
    this.availableOnWeb = availableOnWeb;
    return this;
  }

  public ContactPickerUserRowBuilder setLastActiveText(String lastActiveText) {
    this.lastActiveText = lastActiveText;
    return this;
  }

  public ContactPickerUserRowBuilder setHoursSinceActive(int hoursSinceActive) {
    this.hoursSinceActive = hoursSinceActive;
    return this;
  }

  public ContactPickerUserRowBuilder setChatContext(ChatContext chatContext) {
    this.chatContext = chatContext;
    return this;
  }

  /**
   * Takes no argument, so it can only turn pickable on; once set, a builder stays pickable.
   * setPicked, by contrast, takes the value and can turn picked off again.
   */
  public ContactPickerUserRowBuilder setPickable() {
    this.pickable = true;
    return this;
  }

  public ContactPickerUserRowBuilder setPicked(boolean picked) {
    this.picked = picked;
    return this;
  }

  public ContactPickerUserRowBuilder setMenuHandler(ContactRowMenuHandler menuHandler) {
    this.menuHandler = menuHandler;
    return this;
  }

  /**
   * Each call creates a new ContactPickerUserRow from this builder.
   */
  public ContactPickerUserRow build() {
    return new ContactPickerUserRow(this);
  }
}
