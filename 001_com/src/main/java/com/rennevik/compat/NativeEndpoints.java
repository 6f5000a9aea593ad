package com.rennevik.compat;

/** Endpoint constants for the native compatibility layer. */
public final class NativeEndpoints {
  /** Origin that all event requests are sent to. */
  public static final String ORIGIN = "https://graph.nimbus.example";
}
