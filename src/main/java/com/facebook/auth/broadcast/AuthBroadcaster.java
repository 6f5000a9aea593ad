package com.facebook.auth.broadcast;

import android.content.Context;
import android.content.Intent;

import com.facebook.inject.InjectorApi;

/** Tells the app's own receivers (e.g. the chat-head service) that a logout has completed. */
public class AuthBroadcaster {
  public static final String ACTION_LOGOUT_COMPLETE =
      "com.facebook.orca.login.AuthStateMachineMonitor.LOGOUT_COMPLETE";

  private final Context context;

  public AuthBroadcaster(Context context) {
    this.context = context.getApplicationContext();
  }

  public static AuthBroadcaster getInstance(InjectorApi injector) {
    return new AuthBroadcaster(injector.getInstance(Context.class));
  }

  /** Sends {@link #ACTION_LOGOUT_COMPLETE} to this app only. */
  public void broadcastLogoutComplete() {
    Intent intent = new Intent(ACTION_LOGOUT_COMPLETE);
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}
