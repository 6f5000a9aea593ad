package com.facebook.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.inject.InjectorApi;

/**
 * Starts activities from any context: internal ones only within the app, external ones in other
 * apps. A context that is not an activity starts them in a new task.
 */
public class ActivityStarter {
  public static ActivityStarter getInstance(InjectorApi injector) {
    return injector.getInstance(ActivityStarter.class);
  }

  /** Starts the activity the intent names, in this app or another. */
  public void startActivity(Intent intent, Context context) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Starts an activity of this app: the intent is limited to this app's package. */
  public void startInternalActivity(Intent intent, Context context) {
    String packageName = context.getPackageName();
    if (intent.getComponent() != null && !packageName.equals(intent.getComponent().getPackageName())) {
      throw new IllegalArgumentException("Not an activity of this app: " + intent.getComponent());
    }
    intent.setPackage(packageName);
    startActivity(intent, context);
  }

  /** Starts an activity of another app, such as a browser, in its own task. */
  public void startExternalActivity(Intent intent, Context context) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent, context);
  }
}
