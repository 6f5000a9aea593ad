package com.facebook.messenger.neue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.contacts.db.ContactMessengerUserUpdater;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.gk.GkPrefKeys;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.availability.ChatAvailabilityDefaults;
import com.facebook.orca.annotations.IsGroupPresenceEnabled;
import com.facebook.orca.chatheads.service.ChatHeadsServiceBroadcastReceiver;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.push.prefs.PushPrefKeys;
import com.facebook.testing.TestServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennevik.compat.NativeEvents;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Presence in the people rows from the app's start: last active, chat contexts, the availability setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class PresenceRowsTest {
  private ActivityController<MainActivity> activity;

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /** The app's lazily made singletons would outlive the Application that each test makes. */
  @Before
  @After
  public void forgetSingletons() throws Exception {
    for (Class<?> type : new Class<?>[] {ContactMessengerUserUpdater.class, ChatAvailabilityDefaults.class}) {
      Field instance = type.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  /** Signs in as {@code user} and sends the request (a GET's form as its query); the answer. */
  static JsonNode asUser(String user, String password, String method, String path, String form) throws Exception {
    boolean get = method.equals("GET");
    try (InputStream in = TestServer.request(user, password, method, get ? path + "?" + form : path,
        get ? null : form).getInputStream()) {
      return new ObjectMapper().readTree(in);
    }
  }

  private HomeTabFragment peopleTab() throws InterruptedException {
    activity = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = activity.get();
    PeopleTabTest.await(() -> MainActivityTest.findList(main.getWindow().getDecorView()) != null);
    main.getSupportActionBar().getTabAt(1).select();
    MessengerHomeFragment home =
        (MessengerHomeFragment) main.getSupportFragmentManager().findFragmentByTag("messenger_home_fragment");
    PeopleTabTest.await(() -> home.homeTabFragment != null && PeopleTabTest.names(home.homeTabFragment).size() >= 4);
    return home.homeTabFragment;
  }

  /** The drawn row of the contact in the contacts section of the shown list. */
  private static View row(HomeTabFragment tab, String name) {
    ContactPickerView list = tab.tabs.get(tab.getNavigationExtra()).getBadge();
    int position = -1;
    for (int i = 0; i < list.getRows().size(); i++) {
      PickerRow row = list.getRows().get(i);
      if (row instanceof UserPickerRow && ((UserPickerRow) row).getUser().getUser().getDisplayName().equals(name)) {
        position = i;
      }
    }
    return ((ListView) list).getAdapter().getView(position, null, list);
  }

  private static String text(View row, int id) {
    TextView view = row.findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
  }

  private static ContactPickerUserRow contactRow(View row) {
    return ((com.facebook.orca.contacts.picker.ContactPickerItemView) row).getContactRow();
  }

  @Test
  public void peopleRowsShowLastActiveAndTheChatContextsOfNearbyContacts() throws Exception {
    // Bo and Cai were active a moment ago (their apps polled the event feed in the background).
    asUser("100002", "bo", "GET", "/me/rennevik_messenger_events", "foreground=0");
    asUser("100003", "cai", "GET", "/me/rennevik_messenger_events", "foreground=0");
    HomeTabFragment tab = peopleTab();
    PeopleTabTest.await(() -> contactRow(row(tab, "Bo Holm")).getChatContext() != null);

    // Bo and Dina share Ada's city: their rows show the chat context the server gave.
    assertEquals("Nearby in Oslo", text(row(tab, "Bo Holm"), R.id.contact_status));
    assertEquals("Nearby in Oslo", text(row(tab, "Dina Strand"), R.id.contact_status));
    assertNull(text(row(tab, "Cai Berg"), R.id.contact_status));
    // Last active: Bo and Cai a minute ago (Bo's row shows nearby instead); Dina never.
    assertTrue(contactRow(row(tab, "Bo Holm")).getLastActiveText().matches("\\d+ min ago"));
    assertTrue(text(row(tab, "Cai Berg"), R.id.contact_presence_indicator).matches("\\d+ min ago"));
    assertNull(contactRow(row(tab, "Dina Strand")).getLastActiveText());
    // The group-presence switch is the server's gatekeeper, fetched after the login.
    assertTrue(FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(Boolean.class, IsGroupPresenceEnabled.class));
  }

  @Test
  public void aMessageFromAContactFlagsItAsAMessengerUser() throws Exception {
    peopleTab();
    // As in NativeEventsTest: under Robolectric the notifier would wait forever on the chat-heads query.
    for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      if (wrapper.broadcastReceiver instanceof ChatHeadsServiceBroadcastReceiver) {
        RuntimeEnvironment.getApplication().unregisterReceiver(wrapper.broadcastReceiver);
      }
    }
    ContactsStorage storage =
        FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(ContactsStorage.class);
    java.util.concurrent.Callable<Boolean> dina = () -> storage.getContactByProfileId("100004").isMessengerUser();
    assertFalse(Executors.newSingleThreadExecutor().submit(dina).get());

    asUser("100004", "dina", "POST", "/threads/t_3/messages", "text=I%20use%20it%20now");
    // Until the message is in the tray too: the notifier (one thread for every test) must not be
    // left waiting for this test's main looper.
    NotificationManager tray = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    PeopleTabTest.await(() -> {
      NativeEvents.pollOnce(RuntimeEnvironment.getApplication());
      try {
        return !shadowOf(tray).getAllNotifications().isEmpty() && Executors.newSingleThreadExecutor().submit(dina).get();
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    assertTrue(Executors.newSingleThreadExecutor().submit(dina).get());
  }

  @Test
  public void availabilityDefaultsAndTheSettingDecideWhetherPresenceShows() throws Exception {
    asUser("100002", "bo", "GET", "/me/rennevik_messenger_events", "foreground=1");
    // The gatekeeper's default turns "Show when you're active" off for a user who never set it.
    FbSharedPreferences prefs = FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(FbSharedPreferences.class);
    prefs.edit().putBoolean(GkPrefKeys.forGatekeeper("messenger_chat_availability_default_android_2"), false).commit();
    HomeTabFragment tab = peopleTab();
    assertFalse(prefs.getBoolean(PushPrefKeys.CHAT_AVAILABILITY, true));
    assertNull(text(row(tab, "Cai Berg"), R.id.contact_presence_indicator));
    assertNull(contactRow(row(tab, "Bo Holm")).getChatContext());
    assertEquals(0, tab.tabs.get("Active").getBadge().getRows().size());

    // Turned on while the app is in the background: the rows show presence when it comes back.
    activity.pause();
    prefs.edit().putBoolean(PushPrefKeys.CHAT_AVAILABILITY, true).commit();
    activity.resume();
    PeopleTabTest.await(() -> tab.tabs.get("Active").getBadge().getRows().size() == 1);
    assertEquals("Bo Holm", ((UserPickerRow) tab.tabs.get("Active").getBadge().getRows().get(0)).getUser().getUser().getDisplayName());
    assertEquals("Nearby in Oslo", text(row(tab, "Dina Strand"), R.id.contact_status));
  }
}
