/*
 * Immutable description of one user row in a picker list: who it is, how it is drawn, its presence
 * details, whether it can be picked and is picked, and its menu handler. Rows are made through
 * ContactPickerUserRowBuilder, whose fields the package-private constructor copies, and
 * withMenuHandler rebuilds a row through a new builder to change the handler.
 */
package com.facebook.contacts.rows;

import com.facebook.contacts.graphql.ChatContext;
import com.facebook.contacts.picker.ContactPickerRow;
import com.facebook.user.model.User;
import com.facebook.user.model.UserWithIdentifier;

/** A contact row of a picker list: the user, how to draw the row, presence, pick state, menu. */
public final class ContactPickerUserRow implements ContactPickerRow {
  /**
   * The user with its identifier; getUser unwraps the plain User from it.
   */
  private final UserWithIdentifier user;
  private final ContactRowStyle rowStyle;
  private final ContactRowSource rowSource;
  private final ContactAppType appType;
  private final boolean presenceEnabled;
  private final boolean online;
  private final boolean pushable;
  private final boolean availableOnMobile;
  private final boolean availableOnWeb;
  private final String lastActiveText;
  private final int hoursSinceActive;
  private final ChatContext chatContext;
  private final boolean pickable;
  private final boolean picked;
  private final boolean newMessengerContact;
  private final ContactRowMenuHandler menuHandler;

  /**
   * Takes every value from the builder at once, so later changes to the builder do not reach this
   * row.
   */
  ContactPickerUserRow(ContactPickerUserRowBuilder builder) {
    this.user = builder.user;
    this.rowStyle = builder.rowStyle;
    this.rowSource = builder.rowSource;
    this.appType = builder.appType;
    this.presenceEnabled = builder.presenceEnabled;
    this.online = builder.online;
    this.pushable = builder.pushable;
    this.availableOnMobile = builder.availableOnMobile;
    this.availableOnWeb = builder.availableOnWeb;
    this.lastActiveText = builder.lastActiveText;
    this.hoursSinceActive = builder.hoursSinceActive;
    this.chatContext = builder.chatContext;
    this.pickable = builder.pickable;
    this.picked = builder.picked;
    this.newMessengerContact = builder.newMessengerContact;
    this.menuHandler = builder.menuHandler;
  }

  public User getUser() {
    return user.getUser();
  }

  public UserWithIdentifier getUserWithIdentifier() {
    return user;
  }

  public ContactRowStyle getRowStyle() {
    return rowStyle;
  }

  public ContactRowSource getRowSource() {
    return rowSource;
  }

  /** The list section the row is in (its source). */
  public ContactRowSource getSection() {
    return rowSource;
  }

  public ContactAppType getAppType() {
    return appType;
  }

  /** Whether the row shows the presence icon at all. */
  public boolean showPresenceIcon() {
    return presenceEnabled;
  }

  public boolean isOnline() {
    return online;
  }

  public boolean isPushable() {
    return pushable;
  }

  public boolean isAvailableOnMobile() {
    return availableOnMobile;
  }

  /** Same as isAvailableOnMobile. */
  public boolean isOnMobile() {
    return availableOnMobile;
  }

  public boolean isAvailableOnWeb() {
    return availableOnWeb;
  }

  public String getLastActiveText() {
    return lastActiveText;
  }

  public int getHoursSinceActive() {
    return hoursSinceActive;
  }

  public ChatContext getChatContext() {
    return chatContext;
  }

  public boolean isPickable() {
    return pickable;
  }

  public boolean isPicked() {
    return picked;
  }

  public boolean isNewMessengerContact() {
    return newMessengerContact;
  }

  /** This row with the given menu handler. */
  public ContactPickerUserRow withMenuHandler(ContactRowMenuHandler menuHandler) {
    // Copies this row's values into a fresh builder with the new handler, leaving this row
    // unchanged.
    ContactPickerUserRowBuilder builder = new ContactPickerUserRowBuilder().setUser(user).setRowStyle(rowStyle)
        .setRowSource(rowSource).setAppType(appType).setPresenceEnabled(presenceEnabled).setOnline(online)
        .setPushable(pushable).setAvailableOnMobile(availableOnMobile).setAvailableOnWeb(availableOnWeb)
        .setLastActiveText(lastActiveText).setHoursSinceActive(hoursSinceActive).setChatContext(chatContext)
        .setPicked(picked).setMenuHandler(menuHandler);
    // The builder's setPickable is called with no value, so it is called only when this row is
    // pickable.
    return (pickable ? builder.setPickable() : builder).build();
  }

  public ContactRowMenuHandler getMenuHandler() {
    return menuHandler;
  }
}
