package com.facebook.debug.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's log, written to android.util.Log. A tag is a class (its simple name is used) or a
 * text. Messages with arguments are format strings; a Throwable as the last argument is also
 * logged with its stack trace. Levels below the current log level are dropped.
 */
public final class DebugLog {
  private static volatile int logLevel = Log.DEBUG;

  private DebugLog() {}

  public static void setLogLevel(int level) {
    logLevel = level;
  }

  public static int getLogLevel() {
    return logLevel;
  }

  public static boolean isLoggable(int level) {
    return level >= logLevel;
  }

  public static void verbose(Object tag, String message, Object... args) {
    write(Log.VERBOSE, tag, message, args);
  }

  public static void debug(Object tag, String message, Object... args) {
    write(Log.DEBUG, tag, message, args);
  }

  public static void d(Object tag, String message, Object... args) {
    write(Log.DEBUG, tag, message, args);
  }

  public static void info(Object tag, String message, Object... args) {
    write(Log.INFO, tag, message, args);
  }

  public static void warn(Object tag, String message, Object... args) {
    write(Log.WARN, tag, message, args);
  }

  public static void error(Object tag, String message, Object... args) {
    write(Log.ERROR, tag, message, args);
  }

  public static void e(Object tag, String message, Object... args) {
    write(Log.ERROR, tag, message, args);
  }

  public static void log(Object tag, String message, Object... args) {
    write(Log.DEBUG, tag, message, args);
  }

  /** Logs at the level the config names. */
  public static void log(LogConfig config, Object tag, String message, Throwable throwable) {
    write(config.getLevel(), tag, message, new Object[] {throwable});
  }

  /** Logs (at debug level) only when the limiter allows it. */
  public static void logThrottled(LogLimiter limiter, Object tag, String message, Object[] args) {
    if (isLoggable(Log.DEBUG) && limiter.tryLog()) {
      write(Log.DEBUG, tag, message, args);
    }
  }

  private static void write(int level, Object tag, String message, Object[] args) {
    if (!isLoggable(level)) {
      return;
    }
    String tagName = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    Throwable throwable = null;
    String text = message;
    if (args != null && args.length > 0) {
      Object last = args[args.length - 1];
      if (last instanceof Throwable) {
        throwable = (Throwable) last;
      }
      if (message != null && message.indexOf('%') >= 0) {
        try {
          text = String.format(Locale.US, message, args);
        } catch (IllegalFormatException e) {
          text = message;
        }
      }
    }
    if (throwable != null) {
      text = text + '\n' + Log.getStackTraceString(throwable);
    }
    Log.println(level, tagName, String.valueOf(text));
  }
}
