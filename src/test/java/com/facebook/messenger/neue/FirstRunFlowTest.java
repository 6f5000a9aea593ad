/*
 * Runs the whole first-run flow in one test after turning on the delayed-skip gatekeeper in shared
 * preferences. MainActivity starts NeueNuxActivity; a too-short number raises an alert, a valid
 * one yields a code printed to standard output, which the test captures and parses. It then checks
 * the skip link's five-minute delay, follows the skip alarm's notification through
 * StartScreenActivity back to the open phone step, enters the code and finishes. Afterwards
 * MainActivity must not start the flow until the internal reset runs. find searches the preference
 * tree by title; click clicks and drains the main looper.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.PeopleTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.EditText;
import com.facebook.R;
import com.facebook.gk.GkPrefKeys;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.auth.StartScreenActivity;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.orca.notify.OrcaNotificationManager;
import com.facebook.orca.prefs.OrcaInternalPreferenceActivity;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.testing.TestServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first-run flow after sign-in: welcome, code request and entry (with the delayed skip and its
 * notification), contacts step, finish; then it is no longer due until the internal reset, and the
 * internal settings offer chat heads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class FirstRunFlowTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void firstRunFlowRunsOnceAfterSignIn() throws Exception {
    FbSharedPreferences prefs = FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(FbSharedPreferences.class);
    // Written before MainActivity is built so the flow sees the gatekeeper from its start.
    prefs.edit().putBoolean(GkPrefKeys.forGatekeeper("messenger_delay_skip_phone_confirmation_android"), true).commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    await(() -> MainActivityTest.findList(main.getWindow().getDecorView()) != null);
    Intent due = shadowOf(main).getNextStartedActivity();
    assertEquals(NeueNuxActivity.class.getName(), due.getComponent().getClassName());
    assertNull(due.getStringExtra("flow_param"));
    // Chat heads are offered only once the flow is done.
    assertNull(chatHeads(Robolectric.buildActivity(OrcaInternalPreferenceActivity.class).setup().get()));

    ActivityController<NeueNuxActivity> controller = Robolectric.buildActivity(NeueNuxActivity.class, due).setup();
    NeueNuxActivity nux = controller.get();
    click(nux, R.id.nux_step_primary); // welcome
    EditText number = nux.findViewById(R.id.phone_confirmation_request_number);
    // "12" is rejected with an AlertDialog, dismissed before the valid number is sent.
    number.setText("12");
    click(nux, R.id.phone_confirmation_request_send);
    assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    ShadowDialog.getLatestDialog().dismiss();
    number.setText("+4790000001");
    // Standard output is swapped to capture the printed code; finally restores it even if the
    // click or await throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      click(nux, R.id.phone_confirmation_request_send);
      await(() -> nux.findViewById(R.id.phone_confirmation_code) != null);
    } finally {
      System.setOut(out);
    }
    // Group 1 holds the digits, entered later as the confirmation code.
    Matcher code = Pattern.compile("code for \\+4790000001 is (\\d+)").matcher(printed.toString());
    assertTrue(printed.toString(), code.find());

    // Without a stored request time the skip link still waits five minutes, then shows.
    prefs.edit().remove(NeuePrefKeys.CODE_REQUEST_TIME).commit();
    // The pause and resume cycle runs with the request time removed, so the visibility checks that
    // follow cover that case.
    controller.pause().resume();
    View skip = nux.findViewById(R.id.phone_confirmation_skip);
    assertEquals(View.INVISIBLE, skip.getVisibility());
    // Advances the main looper's clock five minutes, running delayed posts that fall due within
    // it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    assertEquals(View.VISIBLE, skip.getVisibility());

    // The skip alarm's notification opens the open phone step again, not a second one.
    ShadowAlarmManager alarms = shadowOf(nux.getSystemService(AlarmManager.class));
    // Fires only alarms whose PendingIntent carries the NUX_SKIPPABLE action; others stay
    // scheduled.
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      if (OrcaNotificationManager.ACTION_NUX_SKIPPABLE.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
        alarms.fireAlarm(alarm);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager notifications = nux.getSystemService(NotificationManager.class);
    // Takes the first active notification as the skip one and sends its content intent.
    notifications.getActiveNotifications()[0].getNotification().contentIntent.send();
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // StartScreenActivity is built from that intent and must route to the phone step.
    Robolectric.buildActivity(StartScreenActivity.class, start).setup();
    Intent phoneStep = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NeueNuxActivity.class.getName(), phoneStep.getComponent().getClassName());
    // Masks the flags so only REORDER_TO_FRONT is checked, which brings the open step forward
    // instead of stacking a second.
    assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, phoneStep.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    ((EditText) nux.findViewById(R.id.phone_confirmation_code)).setText(code.group(1));
    click(nux, R.id.phone_confirmation_continue);
    // Waits for the contacts step, which only appears after the code is accepted.
    await(() -> nux.findViewById(R.id.nux_step_secondary) != null);
    click(nux, R.id.nux_step_secondary); // contacts: not now
    click(nux, R.id.nux_step_primary); // finish
    assertTrue(nux.isFinishing());

    Robolectric.buildActivity(MainActivity.class).setup();
    // Idling lets any posted activity start happen before checking that none occurred.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // The internal settings' reset makes it due again at the next start.
    OrcaInternalPreferenceActivity internal = Robolectric.buildActivity(OrcaInternalPreferenceActivity.class).setup().get();
    // Once the flow is done the chat heads category is present.
    assertNotNull(chatHeads(internal));
    Preference reset = find(internal.getPreferenceScreen(), internal.getString(R.string.preference_reset_nux_title));
    // Runs the reset's click listener directly instead of clicking through the UI.
    reset.getOnPreferenceClickListener().onPreferenceClick(reset);
    Robolectric.buildActivity(MainActivity.class).setup();
    assertEquals(NeueNuxActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Null when the chat heads category is not on the screen.
   */
  private static Preference chatHeads(OrcaInternalPreferenceActivity internal) {
    return find(internal.getPreferenceScreen(), internal.getString(R.string.internal_pref_category_chat_heads));
  }

  /**
   * Depth-first through nested groups; titles go through String.valueOf, so a null title compares
   * as "null" instead of throwing. A matching child group is searched twice, once to test and once
   * to return.
   */
  private static Preference find(PreferenceGroup group, String title) {
    for (int i = 0; i < group.getPreferenceCount(); i++) {
      Preference preference = group.getPreference(i);
      if (title.equals(String.valueOf(preference.getTitle()))) {
        return preference;
      }
      if (preference instanceof PreferenceGroup && find((PreferenceGroup) preference, title) != null) {
        return find((PreferenceGroup) preference, title);
      }
    }
    return null;
  }

  private static void click(NeueNuxActivity nux, int id) {
    nux.findViewById(id).performClick();
    // Idling after the click lets work posted to the main looper finish before the next assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
