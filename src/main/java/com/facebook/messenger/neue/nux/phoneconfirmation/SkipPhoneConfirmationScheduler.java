/*
 * Times the skip option on the phone-confirmation screen from the moment a code was requested.
 * start does nothing unless the injected flag is true. Otherwise it reads the stored request time
 * and, for each of two thresholds, either posts work on the UI handler for the remaining time or
 * runs it at once. For the longer threshold it also schedules an alarm broadcast that carries a
 * notification leading back to the start screen. setViews must come before start, and
 * removePendingCallbacks, cancel or dismiss, and clearViews undo the handler, alarm and view
 * state.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.executors.ForUiThread;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.inject.InjectorApi;
import com.facebook.messenger.auth.StartScreenActivity;
import com.facebook.messenger.neue.nux.IsDelaySkipPhoneConfirmationEnabled;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.orca.notify.NuxSkippableNotification;
import com.facebook.orca.notify.OrcaNotificationManager;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;

public final class SkipPhoneConfirmationScheduler
{
  private final Resources resources;
  private final FbSharedPreferences preferences;
  private final AlarmManager alarmManager;
  private final Clock clock;
  private final Context context;
  private final Handler uiHandler;
  private final OrcaNotificationManager notificationManager;
  private final ErrorReporter errorReporter;
  /**
   * Filled by setViews and nulled by clearViews. start dereferences skipView, so it must be set
   * before start runs inside the long window.
   */
  TextView shortDelayView;
  TextView skipView;
  private TriState skipDelayEnabled;
  /**
   * Each runnable is built once with this scheduler, so the same instances are posted and later
   * removed by removePendingCallbacks.
   */
  private Runnable shortDelayRunnable = new ShortDelayRunnable(this);
  private Runnable longDelayFollowUpRunnable = new LongDelayFollowUpRunnable(this);
  private Runnable longDelayRunnable = new LongDelayRunnable(this);
  
  private static SkipPhoneConfirmationScheduler createInstance(InjectorApi injector)
  {
    return new SkipPhoneConfirmationScheduler(injector.getInstance(TriState.class, IsDelaySkipPhoneConfirmationEnabled.class), injector.getInstance(Resources.class), injector.getInstance(FbSharedPreferences.class), injector.getInstance(AlarmManager.class), TimeModule.SystemClockProvider.getInstance(injector), injector.getApplicationInjector().getInstance(Context.class), injector.getInstance(Handler.class, ForUiThread.class), OrcaNotificationManager.getInstance(injector), injector.getInstance(ErrorReporter.class));
  }
  
  public static SkipPhoneConfirmationScheduler getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }
  
  @Inject
  SkipPhoneConfirmationScheduler(@IsDelaySkipPhoneConfirmationEnabled TriState skipDelayEnabled, Resources resources, FbSharedPreferences preferences, AlarmManager alarmManager, Clock clock, Context context, @ForUiThread Handler uiHandler, OrcaNotificationManager notificationManager, ErrorReporter errorReporter)
  {
    this.skipDelayEnabled = skipDelayEnabled;
    this.resources = resources;
    this.preferences = preferences;
    this.alarmManager = alarmManager;
    this.clock = clock;
    this.context = context;
    this.uiHandler = uiHandler;
    this.notificationManager = notificationManager;
    this.errorReporter = errorReporter;
  }
  
  public final void setViews(TextView shortDelayView, TextView skipView)
  {
    this.shortDelayView = shortDelayView;
    this.skipView = skipView;
  }
  
  public final void start()
  {
    if (!skipDelayEnabled.asBoolean(false)) {
      return;
    }
    // Delays are measured from the stored code request time.
    long requestTime = preferences.getLong(NeuePrefKeys.CODE_REQUEST_TIME, -1L);
    // -1 is the default when no request time was stored. This case is reported, and the current
    // time is then written to the preference and counted from.
    if (requestTime == -1L)
    {
      errorReporter.report("CodeRequestTimeNotSet", "This should never happen.");
      requestTime = clock.now();
      preferences.edit().putLong(NeuePrefKeys.CODE_REQUEST_TIME, requestTime).commit();
    }
    // With requestTime 1000 and now 6000, 5000 have elapsed, so the short runnable is posted 20000
    // + 1000 - 6000 = 15000 ms later.
    long now = clock.now();
    if (now - requestTime < 20000L)
    {
      uiHandler.postDelayed(shortDelayRunnable, 20000L + requestTime - now);
    }
    else
    {
      shortDelayRunnable.run();
    }
    // In the same example the alarm fires at absolute time 301000 and the two long runnables are
    // posted 295000 ms later. Past 300000 elapsed, no alarm is set and both run immediately.
    if (now - requestTime < 300000L)
    {
      PendingIntent pendingIntent = createSkipPendingIntent();
      // RTC_WAKEUP takes a wall-clock time, so requestTime plus 300000 is used as an absolute
      // moment rather than a delay.
      alarmManager.set(AlarmManager.RTC_WAKEUP, 300000L + requestTime, pendingIntent);
      // The skip view stays hidden until the long delay elapses.
      skipView.setVisibility(View.INVISIBLE);
      uiHandler.postDelayed(longDelayRunnable, 300000L + requestTime - now);
      uiHandler.postDelayed(longDelayFollowUpRunnable, 300000L + requestTime - now);
    }
    else
    {
      longDelayRunnable.run();
      longDelayFollowUpRunnable.run();
    }
  }
  
  /**
   * cancel and dismiss behave identically: both drop the alarm and any shown skip notification,
   * but not the posted callbacks.
   */
  public final void cancel()
  {
    cancelSkipNotification();
  }
  
  public final void dismiss()
  {
    cancelSkipNotification();
  }
  
  private void cancelSkipNotification()
  {
    // The PendingIntent is rebuilt with the same action to identify the alarm set in start; extras
    // play no part in that match.
    alarmManager.cancel(createSkipPendingIntent());
    notificationManager.cancelNuxSkippableNotification();
  }
  
  /**
   * Only removes handler callbacks. The alarm and the notification stay until cancel or dismiss is
   * called.
   */
  public final void removePendingCallbacks()
  {
    uiHandler.removeCallbacks(longDelayRunnable);
    uiHandler.removeCallbacks(longDelayFollowUpRunnable);
    uiHandler.removeCallbacks(shortDelayRunnable);
  }
  
  public final void clearViews()
  {
    shortDelayView = null;
    skipView = null;
  }
  
  private PendingIntent createSkipPendingIntent()
  {
    Intent intent = new Intent("com.rennevik.orca.notify.ACTION_NUX_SKIPPABLE");
    intent.putExtra("notification", createNotification());
    // Request code 0 and a fixed action mean there is a single skip broadcast, so a later start
    // replaces the matching one rather than adding a second.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
  }
  
  private NuxSkippableNotification createNotification()
  {
    return new NuxSkippableNotification(resources.getString(R.string.app_name_short), resources.getString(R.string.orca_neue_nux_manual_confirm_notification_text), createStartScreenIntent());
  }
  
  private Intent createStartScreenIntent()
  {
    return new Intent(context, StartScreenActivity.class);
  }
}
