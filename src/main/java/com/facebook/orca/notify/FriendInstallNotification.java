package com.facebook.orca.notify;

/** A friend of the viewer started using the app. */
public class FriendInstallNotification {
}
