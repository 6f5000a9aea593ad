package com.facebook.common.init;

/** Told once when the app has finished initializing. */
public abstract class InitListener {
  public abstract void onInitialized();
}
