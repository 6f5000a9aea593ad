package com.facebook.user.store;

import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;

/** Looks users up by key (null when the store has no such user). */
public interface UserStore {
  User getUser(UserKey userKey);
}
