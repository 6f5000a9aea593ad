package com.facebook.contacts.graphql;

import android.telephony.PhoneNumberUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

/** One phone number of a contact, with its label (null when the server gives none). */
public final class ContactPhone {
  @JsonProperty("label") private final String label;
  @JsonProperty("number") private final String number;

  @JsonCreator
  public ContactPhone(@JsonProperty("label") String label, @JsonProperty("number") String number) {
    this.label = label;
    this.number = number;
  }

  public String getLabel() {
    return label;
  }

  public String getNumber() {
    return number;
  }

  /** The number formatted for the device's country, or as stored when it cannot be formatted. */
  @JsonIgnore
  public String getDisplayNumber() {
    String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
    return formatted != null ? formatted : number;
  }
}
