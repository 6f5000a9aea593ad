/*
 * Builds the full-view title for the chat-head menu. getInstance takes the Context from the
 * injector, and getFullViewTitle formats the application's label into the chat_heads_open_in_app
 * string.
 */
package com.facebook.messenger.app;

import android.content.Context;

import com.facebook.R;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.chatheads.view.menu.MenuSettings;

/** Words the chat-head menu for this app: "open full view" names the app. */
public class MessengerMenuSettings implements MenuSettings {
  private final Context context;

  public MessengerMenuSettings(Context context) {
    this.context = context;
  }

  public static MessengerMenuSettings getInstance(InjectorApi injector) {
    return new MessengerMenuSettings(injector.getInstance(Context.class));
  }

  @Override
  public String getFullViewTitle() {
    // ApplicationInfo.loadLabel falls back to the package name when the app has no label, so the
    // format always gets some name.
    CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
    return context.getString(R.string.chat_heads_open_in_app, appName);
  }
}
