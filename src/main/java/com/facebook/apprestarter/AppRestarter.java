/*
 * Keeps the application context, so the instance does not hold on to the activity it was made
 * from. restart() sets a one-shot wall-clock alarm that fires the package's launch intent one
 * second later, then kills the current process so the alarm brings the app up in a fresh one.
 */
package com.facebook.apprestarter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/**
 * Restarts the app: schedules its launcher activity to start again shortly, then ends this
 * process.
 */
public class AppRestarter {
  private static final long RESTART_DELAY_MS = 1000;

  private final Context context;

  public static AppRestarter getInstance(InjectorApi injector) {
    return new AppRestarter(injector.getInstance(Context.class));
  }

  @Inject
  public AppRestarter(Context context) {
    this.context = context.getApplicationContext();
  }

  public void restart() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launch != null) {
      // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK drops
      // the old task's activities so the app opens from its launcher screen.
      launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
          PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY_MS, pending);
    }
    // The process is killed even when there is no launch intent, and then nothing starts the app
    // again.
    Process.killProcess(Process.myPid());
  }
}
