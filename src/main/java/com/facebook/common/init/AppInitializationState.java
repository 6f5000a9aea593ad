package com.facebook.common.init;

import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.InjectorApi;

import java.util.ArrayList;
import java.util.List;

/** Whether the app has finished initializing; listeners hear of it on the UI thread. */
public class AppInitializationState {
  private final Handler uiHandler = new Handler(Looper.getMainLooper());
  private final List<InitListener> listeners = new ArrayList<InitListener>();
  private boolean initialized;

  public static AppInitializationState getInstance(InjectorApi injector) {
    return injector.getInstance(AppInitializationState.class);
  }

  public synchronized boolean isInitialized() {
    return initialized;
  }

  /** Adds a listener; if the app is already initialized it is told right away (posted). */
  public void addListener(final InitListener listener) {
    synchronized (this) {
      if (!initialized) {
        listeners.add(listener);
        return;
      }
    }
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onInitialized();
      }
    });
  }

  public void setInitialized() {
    final List<InitListener> toNotify;
    synchronized (this) {
      if (initialized) {
        return;
      }
      initialized = true;
      toNotify = new ArrayList<InitListener>(listeners);
      listeners.clear();
    }
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        for (InitListener listener : toNotify) {
          listener.onInitialized();
        }
      }
    });
  }
}
