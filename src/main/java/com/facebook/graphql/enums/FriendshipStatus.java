package com.facebook.graphql.enums;

/** Whether the viewer and a contact are friends. */
public enum FriendshipStatus {
  ARE_FRIENDS,
  CAN_REQUEST
}
