/*
 * Holds one contact as an immutable value that travels three ways: built from the server's JSON by
 * fromServerJson, read and written as JSON through the Jackson-annotated constructor and fields,
 * and passed between Android components as a Parcelable. The constructor turns null phone and
 * name-entry lists into empty immutable lists, so the list getters never hand out null.
 * toUserWithIdentifier turns the contact into a User keyed by its profile id, for display rows and
 * threads.
 */
package com.facebook.contacts.graphql;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.graphql.enums.FriendshipStatus;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.Name;
import com.facebook.user.model.User;
import com.facebook.user.model.UserBuilder;
import com.facebook.user.model.UserIdentifier;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.facebook.user.model.UserWithIdentifier;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A contact of the viewer: the contact entry id, the linked profile id, name, phones, address-book
 * name entries, friendship and messenger flags. Stored as JSON by ContactSerializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Contact implements Parcelable {
  /**
   * Android uses this creator to rebuild contacts from a parcel; it delegates to the private
   * Parcel constructor, which reads the fields in the order writeToParcel writes them.
   */
  public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
    @Override
    public Contact createFromParcel(Parcel parcel) {
      return new Contact(parcel);
    }

    @Override
    public Contact[] newArray(int size) {
      return new Contact[size];
    }
  };

  @JsonProperty("contactId") private final String contactId;
  @JsonProperty("id") private final String id;
  @JsonProperty("name") private final Name name;
  @JsonProperty("phones") private final ImmutableList<ContactPhone> phones;
  @JsonProperty("nameEntries") private final ImmutableList<ContactGraphQLModels.ContactModel.NameEntriesModel> nameEntries;
  @JsonProperty("friendshipStatus") private final FriendshipStatus friendshipStatus;
  @JsonProperty("isMessengerUser") private final boolean isMessengerUser;
  @JsonProperty("isFavorite") private final boolean isFavorite;

  @JsonCreator
  public Contact(@JsonProperty("contactId") String contactId, @JsonProperty("id") String id,
      @JsonProperty("name") Name name, @JsonProperty("phones") List<ContactPhone> phones,
      @JsonProperty("nameEntries") List<ContactGraphQLModels.ContactModel.NameEntriesModel> nameEntries,
      @JsonProperty("friendshipStatus") FriendshipStatus friendshipStatus,
      @JsonProperty("isMessengerUser") boolean isMessengerUser, @JsonProperty("isFavorite") boolean isFavorite) {
    this.contactId = contactId;
    this.id = id;
    this.name = name;
    // Copies the given list into an immutable one, or uses an empty list for null, so later
    // changes to the caller's list do not reach the contact; Guava's copyOf throws if the list
    // holds a null element.
    this.phones = phones == null ? ImmutableList.of() : ImmutableList.copyOf(phones);
    this.nameEntries = nameEntries == null ? ImmutableList.of() : ImmutableList.copyOf(nameEntries);
    this.friendshipStatus = friendshipStatus;
    this.isMessengerUser = isMessengerUser;
    this.isFavorite = isFavorite;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them: contact id, profile id, name,
   * phone count and phones, friendship status name, then the two flags as ints. Name entries are
   * not in the parcel, so a contact read back has an empty nameEntries list.
   */
  private Contact(Parcel parcel) {
    this(parcel.readString(), parcel.readString(), parcel.<Name>readParcelable(Name.class.getClassLoader()),
        readPhones(parcel), null, FriendshipStatus.valueOf(parcel.readString()), parcel.readInt() != 0,
        parcel.readInt() != 0);
  }

  /**
   * Reads one contact of the server's JSON: {id,name,phone,is_messenger_user,is_contact,is_favorite}.
   * The contact entry id is the profile id, as the server keeps one entry per profile.
   */
  public static Contact fromServerJson(JsonNode node) {
    // A missing id gives an empty string from asText, and that same value becomes both the contact
    // entry id and the profile id.
    String id = node.path("id").asText();
    // asText(null) makes a missing phone null, which the call below turns into no phones rather
    // than a phone with a null number.
    String phone = node.path("phone").asText(null);
    // The display name falls back to the id when the node has no name, e.g. {"id":"42"} gives a
    // contact named "42"; friendship status is always CAN_REQUEST, and both flags are false when
    // absent.
    return new Contact(id, id, new Name(null, null, node.path("name").asText(id)),
        phone == null ? null : ImmutableList.of(new ContactPhone(null, phone)), null, FriendshipStatus.CAN_REQUEST,
        node.path("is_messenger_user").asBoolean(false), node.path("is_favorite").asBoolean(false));
  }

  private static List<ContactPhone> readPhones(Parcel parcel) {
    // The count written first tells how many label/number pairs follow; e.g. a count of 2 reads
    // four strings.
    int count = parcel.readInt();
    ImmutableList.Builder<ContactPhone> phones = ImmutableList.builder();
    for (int i = 0; i < count; i++) {
      phones.add(new ContactPhone(parcel.readString(), parcel.readString()));
    }
    return phones.build();
  }

  public String getContactId() {
    return contactId;
  }

  public String getId() {
    return id;
  }

  public Name getName() {
    return name;
  }

  public ImmutableList<ContactPhone> getPhones() {
    return phones;
  }

  public ImmutableList<ContactGraphQLModels.ContactModel.NameEntriesModel> getNameEntries() {
    return nameEntries;
  }

  public FriendshipStatus getFriendshipStatus() {
    return friendshipStatus;
  }

  @JsonIgnore
  public boolean isMessengerUser() {
    return isMessengerUser;
  }

  @JsonIgnore
  public boolean isFavorite() {
    return isFavorite;
  }

  /** The contact's picture; the server sends none, so it is null. */
  @JsonIgnore
  public String getPictureUrl() {
    return null;
  }

  /** The profile the contact entry is linked to; null when it has none. */
  @JsonIgnore
  public String getLinkedProfile() {
    return id;
  }

  /** The contact as a user (key and identifier: the profile id) for rows and threads. */
  public UserWithIdentifier toUserWithIdentifier() {
    // Only the raw numbers go into the user; labels are dropped and no display formatting is
    // applied.
    ImmutableList.Builder<String> phoneNumbers = ImmutableList.builder();
    for (ContactPhone phone : phones) {
      phoneNumbers.add(phone.getNumber());
    }
    // Presence visibility follows the messenger flag, so a contact that is not a messenger user is
    // built with presence hidden.
    User user = new UserBuilder()
        .setUserKey(new UserKey(UserKeyType.FACEBOOK, id))
        .setName(name)
        .setIsMessengerUser(isMessengerUser)
        .setIsPresenceVisible(isMessengerUser)
        .setPhones(phoneNumbers.build())
        .build();
    // The identifier carries the same profile id as the key, typed as FBID.
    return new UserWithIdentifier(user, new UserIdentifier(IdentifierType.FBID, id));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The write order must match the Parcel constructor; adding or moving a field here needs the
    // same change there.
    parcel.writeString(contactId);
    parcel.writeString(id);
    parcel.writeParcelable(name, flags);
    // Phones go as a count followed by label and number for each, which is the layout readPhones
    // expects.
    parcel.writeInt(phones.size());
    for (ContactPhone phone : phones) {
      parcel.writeString(phone.getLabel());
      parcel.writeString(phone.getNumber());
    }
    // The friendship status goes as its enum name and is read back with FriendshipStatus.valueOf.
    parcel.writeString(friendshipStatus.name());
    // Booleans go as 1 or 0; the reader treats any nonzero int as true.
    parcel.writeInt(isMessengerUser ? 1 : 0);
    parcel.writeInt(isFavorite ? 1 : 0);
  }

  @Override
  public String toString() {
    // A null name prints as null instead of calling getDisplayName on it.
    return "Contact{" + id + ", " + (name == null ? null : name.getDisplayName()) + "}";
  }
}
