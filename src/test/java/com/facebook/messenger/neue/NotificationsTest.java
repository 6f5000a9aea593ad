/*
 * Starts the real app under Robolectric against a local test server, posts messages as other users
 * and checks what the device shows: chat heads, tray notifications and the in-app banner. startApp
 * builds the main activity for each test, and tests that need the app in the background pause and
 * stop it. pollUntil drives delivery: each round polls the event feed once and starts any
 * requested chat-head service by hand, because Robolectric records service starts but does not run
 * them. The view finders search every window in the window manager, which is how overlay heads
 * outside the activity are found.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.facebook.R;
import com.facebook.auth.login.AuthOperations;
import com.facebook.contacts.rows.ContactRowMenuHandler;
import com.facebook.inject.FbInjector;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.chatheads.service.ChatHeadService;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.facebook.orca.notify.NotificationSetting;
import com.facebook.orca.notify.NotificationSettings;
import com.facebook.orca.notify.NotificationView;
import com.facebook.orca.prefs.OrcaChatHeadsPreferenceActivity;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.orca.threadview.ThreadViewTest;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.testing.TestServer;
import com.rennevik.compat.NativeEvents;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Notifications, chat heads and the in-app banner from the app's start: other users write through
 * the local server and the event feed delivers their messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class NotificationsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FbInjector injector;
  /**
   * Tests pause and stop this controller to put the app in the background before a message
   * arrives.
   */
  private ActivityController<MainActivity> main;

  /**
   * Started once for the class, before any test builds its app; tests then reach it through
   * TestServer's static calls.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Before
  public void startApp() throws Exception {
    // Taken after Robolectric has made this test's application, so the injector belongs to that
    // application.
    injector = FbInjector.get(app);
    main = Robolectric.buildActivity(MainActivity.class).setup();
    // Tests select tabs by index (tab 1 is the people list), so setup waits until all three tabs
    // exist.
    await(() -> main.get().getSupportActionBar() != null && main.get().getSupportActionBar().getTabCount() == 3);
    // Lets the app draw over other apps, which the head windows need.
    ShadowSettings.setCanDrawOverlays(true);
  }

  /**
   * With heads on, a message pops a head and no tray entry, buzzes for 200 ms, and the head's own
   * menu removes it.
   */
  @Test
  public void anotherUsersMessagePopsAHeadThatBuzzesAndWhoseMenuClosesIt() throws Exception {
    chatHeads(true);
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    // Marks the shadow vibrator as present, so the duration the app asks for is recorded for the
    // assert below.
    shadowOf(vibrator).setHasVibrator(true);
    main.pause().stop(); // the viewer leaves the app

    TestServer.postAs("100003", "cai", "t_2", "Heads up");
    // A plain wait is not enough here, since only pollUntil delivers the message and starts the
    // head service.
    pollUntil(() -> find(ChatHead.class) != null);
    assertEquals(200, shadowOf(vibrator).getMilliseconds());
    assertTrue(tray().isEmpty());

    find(ChatHead.class).performClick();
    await(() -> findButton(app.getString(R.string.chat_heads_menu_button)) != null);
    findButton(app.getString(R.string.chat_heads_menu_button)).performClick();
    // The menu opens as a popup window, so it is taken from the application shadow rather than
    // from the activity's views.
    PopupWindow menu = shadowOf(app).getLatestPopupWindow();
    ListView items = (ListView) find(menu.getContentView(), ListView.class);
    // Finds the close item by id instead of assuming its position; that index is then used for the
    // child view, position and item id of the click.
    int close = 0;
    while (((android.view.MenuItem) items.getItemAtPosition(close)).getItemId() != R.id.close_chat_head) {
      close++;
    }
    items.performItemClick(items.getChildAt(close), close, items.getItemIdAtPosition(close));
    await(() -> find(ChatHead.class) == null);
  }

  /**
   * A thread set to DISABLED gets no head and no shown text, while another thread's message still
   * pops a head.
   */
  @Test
  public void aMutedThreadPopsNoHead() throws Exception {
    chatHeads(true);
    NotificationSettings.getInstance(injector).setSetting("t_2", NotificationSetting.DISABLED);
    main.pause().stop();
    TestServer.postAs("100003", "cai", "t_2", "Quietly");
    TestServer.postAs("100002", "bo", "t_1", "Out loud");
    // Waits for the later, unmuted message; only after it shows is the muted one checked for
    // absence.
    pollUntil(() -> findText("Out loud"));
    assertEquals(1, findAll(ChatHead.class).size());
    assertFalse(findText("Quietly"));
  }

  @Test
  public void settingsSwitchTurnsChatHeadsOff() throws Exception {
    chatHeads(true);
    // Opened on its own; visible() attaches its window, so isShown can be true.
    OrcaChatHeadsPreferenceActivity settings =
        Robolectric.buildActivity(OrcaChatHeadsPreferenceActivity.class).setup().visible().get();
    await(() -> settings.getWindow().getDecorView().findViewById(R.id.betterswitch) != null);
    CompoundButton toggle = settings.getWindow().getDecorView().findViewById(R.id.betterswitch);
    assertTrue(toggle.isShown() && toggle.isChecked());
    toggle.performClick();
    // The click has to reach the value the injector hands out for IsChatHeadsEnabled; a click that
    // only flipped the view would fail here.
    assertFalse(injector.getInstance(Boolean.class, IsChatHeadsEnabled.class));
  }

  @Test
  public void personsHeadIsTheirThreadsOneHeadAndLogoutClosesIt() throws Exception {
    chatHeads(true);
    main.get().getSupportActionBar().getTabAt(1).select();
    MessengerHomeFragment home = (MessengerHomeFragment)
        main.get().getSupportFragmentManager().findFragmentByTag("messenger_home_fragment");
    await(() -> home.homeTabFragment != null && PeopleTabTest.names(home.homeTabFragment).contains("Bo Holm"));
    // Two rounds: the second opens the same contact's head again, and the count of one below
    // checks that it was reused.
    for (int i = 0; i < 2; i++) {
      ContactRowMenuHandler bo =
          PeopleTabTest.rows(home.homeTabFragment.getView(), new ArrayList<>())[0].getContactRow().getMenuHandler();
      // A throwaway popup supplies a Menu and an inflater so the handler builds its real items;
      // the click then goes through the handler, not the popup.
      PopupMenu popup = new PopupMenu(main.get(), home.getView());
      bo.onCreateMenu(popup.getMenu(), popup.getMenuInflater());
      bo.onMenuItemClick(popup.getMenu().findItem(R.id.open_chat_head),
          PeopleTabTest.rows(home.homeTabFragment.getView(), new ArrayList<>())[0].getContactRow());
      pollUntil(() -> find(ChatHead.class) != null);
      if (i == 0) { // Bo writes into their thread: the message shows in Bo's head
        TestServer.postAs("100002", "bo", "t_1", "Still there?");
        pollUntil(() -> findText("Still there?"));
        assertTrue(findText("Still there?"));
      }
    }
    // The open flag for thread t_1 is kept in the peer settings, keyed by thread.
    NotificationPeerSettings peer = injector.getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class);
    await(() -> Boolean.TRUE.equals(peer.getValue(NotificationPeerKeys.threadChatHeadOpenKey("t_1"))));
    assertEquals(Boolean.TRUE, peer.getValue(NotificationPeerKeys.threadChatHeadOpenKey("t_1")));
    assertEquals(1, findAll(ChatHead.class).size());

    // Logout runs on its own thread and is joined, so it has returned before the wait for the head
    // to close starts.
    Thread logout = new Thread(injector.getInstance(AuthOperations.class)::logout);
    logout.start();
    logout.join();
    await(() -> find(ChatHead.class) == null);
    assertNull(find(ChatHead.class));
  }

  /**
   * With heads off, messages go to the tray: the open thread posts none for itself, and reading
   * (by opening, on another device, or by logging out) clears them.
   */
  @Test
  public void openThreadDoesNotNotifyAndReadingClearsNotifications() throws Exception {
    chatHeads(false);
    ActivityController<ThreadViewActivity> thread = Robolectric.buildActivity(ThreadViewActivity.class,
        new Intent(app, ThreadViewActivity.class).putExtra("thread_id", "t_2")).setup();
    TestServer.postAs("100003", "cai", "t_2", "Seen at once");
    TestServer.postAs("100002", "bo", "t_1", "Lunch moved");
    // Waits on the other thread's message, then checks that t_2's message never reached the tray;
    // the tray text doubles as the failure message.
    pollUntil(() -> trayText().contains("Lunch moved"));
    assertFalse(trayText(), trayText().contains("Seen at once"));
    // The open thread reads what it shows; that read reaches the server before the next message.
    await(() -> ThreadViewTest.serverThread("t_2").path("unread_count").asInt() == 0);

    // Destroying the thread view leaves t_2 unopened, so its next message has to notify.
    thread.pause().stop().destroy();
    TestServer.postAs("100003", "cai", "t_2", "Read me here");
    pollUntil(() -> trayText().contains("Read me here"));
    // Tapping the notification opens the thread, which is then read: its notification goes.
    Notification tapped = null;
    // Keeps the last notification whose text holds the message; if none matches, tapped stays
    // null.
    for (Notification posted : tray()) {
      tapped = String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Read me here") ? posted : tapped;
    }
    // Simulates a tap by starting the thread view with the intent saved in the notification's
    // PendingIntent.
    Robolectric.buildActivity(ThreadViewActivity.class, shadowOf(tapped.contentIntent).getSavedIntent()).setup();
    await(() -> !trayText().contains("Read me here"));
    assertFalse(trayText(), trayText().contains("Read me here"));

    // User 100001 reads t_1 on the server; that read comes back through the feed and must clear
    // t_1's notification.
    TestServer.readAs("100001", "ada", "t_1"); // read on another device
    pollUntil(() -> !trayText().contains("Lunch moved"));
    assertEquals("", trayText());

    TestServer.postAs("100002", "bo", "t_1", "Logging off?");
    pollUntil(() -> trayText().contains("Logging off?"));
    // The tray is checked right after the join, so logout must have cancelled the notification by
    // the time it returns.
    Thread logout = new Thread(injector.getInstance(AuthOperations.class)::logout);
    logout.start();
    logout.join();
    assertEquals("", trayText());
  }

  @Test
  public void messageInTheAppShowsTheBanner() throws Exception {
    TestServer.postAs("100003", "cai", "t_2", "Banner please");
    // The banner is searched for only under the main activity's decor view, not in other windows.
    pollUntil(() -> find(main.get().getWindow().getDecorView(), NotificationView.class) != null);
    List<String> onScreen = new ArrayList<>();
    MainActivityTest.texts(find(main.get().getWindow().getDecorView(), NotificationView.class), onScreen);
    assertTrue(onScreen.toString(), onScreen.contains("Banner please"));
    assertTrue(tray().isEmpty());
  }

  private void chatHeads(boolean on) {
    injector.getInstance(FbSharedPreferences.class).edit().putBoolean(PrefKeys.CHAT_HEADS_ENABLED, on).commit();
  }

  /** Polls the feed until done; the system starts the chat-head service when the app asks. */
  private void pollUntil(BooleanSupplier done) throws InterruptedException {
    // Each round polls the feed once, starts any chat-head service that was asked for, and then
    // checks done.
    await(() -> {
      NativeEvents.pollOnce(app);
      // Drains every service start queued since the last round; intents for other services are
      // dropped.
      for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
        if (ChatHeadService.class.getName().equals(next.getComponent().getClassName())) {
          // Creates the service and delivers the intent once, with flags 0 and start id 1.
          Robolectric.buildService(ChatHeadService.class, next).create().startCommand(0, 1);
        }
      }
      return done.getAsBoolean();
    });
  }

  private List<Notification> tray() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
  }

  /**
   * Joins the text line of each active notification with no separator, so contains() looks across
   * all of them; an empty tray gives "", and a notification without text adds the word null.
   */
  private String trayText() {
    StringBuilder text = new StringBuilder();
    for (StatusBarNotification posted
        : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
      text.append(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }
    return text.toString();
  }

  /**
   * Root views of all windows added through the window manager, both activity windows and overlays
   * such as heads.
   */
  private static List<View> windows() {
    ShadowWindowManagerImpl windows = Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    return windows.getViews();
  }

  private static <T extends View> List<T> findAll(Class<T> type) {
    List<T> found = new ArrayList<>();
    for (View root : windows()) {
      collect(root, type, found);
    }
    return found;
  }

  /**
   * Returns the first match, or null when no window holds one; callers wait on null to mean the
   * head is gone.
   */
  private static <T extends View> T find(Class<T> type) {
    List<T> all = findAll(type);
    return all.isEmpty() ? null : all.get(0);
  }

  private static <T extends View> T find(View view, Class<T> type) {
    List<T> found = new ArrayList<>();
    collect(view, type, found);
    return found.isEmpty() ? null : found.get(0);
  }

  /**
   * Pre-order walk: a view is added before its children, so a matching parent comes first.
   */
  private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), type, found);
      }
    }
  }

  /**
   * Needs an exact whole-text match in any window; Buttons count too, since they are TextViews.
   */
  private static boolean findText(String text) {
    for (android.widget.TextView view : findAll(android.widget.TextView.class)) {
      if (text.contentEquals(view.getText())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first button whose label equals the text exactly, or null, so callers can wait for
   * it to appear.
   */
  private static Button findButton(String text) {
    for (Button button : findAll(Button.class)) {
      if (text.contentEquals(button.getText())) {
        return button;
      }
    }
    return null;
  }
}
