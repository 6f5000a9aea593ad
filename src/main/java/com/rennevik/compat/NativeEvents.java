/*
 * Polls an HTTP endpoint for events on behalf of the logged-in session, hands each event to the
 * host app's push handlers, and sends outgoing events the same way. start runs a daemon loop that
 * calls pollOnce and then waits with a backoff that requestPoll can cut short; activity lifecycle
 * callbacks and a wake-up alarm also trigger polls. The session is read by reflection, and each
 * step that delivers or stores data first re-checks that the session is unchanged, holding the
 * session manager's lock. The poll cursor is kept per session in shared preferences and advances
 * only after its events were delivered.
 */
package com.rennevik.compat;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/** Bounded REST event poller feeding the stock Messenger MQTT handlers. */
public final class NativeEvents {
  private static final String ORIGIN = NativeEndpoints.ORIGIN;
  /**
   * Largest request body, in bytes (128 KiB); both publish and request reject larger payloads.
   */
  private static final int MAX_BODY = 128 * 1024;
  private static final int MAX_RESPONSE = 512 * 1024;
  /**
   * A response with more events than this is dropped whole by dispatch.
   */
  private static final int MAX_EVENTS = 100;
  private static final int CONNECT_TIMEOUT_MS = 8_000;
  /**
   * Caps every request timeout and read deadline at 8 seconds, whatever the caller asks for.
   */
  private static final int MAX_RESPONSE_MS = CONNECT_TIMEOUT_MS;
  private static final int SHORT_TIMEOUT_MS = 2_000;
  private static final int NORMAL_TIMEOUT_MS = 8_000;
  private static final int REQUEST_DEADLINE_MS = NORMAL_TIMEOUT_MS;
  private static final int SLOW_TIMEOUT_MS = 30_000;
  private static final int IDLE_TIMEOUT_MS = 300_000;
  /**
   * An already armed alarm is not re-set more often than once a minute.
   */
  private static final long ALARM_REFRESH_MS = 60_000L;
  /**
   * The alarm is one-shot and fires 120 seconds after it is set; each successful poll re-arms it.
   */
  private static final int ALARM_INTERVAL_MS = 120_000;
  private static final int ALARM_REQUEST = 312;
  /**
   * The backoff shift uses at most four failures, so this cap only keeps the counter bounded.
   */
  private static final int MAX_FAILURES = 6;

  private static final AtomicBoolean STARTED = new AtomicBoolean();
  /**
   * Set while a poll runs, so the scheduler thread and the service never poll at the same time;
   * the later caller simply returns.
   */
  private static final AtomicBoolean POLLING = new AtomicBoolean();
  /**
   * Publish ids start at 1 and increase for the life of the process.
   */
  private static final AtomicInteger IDS = new AtomicInteger(1);
  /**
   * A single thread, so queued publishes are sent one at a time in call order.
   */
  private static final ExecutorService SEND = Executors.newSingleThreadExecutor();
  private static final Object WAKE = new Object();
  /**
   * Guarded by WAKE; each requestPoll bumps it so the scheduler can tell whether a wake-up arrived
   * while it was polling.
   */
  private static long wakeGeneration;

  private static volatile Context context;
  /**
   * Key of the session the cursor belongs to; empty means no session is being polled.
   */
  private static volatile String activeKey = "";
  private static volatile String cursor = "";
  private static volatile int failures;
  /**
   * Number of started activities, floored at zero; it picks the shorter foreground backoff and is
   * sent with each poll.
   */
  private static volatile int foreground;
  /**
   * Elapsed realtime of the last committed poll; ready treats it as fresh for 45 seconds.
   */
  private static volatile long lastSuccess;
  private static volatile boolean alarmArmed;
  private static volatile long lastAlarmSchedule;

  /**
   * Snapshot of a login; key joins uid and token, so a new token counts as a different session
   * even for the same user.
   */
  private static final class Session {
    final Object manager;
    final String uid;
    final String token;
    final String key;

    Session(Object manager, String uid, String token) {
      this.manager = manager;
      this.uid = uid;
      this.token = token;
      this.key = uid + ":" + token;
    }
  }

  private NativeEvents() {}

  /** Starts the poll scheduler once, and only in the main process. */
  public static void start(Context appContext) {
    if (appContext == null) {
      return;
    }
    context = appContext.getApplicationContext();
    ActivityManager manager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    boolean mainProcess = false;
    if (manager != null && manager.getRunningAppProcesses() != null) {
      for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
        // The main process is the one whose name equals the package name; any other process
        // returns without starting anything.
        if (process.pid == android.os.Process.myPid()
            && context.getPackageName().equals(process.processName)) {
          mainProcess = true;
        }
      }
    }
    if (!mainProcess) {
      return;
    }
    // Only the first call in the process gets past here, so the callbacks and the loop thread are
    // set up once.
    if (!STARTED.compareAndSet(false, true)) {
      return;
    }
    if (context instanceof android.app.Application) {
      ((android.app.Application) context)
          .registerActivityLifecycleCallbacks(
              new android.app.Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(android.app.Activity activity, Bundle state) {}
                @Override
                public void onActivityStarted(android.app.Activity activity) {
                  // Each start and stop also wakes the scheduler, so a poll follows every change
                  // in foreground state.
                  foreground++;
                  requestPoll();
                }
                @Override
                public void onActivityResumed(android.app.Activity activity) {
                  requestPoll();
                }
                @Override
                public void onActivityPaused(android.app.Activity activity) {}
                @Override
                public void onActivityStopped(android.app.Activity activity) {
                  foreground = Math.max(0, foreground - 1);
                  requestPoll();
                }
                @Override
                public void onActivitySaveInstanceState(android.app.Activity activity, Bundle state) {}
                @Override
                public void onActivityDestroyed(android.app.Activity activity) {}
              });
    }
    Thread thread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                while (true) {
                  long observedGeneration;
                  synchronized (WAKE) {
                    // The generation is read before polling, so a requestPoll that lands during
                    // pollOnce makes the wait below be skipped.
                    observedGeneration = wakeGeneration;
                  }
                  pollOnce(context);
                  // Exponential backoff on failures, capped per foreground state.
                  long base =
                      foreground > 0 ? SHORT_TIMEOUT_MS : SLOW_TIMEOUT_MS;
                  long maximum =
                      foreground > 0 ? SLOW_TIMEOUT_MS : IDLE_TIMEOUT_MS;
                  // For example, in the foreground with failures = 3 the wait is 2000 << 3 = 16000
                  // ms, and at four or more failures 32000 is capped to 30000; in the background
                  // four failures give 480000, capped to 300000.
                  long wait = Math.min(maximum, base << Math.min(failures, 4));
                  synchronized (WAKE) {
                    // If the generation moved, a wake-up already happened, so the loop polls again
                    // at once instead of waiting.
                    if (observedGeneration == wakeGeneration) {
                      try {
                        WAKE.wait(wait);
                      } catch (InterruptedException e) {
                        // Interruption ends the loop for good; start never creates another thread
                        // because STARTED stays set.
                        Thread.currentThread().interrupt();
                        return;
                      }
                    }
                  }
                }
              }
            },
            "Nimbus events");
    thread.setDaemon(true);
    thread.start();
  }

  /** Resets the failure backoff and wakes the scheduler for an immediate poll. */
  public static void requestPoll() {
    // Clearing failures makes the next wait use the base delay.
    failures = 0;
    synchronized (WAKE) {
      wakeGeneration++;
      WAKE.notifyAll();
    }
  }

  /**
   * Resolves the host app's injector by reflection; throws if the class or method is absent.
   */
  private static Object injector() throws Exception {
    return Class.forName("com.facebook.inject.FbInjector")
        .getMethod("get", Context.class)
        .invoke(null, context);
  }

  private static Session session() {
    try {
      Object injector = injector();
      Object manager =
          Class.forName("com.facebook.inject.InjectorApi")
              .getMethod("getInstance", Class.class)
              .invoke(injector, Class.forName("com.facebook.auth.session.AuthSessionManager"));
      // Any reflection failure, including a missing class, yields null instead of an exception.
      return session(manager);
    } catch (Throwable t) {
      return null;
    }
  }

  private static Session session(Object manager) {
    try {
      Object value = manager.getClass().getMethod("getViewerContext").invoke(manager);
      if (value == null) {
        return null;
      }
      String uid = (String) value.getClass().getMethod("getUserId").invoke(value);
      String token = (String) value.getClass().getMethod("getAuthToken").invoke(value);
      // A non-numeric uid or a token shorter than 8 characters is treated as logged out.
      if (uid == null || !uid.matches("[0-9]+") || token == null || token.length() < 8) {
        return null;
      }
      return new Session(manager, uid, token);
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Re-reads the session from the same manager; false after logout or when the uid or token
   * changed.
   */
  private static boolean current(Session captured) {
    Session current = session(captured.manager);
    return current != null && current.key.equals(captured.key);
  }

  /** Returns the logged-in user id, or null for missing or malformed sessions. */
  public static String authenticatedUserId() {
    Session current = session();
    return current == null ? null : current.uid;
  }

  /** True while at least one activity is started. */
  public static boolean isForegroundActivity() {
    return foreground > 0;
  }

  /** Logs a notification decision reason if it is a short identifier. */
  public static void notificationDecision(String reason) {
    if (reason != null && reason.matches("[a-zA-Z0-9_]{1,64}")) {
      android.util.Log.i("NimbusNotification", reason);
    }
  }

  /** True only for the current logged-in account and a recent successful poll. */
  public static boolean ready() {
    Session current = session();
    // For example, a poll committed 30 seconds ago still counts as ready, one committed 50 seconds
    // ago does not.
    return current != null
        && current.key.equals(activeKey)
        && SystemClock.elapsedRealtime() - lastSuccess < 45_000L;
  }

  /** Runs a single poll unless one is already running. */
  public static void pollOnce(Context appContext) {
    if (appContext != null) {
      context = appContext.getApplicationContext();
    }
    // A second concurrent caller returns at once without polling.
    if (context == null || !POLLING.compareAndSet(false, true)) {
      return;
    }
    try {
      Session firstSession = session();
      if (firstSession == null) {
        // With no session the state is cleared, so the next login reloads its own cursor, and the
        // alarm is disarmed.
        activeKey = "";
        cursor = "";
        lastSuccess = 0L;
        schedule(false);
        return;
      }
      // On a new session key the cursor stored for that key is loaded, or an empty one on its
      // first poll.
      if (!firstSession.key.equals(activeKey)) {
        activeKey = firstSession.key;
        lastSuccess = 0L;
        cursor =
            context
                .getSharedPreferences("rennevik_event_cursors", Context.MODE_PRIVATE)
                .getString(cursorKey(firstSession), "");
      }
      JSONObject response =
          request(
              firstSession,
              "/me/rennevik_messenger_events?cursor="
                  + URLEncoder.encode(cursor, "UTF-8")
                  + "&foreground="
                  + (foreground > 0 ? "1" : "0"),
              null,
              REQUEST_DEADLINE_MS);
      // If the session changed while the request ran, the response is dropped and nothing is
      // stored.
      if (!current(firstSession)) {
        return;
      }
      // Events are delivered before the cursor advances, so if dispatch throws, the same events
      // are requested again on the next poll.
      dispatch(firstSession, response);
      // Holding the manager's lock keeps the session check and the cursor write together; commit
      // writes synchronously before the lock is released.
      synchronized (firstSession.manager) {
        if (!current(firstSession)) {
          return;
        }
        // A response without a cursor keeps the previous one.
        cursor = response.optString("cursor", cursor);
        context
            .getSharedPreferences("rennevik_event_cursors", Context.MODE_PRIVATE)
            .edit()
            .putString(cursorKey(firstSession), cursor)
            .commit();
        lastSuccess = SystemClock.elapsedRealtime();
        failures = 0;
        schedule(true);
      }
    } catch (Throwable t) {
      // Each failed poll raises failures by one up to MAX_FAILURES; the alarm stays armed only
      // while a session exists.
      failures = Math.min(MAX_FAILURES, failures + 1);
      schedule(session() != null);
      diagnostic("poll", t);
    } finally {
      POLLING.set(false);
    }
  }

  private static JSONObject request(
      Session session, String path, JSONObject body, int maximumMs) throws Exception {
    // The timeout is clamped to 1000..8000 ms, so 500 becomes 1000 and 30000 becomes 8000; the
    // same value serves as connect timeout, read timeout and overall read deadline.
    long requestDeadline =
        SystemClock.elapsedRealtime() + Math.min(MAX_RESPONSE_MS, Math.max(1_000, maximumMs));
    URL url = new URL(ORIGIN + path);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    try {
      if (connection instanceof javax.net.ssl.HttpsURLConnection) {
        ((javax.net.ssl.HttpsURLConnection) connection)
            .setSSLSocketFactory(SecureSocketFactory.get());
      }
      // Redirects are not followed; a 3xx status counts as a rejection below.
      connection.setInstanceFollowRedirects(false);
      connection.setConnectTimeout(Math.min(MAX_RESPONSE_MS, Math.max(1_000, maximumMs)));
      connection.setReadTimeout(Math.min(MAX_RESPONSE_MS, Math.max(1_000, maximumMs)));
      connection.setRequestProperty("Authorization", "Bearer " + session.token);
      connection.setRequestProperty("User-Agent", "Orca-Android/3.1.2 NimbusMessenger/3.1.2");
      connection.setRequestProperty("Accept", "application/json");
      // Identity encoding means MAX_RESPONSE counts the bytes exactly as received.
      connection.setRequestProperty("Accept-Encoding", "identity");
      if (body != null) {
        byte[] data = body.toString().getBytes("UTF-8");
        // An oversized body fails before anything is written.
        if (data.length > MAX_BODY) {
          throw new java.io.IOException("Event too large");
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setFixedLengthStreamingMode(data.length);
        OutputStream output = connection.getOutputStream();
        try {
          output.write(data);
        } finally {
          output.close();
        }
      }
      int status = connection.getResponseCode();
      if (status < 200 || status >= 300) {
        throw new java.io.IOException("Event request rejected");
      }
      InputStream input = connection.getInputStream();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
          // The deadline is checked only between reads; a single stalled read is bounded by the
          // read timeout instead.
          if (SystemClock.elapsedRealtime() > requestDeadline) {
            throw new java.io.IOException("Event deadline exceeded");
          }
          // For example, with 522000 bytes buffered, a further 4096-byte read would pass 524288
          // and aborts the request.
          if (output.size() + read > MAX_RESPONSE) {
            throw new java.io.IOException("Event response too large");
          }
          output.write(buffer, 0, read);
        }
      } finally {
        input.close();
      }
      // The body must be a JSON object; anything else throws and the caller treats it as a
      // failure.
      return new JSONObject(new String(output.toByteArray(), "UTF-8"));
    } finally {
      connection.disconnect();
    }
  }

  @SuppressWarnings("unchecked")
  private static void dispatch(Session session, JSONObject response) throws Exception {
    JSONArray events = response.optJSONArray("events");
    // A missing array or more than MAX_EVENTS entries returns without delivering anything and
    // without an error, so pollOnce still advances the cursor.
    if (events == null || events.length() > MAX_EVENTS) {
      return;
    }
    Object injector = injector();
    // The handler set and onMessage are resolved once per batch, before any event is delivered.
    Object handlers =
        Class.forName("com.facebook.inject.InjectorApi")
            .getMethod("getSet", Class.class)
            .invoke(injector, Class.forName("com.facebook.push.mqtt.MqttPushHandler"));
    Method method =
        Class.forName("com.facebook.push.mqtt.MqttPushHandler")
            .getMethod("onMessage", String.class, byte[].class);
    for (int i = 0; i < events.length(); i++) {
      JSONObject event = events.getJSONObject(i);
      String topic = event.getString("topic");
      // Topics not starting with a slash or longer than 96 characters are skipped; a missing topic
      // throws and ends the batch.
      if (!topic.startsWith("/") || topic.length() > 96) {
        continue;
      }
      Object payload = event.get("payload");
      // A string payload is sent as its UTF-8 bytes; any other JSON value is serialised with
      // toString first.
      byte[] data =
          (payload instanceof String ? (String) payload : payload.toString()).getBytes("UTF-8");
      if (data.length > 128 * 1024) {
        continue;
      }
      // The session is re-checked per event under the manager's lock, so delivery stops at the
      // first event after a logout.
      synchronized (session.manager) {
        if (!current(session)) {
          return;
        }
        // Response topics go out as local broadcasts; all others go to the MQTT handlers.
        if ("/send_message_response".equals(topic)
            || "/mark_thread_response".equals(topic)
            || "/create_thread_response".equals(topic)) {
          Class<?> broadcast = Class.forName("android.support.v4.content.LocalBroadcastManager");
          Object manager = broadcast.getMethod("getInstance", Context.class).invoke(null, context);
          Intent intent = new Intent("com.facebook.push.mqtt.ACTION_MQTT_PUBLISH_ARRIVED");
          intent.putExtra("topic_name", topic);
          intent.putExtra("payload", data);
          broadcast.getMethod("sendBroadcast", Intent.class).invoke(manager, intent);
        } else {
          // Every handler in the set receives the event; the first one to fail is logged and its
          // exception ends the whole batch.
          for (Object listener : (Set<Object>) handlers) {
            try {
              method.invoke(listener, topic, data);
            } catch (Throwable failure) {
              diagnostic("dispatch " + topic + " " + listener.getClass().getName(), failure);
              if (failure instanceof Exception) {
                throw (Exception) failure;
              }
              throw new Exception(failure);
            }
          }
        }
      }
    }
  }

  /** Queues an event for sending; returns its id, or -1 if it cannot be sent. */
  public static int publish(String topic, byte[] payload, final Object callback) {
    final Session session = session();
    if (session == null || topic == null || payload == null || payload.length > MAX_BODY) {
      return -1;
    }
    // The id is taken before sending, so it is returned at once and the outcome arrives only
    // through the callback.
    final int id = IDS.getAndIncrement();
    SEND.execute(
        new Runnable() {
          @Override
          public void run() {
            // Runs on SEND, so it waits behind earlier publishes.
            boolean success = send(session, topic, payload, MAX_RESPONSE_MS);
            // No callback is made if the session changed while sending.
            if (!current(session)) {
              return;
            }
            if (callback != null) {
              try {
                // The callback gets a no-argument onSuccess or onFailure; anything it throws is
                // ignored.
                Class.forName("com.facebook.mqtt.MqttPublishListener")
                    .getMethod(success ? "onSuccess" : "onFailure")
                    .invoke(callback);
              } catch (Throwable ignored) {
              }
            }
          }
        });
    return id;
  }

  /** Sends an event and waits until the server has accepted it. */
  public static boolean publishAndWait(String topic, byte[] payload, long deadlineMs) {
    Session session = session();
    // The deadline is clamped before the cast, so 60000 becomes 8000 and 0 becomes 1000.
    return session != null
        && send(
            session,
            topic,
            payload,
            (int) Math.min(MAX_RESPONSE_MS, Math.max(1_000, deadlineMs)));
  }

  private static boolean send(Session session, String topic, byte[] payload, int timeoutMs) {
    try {
      if (!current(session)) {
        return false;
      }
      JSONObject body = new JSONObject();
      body.put("topic", topic);
      // The payload bytes must decode to a JSON object; otherwise the catch below returns false.
      body.put("payload", new JSONObject(new String(payload, "UTF-8")));
      JSONObject response =
          request(session, "/me/rennevik_messenger_event", body, timeoutMs);
      // Acceptance needs the response field ok to be true; events carried in that response are
      // then delivered too.
      if (current(session) && response.optBoolean("ok", false)) {
        try {
          dispatch(session, response);
        } catch (Throwable t) {
          // A failure here is only logged and does not turn the accepted send into a failure.
          diagnostic("committed response dispatch", t);
        }
        // Success still needs the same session once delivery is done.
        return current(session);
      }
    } catch (Throwable t) {
    }
    return false;
  }


  /**
   * Logs the root cause's class and up to six frames, never its message; the cause chain is
   * followed at most eight steps and stops at a self-referencing cause.
   */
  private static void diagnostic(String context, Throwable failure) {
    Throwable root = failure;
    for (int i = 0; i < 8 && root.getCause() != null && root.getCause() != root; i++) {
      root = root.getCause();
    }
    StringBuilder message = new StringBuilder(context).append(": ").append(root.getClass().getSimpleName());
    StackTraceElement[] frames = root.getStackTrace();
    for (int i = 0; i < Math.min(6, frames.length); i++) {
      message
          .append(" at ")
          .append(frames[i].getClassName())
          .append('.')
          .append(frames[i].getMethodName())
          .append(':')
          .append(frames[i].getLineNumber());
    }
    android.util.Log.w("NimbusEvents", message.toString());
  }

  private static void schedule(boolean armed) {
    if (context == null) {
      return;
    }
    long now = SystemClock.elapsedRealtime();
    // An armed alarm set less than ALARM_REFRESH_MS ago is left alone, which limits how often
    // successful polls reschedule.
    if (armed && alarmArmed && now - lastAlarmSchedule < ALARM_REFRESH_MS) {
      return;
    }
    // Disarming when nothing is armed needs no AlarmManager call.
    if (!armed && !alarmArmed) {
      return;
    }
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, NativeEventReceiver.class);
    intent.setAction("com.rennevik.orca.POLL_EVENTS");
    // The fixed request code and identical intent make this PendingIntent match the earlier one,
    // so cancel removes the previous alarm.
    PendingIntent pending =
        PendingIntent.getBroadcast(
            context,
            ALARM_REQUEST,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    alarms.cancel(pending);
    if (armed) {
      // ELAPSED_REALTIME_WAKEUP wakes the device to deliver the broadcast, whose receiver starts
      // the service.
      alarms.set(
          AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime() + ALARM_INTERVAL_MS,
          pending);
    }
    alarmArmed = armed;
    lastAlarmSchedule = now;
  }

  /**
   * Lowercase hex of SHA-256 over uid:token, 64 characters, so each token gets its own cursor and
   * the preferences hold no raw token.
   */
  private static String cursorKey(Session session) throws Exception {
    byte[] digest =
        MessageDigest.getInstance("SHA-256").digest(session.key.getBytes("UTF-8"));
    StringBuilder result = new StringBuilder();
    for (byte value : digest) {
      result.append(String.format(Locale.US, "%02x", value & 0xff));
    }
    return result.toString();
  }
}
