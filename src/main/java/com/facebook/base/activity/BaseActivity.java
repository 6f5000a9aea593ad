/*
 * Creates an activity in three steps: the subclass's pre-setup, the framework's onCreate, then
 * adding every injected ActivityListener before the subclass's onActivityCreate. Afterwards it
 * forwards resume, key-up and menu callbacks through one ActivityListeners list. The activity is
 * also its own FragmentHost, and its refresh rebuilds the options menu.
 */
package com.facebook.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.base.host.FragmentHost;
import com.facebook.inject.FbInjector;
import com.google.common.base.Optional;

/**
 * Base of the app's AppCompat activities: gives the injector, splits creation into
 * {@link #onBeforeActivityCreate} (before the framework's onCreate) and {@link #onActivityCreate}
 * (after it), takes the app's bound ActivityListener set, and passes resume, key and menu events
 * to the added {@link ActivityListener}s.
 */
public abstract class BaseActivity extends AppCompatActivity implements FragmentHost {
  private final ActivityListeners activityListeners = new ActivityListeners();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    onBeforeActivityCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Listeners are added after super.onCreate and before onActivityCreate, so any the subclass
    // adds there run after the injected ones.
    for (ActivityListener listener : getInjector().getSet(ActivityListener.class)) {
      addActivityListener(listener);
    }
    onActivityCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    // The framework's resume runs first, so listeners see an activity that is already resumed.
    super.onResume();
    activityListeners.onResume(this);
  }

  protected void onBeforeActivityCreate(Bundle savedInstanceState) {}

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
    // A listener's answer, true or false, replaces the framework's; only an absent one falls
    // through to super.onKeyUp.
    return handled.isPresent() ? handled.get() : super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The framework builds the menu and decides whether it shows. Listeners may add to it but
    // cannot change that result.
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
    // The || short-circuits, so super.onOptionsItemSelected runs only when no listener took the
    // item.
    return activityListeners.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  public FragmentActivity getHost() {
    return this;
  }

  @Override
  public void refresh() {
    supportInvalidateOptionsMenu();
  }
}
