/*
 * Supplies the Activity behind the current injection Context, either statically from a given
 * injector or as this provider's get result. Both paths resolve Context and let
 * ContextUtils.findContextOfType search it for an Activity, so the two results differ only in
 * which injector supplies the Context.
 */
package com.facebook.common.systemservice;

import android.app.Activity;
import android.content.Context;

import com.facebook.base.context.ContextUtils;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

public final class ActivityProvider extends AbstractProvider {
  public static Activity getActivity(InjectorApi injector) {
    return ActivityProvider.activityFromInjector(injector);
  }

  private ActivityProvider() {}

  @Override
  public final Object get() {
    return activityFromSelf();
  }

  private static Activity activityFromInjector(InjectorApi injector) {
    Context context = injector.getInstance(Context.class);
    return ContextUtils.findContextOfType(context, Activity.class);
  }

  private Activity activityFromSelf() {
    // Uses this provider's own getInstance instead of an injector argument.
    Context context = getInstance(Context.class);
    return ContextUtils.findContextOfType(context, Activity.class);
  }
}
