package com.facebook.friends;

import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The viewer's friends as a friends loader delivered them. */
public class FriendsResult {
  private final Map<String, User> usersById = new HashMap<String, User>();

  public FriendsResult(List<User> users) {
    for (User user : users) {
      usersById.put(user.getId(), user);
    }
  }

  /** The friends among these user ids, in the order of the ids; ids of non-friends are skipped. */
  public ImmutableList<User> getUsers(List<String> ids) {
    ImmutableList.Builder<User> users = ImmutableList.builder();
    for (String id : ids) {
      User user = usersById.get(id);
      if (user != null) {
        users.add(user);
      }
    }
    return users.build();
  }
}
