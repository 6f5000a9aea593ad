/*
 * Drives the app's event feed end to end against the shared local server. Each test logs in
 * through the app's own login, then checks logout, polling and publishing by watching the in-app
 * broadcasts a receiver collects, the notification tray, the stored cursor preferences and log
 * lines tagged NimbusEvents. Polling and network work run off the test thread, so the helpers
 * alternate short sleeps with draining the main looper until a condition holds or about 40 seconds
 * pass.
 */
package com.rennevik.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.facebook.auth.login.AuthOperations;
import com.facebook.auth.login.PasswordLogin;
import com.facebook.auth.protocol.LoginMethod;
import com.facebook.auth.session.AuthSessionManager;
import com.facebook.http.config.HttpConfig;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.mqtt.OrcaMqttPushHandler;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.orca.thread.ThreadServiceFilter;
import com.facebook.testing.TestServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The event feed through the real app and the local server: login, polling, publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class NativeEventsTest {
  private Application app;
  private FbInjector injector;
  /**
   * Entries can be added while the test reads, so actions() copies the list before iterating.
   */
  private final List<Intent> received = Collections.synchronizedList(new ArrayList<>());

  @BeforeClass
  public static void startServer() throws Exception {
    // Runs before any test's login, so the server address and login properties that
    // TestServer.url() and the app rely on are already set.
    TestServer.server();
  }

  @Before
  public void listen() {
    app = RuntimeEnvironment.getApplication();
    injector = FbInjector.get(app);
    IntentFilter filter = new IntentFilter(OrcaMqttPushHandler.ACTION_NEW_MESSAGE);
    filter.addAction(ThreadServiceFilter.ACTION_THREADS_UPDATED);
    // The MQTT publish action is how a publish's response comes back, as the mark_thread test
    // checks.
    filter.addAction("com.facebook.push.mqtt.ACTION_MQTT_PUBLISH_ARRIVED");
    // A new receiver is registered per test, and JUnit makes a new instance per test, so each
    // receiver fills only its own test's list.
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        received.add(intent);
      }
    }, filter);
  }

  @Test
  public void loginAndLogoutThroughTheAppAndTheOldTokenIsRefused() throws Exception {
    try {
      injector.getInstance(PasswordLogin.class).login("100001", "wrong");
      // AssertionError is an Error, not a RuntimeException, so if login wrongly returns, this
      // failure escapes the catch below.
      throw new AssertionError("a wrong password logged in");
    } catch (RuntimeException expected) {
      assertNull(NativeEvents.authenticatedUserId());
    }
    String token = login();
    assertEquals("100001", NativeEvents.authenticatedUserId());
    // The token is checked straight against the server, so the later 401 shows logout revoked it
    // on the server and not just in the app.
    assertEquals(200, http("GET", "/me", token, null));

    // Logout clears the databases, which the app does off the main thread.
    Thread logout = new Thread(injector.getInstance(AuthOperations.class)::logout);
    logout.start();
    // join waits for logout to finish before the session and the native user are checked.
    logout.join();
    assertNull(injector.getInstance(AuthSessionManager.class).getViewerContext());
    assertNull(NativeEvents.authenticatedUserId());
    // With no user signed in, publish must return -1, unlike the positive value asserted after
    // login in the mark_thread test.
    assertEquals(-1, NativeEvents.publish("/mark_thread", "{\"thread_id\":\"t_2\"}".getBytes(), null));
    assertEquals(401, http("GET", "/me", token, null));
  }

  @Test
  public void pollDeliversAnotherUsersMessageAndKeepsItsCursor() throws Exception {
    // Chat heads off, so the message goes to the tray rather than into a chat head.
    injector.getInstance(FbSharedPreferences.class).edit()
        .putBoolean(PrefKeys.CHAT_HEADS_ENABLED, false).commit();
    String token = login();
    // The second user's session key comes from running the login method directly with a fresh
    // HttpConfig, giving a token to post as that user.
    String cai = new DefaultApiMethodRunner(new HttpConfig(), Collections.emptySet())
        .run(new LoginMethod(), new LoginMethod.Params("100003", "cai")).getCredentials().getSessionKey();
    // The message is posted by 100003 into t_2, so for the signed-in 100001 it is another user's
    // message.
    assertEquals(200, http("POST", "/threads/t_2/messages", cai, "text=Poll%20me"));

    // Each round polls once and idles; it stops once both the broadcast and a tray notification
    // exist, or after 200 rounds.
    await(() -> {
      NativeEvents.pollOnce(app);
      return actions().contains(OrcaMqttPushHandler.ACTION_NEW_MESSAGE) && !notifications().isEmpty();
    });
    // actions() keeps the order of received, so indexOf maps the action back to its intent.
    Intent message = received.get(actions().indexOf(OrcaMqttPushHandler.ACTION_NEW_MESSAGE));
    assertEquals("t_2", message.getStringExtra("thread_id"));
    assertEquals("100003", message.getStringExtra("sender_id"));
    assertEquals("Poll me", message.getStringExtra("text"));
    assertTrue(actions().contains(ThreadServiceFilter.ACTION_THREADS_UPDATED));
    Notification shown = notifications().get(0);
    assertTrue(shown.extras.toString(), shown.extras.toString().contains("Poll me"));
    // The stored cursor after a delivered message is the baseline the next two polls are compared
    // against.
    String cursor = cursor();
    assertFalse(cursor.isEmpty());

    // A second poll with nothing new must neither move the cursor nor broadcast again.
    received.clear();
    NativeEvents.pollOnce(app);
    idle();
    assertEquals(cursor, cursor());
    assertFalse(actions().contains(OrcaMqttPushHandler.ACTION_NEW_MESSAGE));

    // The server forgets the app's token: the poll is refused, nothing is delivered, the cursor stays.
    assertEquals(200, http("POST", "/auth/logout", token, ""));
    // Posting Unseen gives the refused poll something it could have delivered, so the unchanged
    // cursor and missing broadcast show nothing got through.
    assertEquals(200, http("POST", "/threads/t_2/messages", cai, "text=Unseen"));
    NativeEvents.pollOnce(app);
    idle();
    assertEquals(cursor, cursor());
    assertFalse(actions().contains(OrcaMqttPushHandler.ACTION_NEW_MESSAGE));
  }

  @Test
  public void publishedMarkThreadComesBackAsItsResponse() throws Exception {
    login();
    // publish returns a positive value once logged in; the response arrives later as an MQTT
    // publish broadcast, hence the await.
    assertTrue(NativeEvents.publish("/mark_thread", "{\"thread_id\":\"t_2\"}".getBytes(), null) > 0);
    await(() -> !received.isEmpty());
    Intent arrived = received.get(0);
    // The reply's topic is the request topic with _response appended, and its payload is the JSON
    // result.
    assertEquals("/mark_thread_response", arrived.getStringExtra("topic_name"));
    String payload = new String(arrived.getByteArrayExtra("payload"), StandardCharsets.UTF_8);
    assertTrue(payload, payload.contains("\"succeeded\":true") && payload.contains("\"thread_id\":\"t_2\""));
  }

  /**
   * The scheduler thread starts once per class loader and counts only the started activities of
   * the first app it saw, so this test takes the NATIVE-graphics sandbox, where an activity is
   * always started (here or by MainActivityTest), and checks the foreground state first.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void failedPollsBackOffInTheForegroundAndRequestPollStartsAgain() throws Exception {
    // setup() takes the activity through create, start and resume, and the finally block tears it
    // down so later tests do not inherit it.
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    try {
      assertTrue(NativeEvents.isForegroundActivity());
      // Revoking the token just issued makes every later poll fail, which is what the log count
      // measures.
      assertEquals(200, http("POST", "/auth/logout", login(), ""));
      // Waits up to 5 s, 500 rounds of 10 ms, for the first failed poll to be logged.
      for (int i = 0; i < 500 && failedPolls() == 0; i++) {
        Thread.sleep(10);
      }
      Thread.sleep(500); // a poll still running ends; the next one waits 4 s or more
      int before = failedPolls();
      assertTrue(before > 0);
      // A poll has failed; requestPoll resets the count, polls at once, then waits 2 s << 1, << 2.
      long start = System.nanoTime();
      NativeEvents.requestPoll();
      List<Long> polls = new ArrayList<>();
      // Records the times of the next three failures in ms since requestPoll, giving up after 18
      // s; failures seen in one 10 ms tick share a time.
      while (polls.size() < 3 && System.nanoTime() - start < 18_000_000_000L) {
        for (int n = failedPolls() - before; polls.size() < n; ) {
          polls.add((System.nanoTime() - start) / 1_000_000);
        }
        Thread.sleep(10);
      }
      assertEquals(polls.toString(), 3, polls.size());
      // The first recorded failure comes from requestPoll's immediate poll, so it lands within 1
      // s.
      assertTrue(polls.toString(), polls.get(0) < 1_000);
      long first = polls.get(1) - polls.get(0);
      long second = polls.get(2) - polls.get(1);
      // 2 s << 1 is 4,000 ms and 2 s << 2 is 8,000 ms, so the gaps must fall within 3,500–5,500 ms
      // and 7,000–11,000 ms.
      assertTrue(polls.toString(), first >= 3_500 && first < 5_500);
      assertTrue(polls.toString(), second >= 7_000 && second < 11_000);
    } finally {
      activity.pause().stop().destroy();
    }
  }

  /**
   * Counts NimbusEvents log lines starting with "poll: ", which this test takes as one per failed
   * poll; the log only grows within a test, so callers compare against an earlier count.
   */
  private static int failedPolls() {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NimbusEvents")) {
      count += item.msg.startsWith("poll: ") ? 1 : 0;
    }
    return count;
  }

  /**
   * Logs 100001 in through the app and returns the session's token, which http() then sends as a
   * bearer token.
   */
  private String login() {
    injector.getInstance(PasswordLogin.class).login("100001", "ada");
    return injector.getInstance(AuthSessionManager.class).getViewerContext().getAuthToken();
  }

  private List<String> actions() {
    List<String> actions = new ArrayList<>();
    for (Intent intent : new ArrayList<>(received)) {
      actions.add(intent.getAction());
    }
    return actions;
  }

  private List<Notification> notifications() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
  }

  /** The one session's cursor (each test starts with fresh preferences). */
  private String cursor() {
    SharedPreferences prefs = app.getSharedPreferences("rennevik_event_cursors", Context.MODE_PRIVATE);
    // Exactly one entry is required, so a second session's cursor or none at all fails here before
    // the value is read.
    assertEquals(1, prefs.getAll().size());
    return (String) prefs.getAll().values().iterator().next();
  }

  /**
   * The sleep gives background threads time to post their work; idle then runs whatever reached
   * the main looper, including broadcasts.
   */
  private static void idle() throws InterruptedException {
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Up to 200 rounds of about 200 ms each, some 40 s in all; the final idle runs anything posted
   * during the last check. It never fails on timeout and leaves that to the caller's assertions.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      idle();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Sends one request straight to the server with the given bearer token, bypassing the app, and
   * returns only the status. A form body is sent only when form is non-null, and the connection is
   * closed afterwards. getResponseCode returns 401 rather than throwing, which the tests compare
   * against.
   */
  private static int http(String method, String path, String token, String form) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
    connection.setRequestMethod(method);
    connection.setRequestProperty("Authorization", "Bearer " + token);
    if (form != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    try {
      return connection.getResponseCode();
    } finally {
      connection.disconnect();
    }
  }
}
