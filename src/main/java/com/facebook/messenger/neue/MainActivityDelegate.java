package com.facebook.messenger.neue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.R;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.auth.session.AuthSession;
import com.facebook.base.activity.DelegatingFbActivity;
import com.facebook.base.activity.FbActivityDelegate;
import com.facebook.base.activity.UpNavigationType;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.messenger.reflex.IsReflexNeueAppEnabled;
import com.facebook.orca.analytics.OrcaEventLogger;
import com.facebook.orca.login.OrcaSilentLoginFragment;
import com.facebook.orca.neue.annotations.IsNeueNuxPending;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.reflex.view.ReflexViewFactory;

/**
 * The behaviour of {@link MainActivity}: without a session it first shows the silent login; then
 * it shows {@link MessengerHomeFragment} as the whole content, opens the threads it picks and sends
 * back and up presses to it.
 */
public class MainActivityDelegate extends FbActivityDelegate
    implements OrcaSilentLoginFragment.Listener {
  private static final String HOME_FRAGMENT_TAG = "messenger_home_fragment";
  private static final String LOGIN_FRAGMENT_TAG = "silent_login_fragment";

  OrcaEventLogger logger;
  private MessengerHomeFragment homeFragment;

  public MainActivityDelegate() {
  }

  /**
   * With the gate on, the home screen inflates the Reflex views. The substitution goes in before
   * AppCompat installs its own factory (in the framework's onCreate) and hands it every other tag.
   */
  @Override
  protected void onBeforeActivityCreate(Bundle savedInstanceState) {
    DelegatingFbActivity activity = getActivity();
    if (activity.getInjector().getInstance(Boolean.class, IsReflexNeueAppEnabled.class)) {
      activity.getInjector().getInstance(ReflexViewFactory.class).install(
          activity.getLayoutInflater(), (LayoutInflater.Factory2) activity.getDelegate());
    }
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    DelegatingFbActivity activity = getActivity();
    this.logger = OrcaEventLogger.getInstance(activity.getInjector());
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    if (!activity.getInjector().getInstance(AuthSession.class).isLoggedIn()) {
      OrcaSilentLoginFragment login =
          (OrcaSilentLoginFragment) fragmentManager.findFragmentByTag(LOGIN_FRAGMENT_TAG);
      if (login == null) {
        login = new OrcaSilentLoginFragment();
        fragmentManager.beginTransaction().add(android.R.id.content, login, LOGIN_FRAGMENT_TAG).commit();
      }
      login.setListener(this);
      return;
    }
    showHome(fragmentManager);
  }

  @Override
  public void onSilentLoginFinished(boolean loggedIn) {
    if (!loggedIn) {
      getActivity().finish();
      return;
    }
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    fragmentManager.beginTransaction()
        .remove(fragmentManager.findFragmentByTag(LOGIN_FRAGMENT_TAG))
        .commitAllowingStateLoss();
    showHome(fragmentManager);
  }

  private void showHome(FragmentManager fragmentManager) {
    // After a restart the fragment manager has brought the home fragment back already.
    this.homeFragment = (MessengerHomeFragment) fragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG);
    if (this.homeFragment == null) {
      this.homeFragment = new MessengerHomeFragment();
      fragmentManager.beginTransaction()
          .add(android.R.id.content, this.homeFragment, HOME_FRAGMENT_TAG)
          .commitAllowingStateLoss();
      // A new start, signed in: the first-run flow (no flow named) opens over it while it is due.
      DelegatingFbActivity activity = getActivity();
      if (activity.getInjector().getInstance(Boolean.class, IsNeueNuxPending.class)) {
        activity.startActivity(new Intent(activity, NeueNuxActivity.class));
      }
    }
    this.homeFragment.setThreadSelectionListener(new NeueMeThreadClickListener(this));
  }

  @Override
  protected boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      new NeueMeUpNavListener(this).onUpNavigation(UpNavigationType.ACTION_BAR_HOME, null);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onBackPressed() {
    return this.homeFragment != null && this.homeFragment.onBackPressed();
  }

  public AnalyticsTag getAnalyticsModule() {
    return AnalyticsTag.NEUE_MAIN_ACTIVITY_NAME;
  }

  public String getActivityName() {
    return "neue_main";
  }

  /** Search is offered on the people tab only. */
  public boolean isSearchEnabled() {
    return this.homeFragment != null
        && TabPagerAdapter.getTabName(TabPagerAdapter.PEOPLE_TAB).equals(this.homeFragment.getCurrentTabName());
  }

  public View getContentView() {
    return getActivity().findViewById(android.R.id.content);
  }

  /** Puts the home screen's items for its current tab into {@code menu}. */
  public void setupMenu(Menu menu) {
    if (this.homeFragment != null) {
      this.homeFragment.onCreateOptionsMenu(menu, getActivity().getMenuInflater());
    }
  }

  /** Opens the thread in the thread view; {@code trigger} names what opened it. */
  static void openThread(MainActivityDelegate delegate, ThreadViewSpec threadViewSpec, String trigger) {
    DelegatingFbActivity activity = delegate.getActivity();
    Intent intent = new Intent(activity, ThreadViewActivity.class);
    intent.putExtra("thread_view_spec", threadViewSpec);
    intent.putExtra("trigger", trigger);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.orca_enter_from_right, R.anim.orca_fading_exit);
  }

  /**
   * Logs the navigation ({@code clickPoint} says how it was asked for) and goes back to the first
   * tab, as up from any tab of the home screen leads there.
   */
  static void navigate(MainActivityDelegate delegate, String clickPoint) {
    delegate.logger.logEvent("neue_main_navigate_" + clickPoint);
    if (delegate.homeFragment != null) {
      delegate.homeFragment.onBackPressed();
    }
  }
}
