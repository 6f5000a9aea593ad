package com.facebook.orca.notify;

/** The viewer was logged out by the server. */
public class LoggedOutMessageNotification {
}
