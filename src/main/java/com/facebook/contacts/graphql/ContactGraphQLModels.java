package com.facebook.contacts.graphql;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Nested value models of a contact: an address-book name entry is primary field -> value -> text. */
public final class ContactGraphQLModels {
  private ContactGraphQLModels() {}

  /** Models of the contact. */
  public static final class ContactModel {
    private ContactModel() {}

    /** One name entry of a contact. */
    public static final class NameEntriesModel {
      @JsonProperty("primaryField") private final PrimaryFieldModel primaryField;

      @JsonCreator
      public NameEntriesModel(@JsonProperty("primaryField") PrimaryFieldModel primaryField) {
        this.primaryField = primaryField;
      }

      public PrimaryFieldModel getPrimaryField() {
        return primaryField;
      }

      /** The entry's field. */
      public static final class PrimaryFieldModel {
        @JsonProperty("value") private final ValueModel value;

        @JsonCreator
        public PrimaryFieldModel(@JsonProperty("value") ValueModel value) {
          this.value = value;
        }

        public ValueModel getValue() {
          return value;
        }
      }

      /** The field's text. */
      public static final class ValueModel {
        @JsonProperty("text") private final String text;

        @JsonCreator
        public ValueModel(@JsonProperty("text") String text) {
          this.text = text;
        }

        public String getText() {
          return text;
        }
      }
    }
  }
}
