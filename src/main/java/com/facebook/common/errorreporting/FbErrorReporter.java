/*
 * Formats every report as one log entry. The first line holds the category and message, with a
 * repeat count when there is one. Then come the user id, each registered custom data entry, each
 * log provider's text and the cause's stack trace. Hard reports log at ERROR and soft reports at
 * WARN. The two registries are guarded by this object's lock, while the user id is a volatile
 * field read without it.
 */
package com.facebook.common.errorreporting;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's ErrorReporter: every report goes to android.util.Log with its custom data. */
public class FbErrorReporter implements ErrorReporter {
  private static final String TAG = "ErrorReporter";

  /**
   * LinkedHashMap keeps registration order in the output; registering an existing key replaces its
   * value.
   */
  private final Map<String, Object> customData = new LinkedHashMap<String, Object>();
  private final Map<String, ErrorLogProvider> logProviders =
      new LinkedHashMap<String, ErrorLogProvider>();
  private volatile String userId;

  @Override
  public void report(String category, String message) {
    write(Log.ERROR, category, message, null, 1);
  }

  @Override
  public void report(String category, String message, Throwable cause) {
    write(Log.ERROR, category, message, cause, 1);
  }

  @Override
  public void report(String category, Throwable cause) {
    // The cause's toString serves as the message, and a null cause gives the text "null".
    write(Log.ERROR, category, String.valueOf(cause), cause, 1);
  }

  @Override
  public void report(ErrorReport report) {
    write(Log.ERROR, report.getCategory(), report.getMessage(), report.getCause(),
        report.getCount());
  }

  @Override
  public void softReport(String category, String message) {
    write(Log.WARN, category, message, null, 1);
  }

  @Override
  public void softReport(String category, String message, Throwable cause) {
    write(Log.WARN, category, message, cause, 1);
  }

  @Override
  public synchronized void registerCustomData(String key, Object data) {
    customData.put(key, data);
  }

  @Override
  public void setUserId(String userId) {
    this.userId = userId;
  }

  public synchronized void registerLogProvider(String name, ErrorLogProvider provider) {
    logProviders.put(name, provider);
  }

  private void write(int priority, String category, String message, Throwable cause, int count) {
    StringBuilder text = new StringBuilder();
    text.append(category).append(": ").append(message);
    if (count > 1) {
      text.append(" (x").append(count).append(')');
    }
    if (userId != null) {
      text.append("\n  user: ").append(userId);
    }
    // The lock keeps registrations from changing the maps during iteration; each provider's getLog
    // runs while the lock is held.
    synchronized (this) {
      for (Map.Entry<String, Object> entry : customData.entrySet()) {
        text.append("\n  ").append(entry.getKey()).append(": ").append(entry.getValue());
      }
      for (Map.Entry<String, ErrorLogProvider> entry : logProviders.entrySet()) {
        text.append("\n  ").append(entry.getKey()).append(": ").append(entry.getValue().getLog());
      }
    }
    if (cause != null) {
      text.append('\n').append(Log.getStackTraceString(cause));
    }
    Log.println(priority, TAG, text.toString());
  }
}
