package com.facebook.orca.notify;

import com.facebook.user.model.UserKey;

/** A friend of the viewer started using the app. */
public class FriendInstallNotification {
  private final UserKey userKey;
  private final String userName;

  public FriendInstallNotification(UserKey userKey, String userName) {
    this.userKey = userKey;
    this.userName = userName;
  }

  public UserKey getUserKey() {
    return userKey;
  }

  public String getUserName() {
    return userName;
  }
}
