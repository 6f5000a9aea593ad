/*
 * Runs the messenger app under Robolectric against the local test server and checks that a served
 * interstitial promotion appears only once a message has been sent. The test starts the home
 * activity and waits for the promotion controller's secondary definitions and the thread list to
 * load. It then opens a thread from the list, sends text through the composer and waits until the
 * message-sent event is stored in shared preferences. Each home pause and resume lets the app
 * start the interstitial, so the recorded started-activity queue shows whether it fired. The
 * promotion screen is then built twice from the same intent, once for each button.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static com.facebook.messenger.neue.MainActivityTest.findList;
import static com.facebook.messenger.neue.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.quickpromotion.filters.UserEvent;
import com.facebook.quickpromotion.prefs.QuickPromotionPrefKeys;
import com.facebook.quickpromotion.store.QuickPromotionInterstitialController;
import com.facebook.quickpromotion.ui.QuickPromotionInterstitialActivity;
import com.facebook.testing.TestServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The served promotions on the real app: fetched after the sign-in, the one for a newer app
 * version never shows, the other shows over the home screen once a message was sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class QuickPromotionTest {
  /**
   * Starts the shared local server once for the class, before any activity asks it for data.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void servedPromotionShowsAfterASentMessageAndItsButtonsAct() throws Exception {
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = home.get();
    FbInjector injector = FbInjector.get(main);
    QuickPromotionInterstitialController promotions =
        injector.getInstance(QuickPromotionInterstitialController.class);
    // The list must hold more than three rows so that the row search below finds thread t_2 among
    // loaded threads instead of running past the end.
    await(() -> promotions.getSecondaryDefinitions().iterator().hasNext()
        && findList(main.getWindow().getDecorView()) != null
        && findList(main.getWindow().getDecorView()).getCount() > 3);
    // Drains the start recorded during setup, so the next assertion sees only what the resume
    // triggers.
    shadowOf(main).getNextStartedActivity(); // the first-run flow
    home.pause().resume();
    assertNull("no message sent yet", shadowOf(main).getNextStartedActivity());

    ListView list = findList(main.getWindow().getDecorView());
    int row = 0;
    // Scans adapter rows until thread t_2; reading a position past the count would fail, which is
    // why the list was awaited first.
    while (!"t_2".equals(((ThreadSummary) list.getItemAtPosition(row)).getThreadId())) {
      row++;
    }
    // getChildAt takes an index among visible children, so the adapter position is shifted by the
    // first visible position; with first visible 0 and row 2, child 2 is clicked.
    list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    ActivityController<ThreadViewActivity> thread =
        Robolectric.buildActivity(ThreadViewActivity.class, shadowOf(main).getNextStartedActivity())
            .setup();
    ((EditText) thread.get().findViewById(R.id.thread_view_composer_text)).setText("Who brings the stove?");
    thread.get().findViewById(R.id.thread_view_send_button).performClick();
    FbSharedPreferences prefs = injector.getInstance(FbSharedPreferences.class);
    // The pref holds a value above zero once the send was recorded, which is the condition the
    // promotion waits for.
    await(() -> prefs.getLong(UserEvent.MESSAGE_SENT.toEventName()) > 0);
    thread.pause();
    // Resuming home again lets the app re-check its trigger now that the sent-message event is
    // present.
    home.pause().resume();

    Intent shown = shadowOf(main).getNextStartedActivity();
    assertEquals(QuickPromotionInterstitialActivity.class.getName(), shown.getComponent().getClassName());
    QuickPromotionInterstitialActivity screen =
        Robolectric.buildActivity(QuickPromotionInterstitialActivity.class, shown).setup().get();
    List<String> onScreen = new ArrayList<>();
    texts(screen.getWindow().getDecorView(), onScreen);
    assertTrue(onScreen.toString(), onScreen.contains("Call your friends for free"));
    assertFalse(onScreen.toString(), onScreen.contains("A new version is out"));
    // The primary button finishes the screen and opens a link; that start is recorded on the
    // application's shadow rather than on the screen's.
    screen.findViewById(R.id.btn_primary).performClick();
    assertTrue(screen.isFinishing());
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("https://m.social-app.example/mobile/messenger/voice", opened.getDataString());

    // A second screen is built from the same intent because the first one is already finishing.
    QuickPromotionInterstitialActivity again =
        Robolectric.buildActivity(QuickPromotionInterstitialActivity.class, shown).setup().get();
    again.findViewById(R.id.btn_secondary).performClick();
    assertTrue(again.isFinishing());
    // "Not now" has no link, so it counts as a dismissal.
    assertEquals(1, prefs.getLong(QuickPromotionPrefKeys.getActionCountKey("qp_voice", "DISMISS_ACTION"), 0));
    // After one showing and a dismissal, a further resume starts nothing.
    home.pause().resume();
    assertNull("shown once a day", shadowOf(main).getNextStartedActivity());
  }
}
