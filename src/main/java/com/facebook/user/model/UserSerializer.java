/*
 * Writes a user's fields under fixed JSON keys and reads the same keys back through a UserBuilder.
 * Optional strings are written with putOpt, so null values are left out, and on reading, a missing
 * or JSON-null key becomes null, a missing list becomes empty, a missing flag false and a missing
 * verification state UNSET. Any JSONException on either path is rethrown as
 * IllegalArgumentException.
 */
package com.facebook.user.model;

import com.facebook.common.util.TriState;
import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;

/** Turns a {@link User} into a JSON string and back, for keeping the logged-in user in prefs. */
public class UserSerializer {

  /**
   * The serializer keeps no state, so a new instance on each call behaves like any other.
   */
  public static UserSerializer getInstance(InjectorApi injector) {
    return new UserSerializer();
  }

  @Inject
  public UserSerializer() {}

  public String serialize(User user) {
    try {
      JSONObject json = new JSONObject();
      // uid is the one key that deserialize requires; getString throws when it is absent.
      json.put("uid", user.getId());
      // The user's name must not be null, because its parts are read without a check.
      Name name = user.getName();
      json.putOpt("first_name", name.getFirstName());
      json.putOpt("last_name", name.getLastName());
      json.putOpt("name", name.getDisplayName());
      if (user.getPicSquare() != null) {
        JSONArray pics = new JSONArray();
        // Each picture becomes an object with url and size, e.g. [{"url":"u","size":50}]; the key
        // is left out when the user has no PicSquare.
        for (PicSquareUrlWithSize pic : user.getPicSquare().getPicSquareUrlsWithSizes()) {
          pics.put(new JSONObject().put("url", pic.url).put("size", pic.size));
        }
        json.put("pic_square", pics);
      }
      json.putOpt("profile_pic_url", user.getProfilePictureUrl());
      json.putOpt("status_line", user.getStatusLine());
      json.putOpt("secondary_status_line", user.getSecondaryStatusLine());
      json.putOpt("secret", user.getSecret());
      json.put("emails", new JSONArray(user.getEmails()));
      json.put("phones", new JSONArray(user.getPhones()));
      // Stored by enum name so that TriState.valueOf can read it back.
      json.put("verification_state", user.getVerificationState().name());
      json.put("is_employee", user.isEmployee());
      json.put("is_messenger_user", user.isMessengerUser());
      json.put("is_presence_visible", user.isPresenceVisible());
      json.put("is_friend", user.isFriend());
      return json.toString();
    } catch (JSONException e) {
      throw new IllegalArgumentException("Cannot serialize user " + user.getUserKey(), e);
    }
  }

  /** Reads a string written by serialize; the key type is not stored, so the caller gives it. */
  public User deserialize(UserKeyType type, String userString) {
    try {
      // Text that is not a JSON object throws JSONException here, which the catch wraps.
      JSONObject json = new JSONObject(userString);
      UserBuilder builder = new UserBuilder()
          .setUserKey(new UserKey(type, json.getString("uid")))
          .setName(new Name(optString(json, "first_name"), optString(json, "last_name"),
              optString(json, "name")))
          .setProfilePictureUrl(optString(json, "profile_pic_url"))
          .setStatusLine(optString(json, "status_line"))
          .setSecondaryStatusLine(optString(json, "secondary_status_line"))
          .setSecret(optString(json, "secret"))
          .setEmails(readStrings(json.optJSONArray("emails")))
          .setPhones(readStrings(json.optJSONArray("phones")))
          .setVerificationState(TriState.valueOf(json.optString("verification_state", "UNSET")))
          .setIsEmployee(json.optBoolean("is_employee"))
          .setIsMessengerUser(json.optBoolean("is_messenger_user"))
          .setIsPresenceVisible(json.optBoolean("is_presence_visible"))
          .setIsFriend(json.optBoolean("is_friend"));
      JSONArray pics = json.optJSONArray("pic_square");
      // A missing or empty array leaves PicSquare null, so a user saved with an empty picture list
      // comes back with none.
      if (pics != null && pics.length() > 0) {
        ImmutableList.Builder<PicSquareUrlWithSize> list = ImmutableList.builder();
        for (int i = 0; i < pics.length(); i++) {
          JSONObject pic = pics.getJSONObject(i);
          // Each entry must have both size and url, or getInt and getString throw JSONException.
          list.add(new PicSquareUrlWithSize(pic.getInt("size"), pic.getString("url")));
        }
        builder.setPicSquare(new PicSquare(list.build()));
      }
      return builder.build();
    } catch (JSONException e) {
      throw new IllegalArgumentException("Cannot deserialize user", e);
    }
  }

  private static String optString(JSONObject json, String key) {
    // isNull is true both for a missing key and for an explicit JSON null, so both come back as
    // null rather than the text null.
    return json.isNull(key) ? null : json.optString(key, null);
  }

  private static List<String> readStrings(JSONArray array) throws JSONException {
    // A null array, meaning the key was missing, gives an empty immutable list.
    ImmutableList.Builder<String> list = ImmutableList.builder();
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        list.add(array.getString(i));
      }
    }
    return list.build();
  }
}
