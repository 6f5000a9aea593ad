/*
 * Drives the first-run flow. On creation, and on a new intent that names a different flow, it asks
 * the navigator for the first step. Each step calls navigateFrom when it is done, and navigate
 * turns the navigator's intent into a fragment swap. At the completion action, navigate instead
 * ends the flow and finishes with RESULT_OK. Every navigation, completion included, is first
 * logged with the flow, the destination and the request's log pairs. The navigator holds the
 * current flow, so setFlow has to come before any nextIntent call.
 */
package com.facebook.messenger.neue.nux;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.base.fragment.FragmentIntentBuilder;
import com.facebook.inject.FbInjector;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Hosts the first-run steps. The "flow_param" extra names the flow (full_nux_flow when absent);
 * {@link NuxNavigator} picks each next step, which this screen shows, and the flow's end closes it.
 */
public class NeueNuxActivity extends BaseActivity {
  public static final String ACTION_NUX_COMPLETE = "com.facebook.messenger.neue.nux.NeueNuxActivity.NUX_COMPLETE";

  private NuxNavigator navigator;
  private AnalyticsLogger analyticsLogger;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    FbInjector injector = getInjector();
    navigator = NuxNavigator.getInstance(injector);
    analyticsLogger = AnalyticsLogger.getInstance(injector);
    String flow = getIntent().getStringExtra("flow_param");
    // The flow is set even on re-creation, so the navigator knows it before a restored step asks
    // for the next one.
    navigator.setFlow(flow != null ? flow : "full_nux_flow");
    // After re-creation the fragment manager restores the shown step itself; navigating here as
    // well would stack a second first step.
    if (savedInstanceState == null) {
      navigate(navigator.nextIntent(new NuxNavigationRequest(null, null,
          new NavigationLogs(ImmutableMap.of("source_module", "nux_start")))));
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String flow = intent.getStringExtra("flow_param");
    // A repeated intent for the running flow is ignored, so the user keeps their place. Only a
    // different flow restarts from its first step, and setIntent makes later getIntent calls see
    // that intent.
    if (flow != null && !flow.equals(navigator.getFlow())) {
      setIntent(intent);
      navigator.setFlow(flow);
      navigate(navigator.nextIntent(new NuxNavigationRequest(null, null,
          new NavigationLogs(ImmutableMap.of("source_module", "nux_start")))));
    }
  }

  /** Asks the navigator for the step after {@code request} and shows it. */
  public void navigateFrom(NuxNavigationRequest request) {
    navigate(navigator.nextIntent(request));
  }

  /** Shows the step a {@link NuxNavigator} intent names, or closes the screen at the flow's end. */
  public void navigate(Intent intent) {
    String fragmentClass = intent.getStringExtra(FragmentIntentBuilder.EXTRA_FRAGMENT_CLASS);
    // Logged before the completion check so that finishing the flow is recorded too, with
    // dest_module "nux_complete".
    logNavigation(intent, fragmentClass);
    if (ACTION_NUX_COMPLETE.equals(intent.getAction())) {
      navigator.clearFlow();
      setResult(RESULT_OK);
      finish();
      return;
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (intent.getBooleanExtra(FragmentIntentBuilder.EXTRA_CLEAR_BACK_STACK, false)) {
      // Popping with a null name and the inclusive flag empties the whole back stack before the
      // new step is shown.
      fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    Fragment fragment = Fragment.instantiate(this, fragmentClass);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    int[] animations = intent.getIntArrayExtra(FragmentIntentBuilder.EXTRA_ANIMATIONS);
    if (animations != null) {
      // The array is read as enter, exit, pop enter and pop exit, so it needs at least four
      // entries.
      transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
    }
    transaction.replace(android.R.id.content, fragment);
    if (intent.getBooleanExtra(FragmentIntentBuilder.EXTRA_ADD_TO_BACK_STACK, false)) {
      transaction.addToBackStack(null);
    }
    transaction.commit();
  }

  private void logNavigation(Intent intent, String fragmentClass) {
    AnalyticsEvent event = new AnalyticsEvent("nux_navigation")
        .addParameter("flow", navigator.getFlow())
        .addParameter("dest_module", fragmentClass != null ? fragmentClass : "nux_complete");
    // Pairs from the request are added after flow and dest_module; for example, the first step
    // carries source_module nux_start.
    NavigationLogs logs = intent.getParcelableExtra("navigation_logs");
    if (logs != null) {
      for (Map.Entry<String, String> entry : logs.values.entrySet()) {
        event.addParameter(entry.getKey(), entry.getValue());
      }
    }
    analyticsLogger.reportEvent(event);
  }
}
