package com.rennevik.compat;

/** Endpoint constants for the native compatibility layer. */
public final class NativeEndpoints {
  /** Origin that all event requests are sent to; the setting {@code app.server.url} overrides it. */
  public static final String ORIGIN = System.getProperty("app.server.url", "https://graph.nimbus.example");
}
