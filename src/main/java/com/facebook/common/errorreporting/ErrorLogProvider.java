package com.facebook.common.errorreporting;

/** Supplies a recent log text that goes with each error report. */
public interface ErrorLogProvider {
  String getLog();
}
