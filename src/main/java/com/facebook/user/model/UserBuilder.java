/*
 * Holds the values of a User while they are set one by one through chained setters that each
 * return this, then hands the whole builder to the User constructor in build(). setFrom loads
 * every field from an existing user, so a caller can change a few fields and build an altered
 * copy. Until set, the key type is FACEBOOK, emails and phones are empty immutable lists, the
 * verification state is UNSET, the four flags are false and the remaining references are null.
 */
package com.facebook.user.model;

import com.facebook.common.util.TriState;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/** Mutable builder for {@link User}; the type and id must be set before build(). */
@NotThreadSafe
public final class UserBuilder {
  /**
   * Overwritten together with id by setUserKey or setFrom; there is no separate setter for either.
   */
  private UserKeyType type = UserKeyType.FACEBOOK;
  /**
   * Stays null until setUserKey or setFrom is called.
   */
  private String id;
  private Name name;
  private PicSquare picSquare;
  private String profilePictureUrl;
  private String statusLine;
  private String secondaryStatusLine;
  private String secret;
  /**
   * Starts as an empty immutable list so a user built without setEmails still has a list;
   * setEmails stores whatever it is given, null included.
   */
  private List<String> emails = ImmutableList.of();
  private List<String> phones = ImmutableList.of();
  /**
   * TriState.UNSET is kept when no verification state is given.
   */
  private TriState verificationState = TriState.UNSET;
  private boolean isEmployee;
  private boolean isMessengerUser;
  private boolean isPresenceVisible;
  private boolean isFriend;

  /** Copies every field of the given user. */
  public UserBuilder setFrom(User user) {
    type = user.getType();
    id = user.getId();
    name = user.getName();
    picSquare = user.getPicSquare();
    profilePictureUrl = user.getProfilePictureUrl();
    statusLine = user.getStatusLine();
    secondaryStatusLine = user.getSecondaryStatusLine();
    secret = user.getSecret();
    // The lists are stored by reference here, not copied, so the builder holds the same list
    // objects that the user returns.
    emails = user.getEmails();
    phones = user.getPhones();
    verificationState = user.getVerificationState();
    isEmployee = user.isEmployee();
    isMessengerUser = user.isMessengerUser();
    isPresenceVisible = user.isPresenceVisible();
    isFriend = user.isFriend();
    return this;
  }

  /**
   * Takes both parts of the key at once, keeping type and id from two different keys out of the
   * builder.
   */
  public UserBuilder setUserKey(UserKey userKey) {
    this.type = userKey.getType();
    this.id = userKey.getId();
    return this;
  }

  public UserKeyType getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public Name getName() {
    return name;
  }

  public UserBuilder setName(Name name) {
    this.name = name;
    return this;
  }

  public PicSquare getPicSquare() {
    return picSquare;
  }

  public UserBuilder setPicSquare(PicSquare picSquare) {
    this.picSquare = picSquare;
    return this;
  }

  public String getProfilePictureUrl() {
    return profilePictureUrl;
  }

  public UserBuilder setProfilePictureUrl(String profilePictureUrl) {
    this.profilePictureUrl = profilePictureUrl;
    return this;
  }

  public String getStatusLine() {
    return statusLine;
  }

  public UserBuilder setStatusLine(String statusLine) {
    this.statusLine = statusLine;
    return this;
  }

  public String getSecondaryStatusLine() {
    return secondaryStatusLine;
  }

  public UserBuilder setSecondaryStatusLine(String secondaryStatusLine) {
    this.secondaryStatusLine = secondaryStatusLine;
    return this;
  }

  public String getSecret() {
    return secret;
  }

  public UserBuilder setSecret(String secret) {
    this.secret = secret;
    return this;
  }

  public List<String> getEmails() {
    return emails;
  }

  public UserBuilder setEmails(List<String> emails) {
    this.emails = emails;
    return this;
  }

  public List<String> getPhones() {
    return phones;
  }

  public UserBuilder setPhones(List<String> phones) {
    this.phones = phones;
    return this;
  }

  public TriState getVerificationState() {
    return verificationState;
  }

  public UserBuilder setVerificationState(TriState verificationState) {
    this.verificationState = verificationState;
    return this;
  }

  public boolean isEmployee() {
    return isEmployee;
  }

  public UserBuilder setIsEmployee(boolean isEmployee) {
    this.isEmployee = isEmployee;
    return this;
  }

  public boolean isMessengerUser() {
    return isMessengerUser;
  }

  public UserBuilder setIsMessengerUser(boolean isMessengerUser) {
    this.isMessengerUser = isMessengerUser;
    return this;
  }

  public boolean isPresenceVisible() {
    return isPresenceVisible;
  }

  public UserBuilder setIsPresenceVisible(boolean isPresenceVisible) {
    this.isPresenceVisible = isPresenceVisible;
    return this;
  }

  public boolean isFriend() {
    return isFriend;
  }

  public UserBuilder setIsFriend(boolean isFriend) {
    this.isFriend = isFriend;
    return this;
  }

  /**
   * Each call makes a new User from the current values; build does not reset the builder, so it
   * can be changed and built again.
   */
  public User build() {
    return new User(this);
  }
}
