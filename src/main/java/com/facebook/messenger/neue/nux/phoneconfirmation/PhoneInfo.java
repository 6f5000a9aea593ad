package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * One of the user's phone numbers as the server knows it: dialing code, number, whether it is
 * confirmed, and who can find the user by it. PhoneInfoJsonDeserializer fills the fields by name.
 */
@JsonDeserialize(using = PhoneInfoJsonDeserializer.class)
public final class PhoneInfo {
  public String dialingCode;
  public String number;
  public Boolean isVerified;
  public PhonePrivacy privacy;

  private PhoneInfo() {}

  public PhoneInfo(String dialingCode, String number, Boolean isVerified, PhonePrivacy privacy) {
    this.dialingCode = dialingCode;
    this.number = number;
    this.isVerified = isVerified;
    this.privacy = privacy;
  }

  @Override
  public String toString() {
    return "PhoneInfo{" + dialingCode + " " + number + ", verified=" + isVerified + ", privacy=" + privacy + "}";
  }
}
