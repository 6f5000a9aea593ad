package com.facebook.base.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.inject.FbInjector;
import com.google.common.base.Optional;

/**
 * Base of the app's settings screens: a PreferenceActivity that gives the injector, runs
 * {@link #injectDependencies} before the framework's onCreate and {@link #onActivityCreate} after
 * it, takes the app's bound ActivityListener set, and passes resume, key and menu events
 * to the added {@link ActivityListener}s.
 */
public abstract class FbPreferenceActivity extends PreferenceActivity {
  private final ActivityListeners activityListeners = new ActivityListeners();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    injectDependencies();
    super.onCreate(savedInstanceState);
    for (ActivityListener listener : getInjector().getSet(ActivityListener.class)) {
      addActivityListener(listener);
    }
    onActivityCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    activityListeners.onResume(this);
  }

  protected void injectDependencies() {}

  protected void onActivityCreate(Bundle savedInstanceState) {}

  public FbInjector getInjector() {
    return FbInjector.get(this);
  }

  public View getView(int id) {
    return findViewById(id);
  }

  public void addActivityListener(ActivityListener listener) {
    activityListeners.add(listener);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Optional<Boolean> handled = activityListeners.handleKeyEvent(this, keyCode, event);
    return handled.isPresent() ? handled.get() : super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean shown = super.onCreateOptionsMenu(menu);
    activityListeners.onCreateOptionsMenu(this, menu);
    return shown;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean shown = super.onPrepareOptionsMenu(menu);
    activityListeners.onPrepareOptionsMenu(this, menu);
    return shown;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return activityListeners.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
  }
}
