package com.facebook.chatheads.ipc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.auth.inject.LoggedInUserIdProvider;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.Name;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import javax.inject.Provider;

/**
 * Talks to the chat-head service by broadcast (within this app's package, signed with the
 * logged-in user's id, which the service's receiver checks): opens the chat head of a user, shows
 * a new message, closes threads, and asks whether chat heads are on.
 */
public class ChatHeadsIpcClient {
  public static final String ACTION_OPEN_CHAT_HEAD = "com.rennevik.orca.chatheads.ACTION_OPEN_CHAT_HEAD";
  public static final String ACTION_SHOW_CHAT_HEAD = "com.rennevik.orca.chatheads.ACTION_SHOW_CHAT_HEAD";
  public static final String ACTION_CLOSE_THREAD = "com.rennevik.orca.chatheads.ACTION_CLOSE_THREAD";
  public static final String ACTION_CLOSE_ALL = "com.rennevik.orca.chatheads.ACTION_CLOSE_ALL";
  public static final String ACTION_QUERY_CHATHEADS_ENABLED =
      "com.rennevik.orca.chatheads.ACTION_QUERY_CHATHEADS_ENABLED";
  public static final String EXTRA_LOGGED_IN_USER_ID = "com.facebook.orca.chatheads.EXTRA_LOGGED_IN_USER_ID";
  public static final String EXTRA_FBID = "com.facebook.orca.chatheads.EXTRA_FBID";
  public static final String EXTRA_NAME = "com.facebook.orca.chatheads.EXTRA_NAME";
  public static final String EXTRA_SOURCE = "com.facebook.orca.chatheads.EXTRA_SOURCE";
  public static final String EXTRA_THREAD_ID = "com.facebook.orca.chatheads.EXTRA_THREAD_ID";
  public static final String EXTRA_MESSAGE = "com.facebook.orca.chatheads.EXTRA_MESSAGE";
  public static final String EXTRA_SKIP_SOUND = "com.facebook.orca.chatheads.EXTRA_SKIP_SOUND";
  public static final String EXTRA_SKIP_VIBRATION = "com.facebook.orca.chatheads.EXTRA_SKIP_VIBRATION";
  public static final String EXTRA_REASON = "com.facebook.orca.chatheads.EXTRA_REASON";

  private final Context context;
  private final Provider<String> loggedInUserIdProvider;

  public ChatHeadsIpcClient(Context context, Provider<String> loggedInUserIdProvider) {
    this.context = context;
    this.loggedInUserIdProvider = loggedInUserIdProvider;
  }

  public static ChatHeadsIpcClient getInstance(InjectorApi injector) {
    return new ChatHeadsIpcClient(injector.getInstance(Context.class),
        LoggedInUserIdProvider.getLoggedInUserIdProvider(injector));
  }

  public void openChatHead(String fbid, Name name, String source) {
    Intent intent = new Intent(ACTION_OPEN_CHAT_HEAD);
    intent.putExtra(EXTRA_FBID, fbid);
    intent.putExtra(EXTRA_NAME, name == null ? null : name.getDisplayName());
    intent.putExtra(EXTRA_SOURCE, source);
    send(intent);
  }

  /** Shows a new message in its chat head; the request comes from {@link ChatHeadsNotificationBuilder}. */
  public void showChatHead(Intent request) {
    send(new Intent(request));
  }

  /** Closes the chat head of the thread; the reason (may be null) says why, e.g. "read_on_web". */
  public void closeThread(String threadId, String reason) {
    Intent intent = new Intent(ACTION_CLOSE_THREAD);
    intent.putExtra(EXTRA_THREAD_ID, threadId);
    intent.putExtra(EXTRA_REASON, reason);
    send(intent);
  }

  public void closeAll() {
    send(new Intent(ACTION_CLOSE_ALL));
  }

  /**
   * Asks the chat-head service whether chat heads are on; the answer (false when nothing answers)
   * arrives on the main thread, so wait for it on another thread.
   */
  public ListenableFuture<Boolean> getChatHeadsEnabled() {
    final SettableFuture<Boolean> future = SettableFuture.create();
    Intent intent = prepare(new Intent(ACTION_QUERY_CHATHEADS_ENABLED));
    context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        future.set(getResultCode() == Activity.RESULT_OK);
      }
    }, null, Activity.RESULT_CANCELED, null, null);
    return future;
  }

  private Intent prepare(Intent intent) {
    intent.setPackage(context.getPackageName());
    intent.putExtra(EXTRA_LOGGED_IN_USER_ID, loggedInUserIdProvider.get());
    return intent;
  }

  private void send(Intent intent) {
    context.sendOrderedBroadcast(prepare(intent), null);
  }
}
