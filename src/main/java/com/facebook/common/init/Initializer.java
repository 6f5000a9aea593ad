package com.facebook.common.init;

/** Work done once when the app starts. */
public interface Initializer {
  void init();
}
