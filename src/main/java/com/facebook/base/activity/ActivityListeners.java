/*
 * Keeps an activity's listeners in insertion order and passes each activity event to them. Key
 * events and menu-item selections stop at the first listener that answers, while resume and
 * menu-building events reach every listener.
 */
package com.facebook.base.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/** The listeners of one activity, called in the order they were added. */
final class ActivityListeners {
  /**
   * Duplicates are kept, so a listener added twice is called twice for each event.
   */
  private final List<ActivityListener> listeners = new ArrayList<>();

  void add(ActivityListener listener) {
    listeners.add(listener);
  }

  Optional<Boolean> handleKeyEvent(Activity activity, int keyCode, KeyEvent event) {
    for (ActivityListener listener : listeners) {
      Optional<Boolean> handled = listener.handleKeyEvent(activity, keyCode, event);
      // A present Optional ends the search even when it holds false. For example, if the first
      // listener returns false and the second true, false is returned and the second is never
      // asked.
      if (handled.isPresent()) {
        return handled;
      }
    }
    return Optional.absent();
  }

  void onResume(Activity activity) {
    for (ActivityListener listener : listeners) {
      listener.onResume(activity);
    }
  }

  void onCreateOptionsMenu(Activity activity, Menu menu) {
    for (ActivityListener listener : listeners) {
      listener.onCreateOptionsMenu(activity, menu);
    }
  }

  void onPrepareOptionsMenu(Activity activity, Menu menu) {
    for (ActivityListener listener : listeners) {
      listener.onPrepareOptionsMenu(activity, menu);
    }
  }

  boolean onOptionsItemSelected(Activity activity, MenuItem item) {
    for (ActivityListener listener : listeners) {
      // The first true stops the loop, so later listeners never see that item.
      if (listener.onOptionsItemSelected(activity, item)) {
        return true;
      }
    }
    return false;
  }
}
