/*
 * Checks, from a normal app start under Robolectric, that startup schedules the media cache
 * cleanup alarm and that a changed multiprocess override makes the app schedule its launcher after
 * the screen turns off. It also checks that the internal preference screen lists the multiprocess
 * configs with their sources and current states. alarmTargets reads the shadow alarm manager's
 * scheduled alarms and reduces each to the class or package its pending intent targets. The tests
 * poll it while idling the main looper.
 */
package com.facebook.multiprocess.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.prefs.OrcaInternalPreferenceActivity;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.testing.TestServer;
import com.facebook.ui.media.cache.MediaCacheCleanupService;
import com.facebook.user.model.User;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The initializers the app's modules bind, and the multiprocess configs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class MultiprocessTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /**
   * Each alarm's saved intent yields its component class name, or its package when it has no
   * component, so explicit and package-only intents can both be matched as strings.
   */
  private static List<String> alarmTargets() {
    Context app = RuntimeEnvironment.getApplication();
    List<String> targets = new ArrayList<>();
    for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms()) {
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      targets.add(intent.getComponent() == null ? intent.getPackage() : intent.getComponent().getClassName());
    }
    return targets;
  }

  @Test
  public void startSchedulesTheCleanupAndTheSyncerRestartsOnAChangedConfig() throws Exception {
    assertTrue(alarmTargets().toString(), alarmTargets().contains(MediaCacheCleanupService.class.getName()));

    Context app = RuntimeEnvironment.getApplication();
    FbSharedPreferences prefs = FbInjector.get(app).getInstance(FbSharedPreferences.class);
    // Writes an override for the push process config; idling the looper delivers the change to
    // listeners before the screen-off broadcast is sent.
    prefs.edit().putBoolean(MultiprocessPrefKeys.forOverride("messenger_push_process"), true).commit();
    shadowOf(Looper.getMainLooper()).idle();
    // The screen-off broadcast is the event after which the test expects the launcher alarm.
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        .getComponent().getClassName();
    // Polls up to 40 times with 200 ms sleeps, about 8 seconds in all, idling the looper each
    // round, until an alarm targets the launcher activity.
    for (int i = 0; i < 40 && !alarmTargets().contains(launcher); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(200);
    }
    assertTrue(alarmTargets().toString(), alarmTargets().contains(launcher));
  }

  @Test
  public void multiprocessScreenListsTheConfigs() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    FbInjector injector = FbInjector.get(RuntimeEnvironment.getApplication());
    // Waits up to 100 times 50 ms, about 5 seconds, for the signed-in user, since the sign-in
    // finishes off the main thread.
    for (int i = 0; i < 100 && injector.getInstance(User.class, LoggedInUser.class) == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    OrcaInternalPreferenceActivity activity =
        Robolectric.buildActivity(OrcaInternalPreferenceActivity.class).setup().get();
    List<String> rows = new ArrayList<>();
    collect(activity.getPreferenceScreen(), rows);
    // Each row is the title, ": " and the summary, which holds the config source and value on one
    // line and the current state on the next.
    assertTrue(rows.toString(), rows.contains("messenger_chat_heads_process: QuickExperiment: false\nCurrent state: false"));
    assertTrue(rows.toString(), rows.contains("messenger_push_process: Gatekeeper: false\nCurrent state: false"));
  }

  /**
   * Recurses into nested groups so that configs under categories are collected too; preferences of
   * other types are skipped.
   */
  private static void collect(PreferenceGroup group, List<String> rows) {
    for (int i = 0; i < group.getPreferenceCount(); i++) {
      Preference preference = group.getPreference(i);
      if (preference instanceof MultiprocessExperimentPreference) {
        rows.add(preference.getTitle() + ": " + preference.getSummary());
      } else if (preference instanceof PreferenceGroup) {
        collect((PreferenceGroup) preference, rows);
      }
    }
  }
}
