package com.facebook.common.systemservice;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/**
 * Provide a convenient way to get the FragmentManager from the activity.
 */
public final class FragmentManagerProvider extends AbstractProvider {
  /**
   * Finds the Activity through ActivityProvider and returns its support FragmentManager, or null
   * when that Activity is not a FragmentActivity.
   */
  public static FragmentManager getFragmentManager(InjectorApi injector) {
    return FragmentManagerProvider.fragmentManagerFromInjector(injector);
  }

  private FragmentManagerProvider() {}

  @Override
  public final Object get() {
    return fragmentManagerFromSelf();
  }

  private static FragmentManager fragmentManagerFromInjector(InjectorApi injector) {
    Activity activity = ActivityProvider.getActivity(injector);
    // Only FragmentActivity offers getSupportFragmentManager; instanceof is false for null, so a
    // missing Activity also falls through to null.
    if (activity instanceof FragmentActivity) {
      return ((FragmentActivity) activity).getSupportFragmentManager();
    }
    return null;
  }

  private FragmentManager fragmentManagerFromSelf() {
    // Passes this provider as the InjectorApi, so the Activity comes from the provider's own
    // Context lookup; callers of get must handle the same null result.
    Activity activity = ActivityProvider.getActivity(this);
    if (activity instanceof FragmentActivity) {
      return ((FragmentActivity) activity).getSupportFragmentManager();
    }
    return null;
  }
}
