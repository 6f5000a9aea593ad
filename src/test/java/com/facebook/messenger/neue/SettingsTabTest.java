/*
 * Exercises the settings tab of the home screen and the preference screen it opens, with the app
 * running under Robolectric against the local test server. Before each test, openSettings starts
 * the home activity, selects the third tab and waits until the tab's fragment shows the user's
 * phone. It then records the tab's texts, clicks into NeueMePreferenceActivity and waits until the
 * contacts-sync row reports sync on. The tests look up rows by their title string, click them
 * through the list, answer dialogs, and check the shared preferences or ask the server directly.
 * The find helper walks nested fragment managers because the tab's fragment can sit inside another
 * fragment.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static com.facebook.messenger.neue.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.auth.login.AuthOperations;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.about.MessengerAboutLicenseActivity;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.people.PresenceSettings;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.push.prefs.PushPrefKeys;
import com.facebook.testing.TestServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tab and the settings screen it opens, on the real app against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class SettingsTabTest {
  /**
   * The preference activity opened by openSettings, used by every helper that looks up rows or
   * strings.
   */
  private NeueMePreferenceActivity settings;
  /**
   * Texts of the tab's views, captured in openSettings before the settings screen opens.
   */
  private List<String> tabTexts;

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /** Starts the app, selects the settings tab and opens the settings screen through its row. */
  @Before
  public void openSettings() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Tabs are added after setup, so the test waits for all three before selecting index 2.
    await(() -> main.getSupportActionBar() != null && main.getSupportActionBar().getTabCount() == 3);
    shadowOf(main).getNextStartedActivity(); // the first-run flow
    ActionBar bar = main.getSupportActionBar();
    bar.selectTab(bar.getTabAt(2));
    // The fragment can exist before its views show the loaded phone; waiting on the text avoids
    // capturing an empty header.
    await(() -> find(main.getSupportFragmentManager().getFragments()) != null
        && tabTexts(main).contains("+4790000001"));
    NeueMePreferenceFragment tab = find(main.getSupportFragmentManager().getFragments());
    tabTexts = tabTexts(main);
    ((ViewGroup) tab.getView()).getChildAt(1).performClick();
    // The click on child 1 of the fragment's root view should start the settings screen; its
    // intent is checked here and then used to build that activity.
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(NeueMePreferenceActivity.class.getName(), started.getComponent().getClassName());
    settings = Robolectric.buildActivity(NeueMePreferenceActivity.class, started).setup().get();
    // The initial sync state comes from the server, so each test starts from sync on.
    await(() -> summary(R.string.preference_contacts_sync_on).equals(syncRow().getSummary()));
  }

  @Test
  public void settingsTabShowsTheLoggedInUser() throws Exception {
    assertTrue(tabTexts.toString(), tabTexts.contains("Ada Lind"));
    assertTrue(tabTexts.toString(), tabTexts.contains("+4790000001"));
    // Who can find the user by phone: the server's search-by-phone setting (FRIENDS in the data).
    Preference findable = row(R.string.preference_phone_searchability_title);
    // The summary fills in after the server answers, so it is awaited; String.valueOf turns a null
    // summary into "null", which never equals the expected text.
    await(() -> summary(R.string.preference_phone_searchability_friends).equals(String.valueOf(findable.getSummary())));
    assertEquals(summary(R.string.preference_phone_searchability_friends), String.valueOf(findable.getSummary()));
    assertTrue(tabTexts.toString(), tabTexts.contains(settings.getString(R.string.menu_preferences)));

    // The phone list loaded for this user is gone with the logout.
    FbSharedPreferences prefs = FbInjector.get(settings).getInstance(FbSharedPreferences.class);
    assertNotNull(prefs.getString(NeuePrefKeys.PHONE_INFOS, null));
    // Logout runs on its own thread, and join waits for it to finish before the phone list is read
    // again.
    Thread logout = new Thread(FbInjector.get(settings).getInstance(AuthOperations.class)::logout);
    logout.start();
    logout.join();
    assertNull(prefs.getString(NeuePrefKeys.PHONE_INFOS, null));
  }

  @Test
  public void showWhenActiveIsStoredAndSeenByItsReader() throws Exception {
    FbSharedPreferences prefs = FbInjector.get(settings).getInstance(FbSharedPreferences.class);
    List<PrefKey> heard = new ArrayList<>();
    // Records each key the store reports as changed for chat availability, so the test can check
    // that the click caused exactly one notification.
    prefs.registerListener(PushPrefKeys.CHAT_AVAILABILITY, heard::add);
    Preference row = row(R.string.preference_chat_availability_title);
    // PresenceSettings reads the same store, so its answer must flip together with the stored
    // boolean.
    boolean before = new PresenceSettings(prefs).isPresenceEnabled();

    click(row);
    await(() -> !heard.isEmpty());
    assertEquals(!before, prefs.getBoolean(PushPrefKeys.CHAT_AVAILABILITY, before));
    assertEquals(!before, new PresenceSettings(prefs).isPresenceEnabled());
    // Exactly one change was heard, and it was for the chat availability key.
    assertEquals(List.of(PushPrefKeys.CHAT_AVAILABILITY), heard);
  }

  @Test
  public void contactsSyncStopAndStartReachTheServerAndTheScreen() throws Exception {
    click(syncRow());
    // The negative button cancels the stop, so both the server and the summary still say on.
    pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(serverSyncEnabled());
    assertEquals(summary(R.string.preference_contacts_sync_on), syncRow().getSummary());

    click(syncRow());
    pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
    // Stopping reaches the server asynchronously; the updated summary is the signal that the
    // server can be checked.
    await(() -> summary(R.string.preference_contacts_sync_off).equals(syncRow().getSummary()));
    assertFalse(serverSyncEnabled());
    assertEquals(summary(R.string.preference_contacts_sync_off), syncRow().getSummary());

    click(syncRow());
    pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
    await(() -> summary(R.string.preference_contacts_sync_on).equals(syncRow().getSummary()));
    assertEquals(summary(R.string.preference_contacts_sync_on), syncRow().getSummary());
    assertTrue(serverSyncEnabled());
  }

  @Test
  public void helpAndLicencesOpenTheirScreens() throws Exception {
    ListView list = settings.getListView();
    // The footer is the adapter's last item, built directly through getView with no recycled view.
    View footer = list.getAdapter().getView(list.getCount() - 1, null, list);

    footer.findViewById(R.id.help_link).performClick();
    Intent help = shadowOf(settings).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    assertEquals("/mobile/messenger/help", help.getData().getPath());
    // Only the presence of the locale query parameter is checked, not its value.
    assertNotNull(help.getData().getQueryParameter("locale"));

    footer.findViewById(R.id.license_link).performClick();
    Intent licences = shadowOf(settings).getNextStartedActivity();
    assertEquals(MessengerAboutLicenseActivity.class.getName(), licences.getComponent().getClassName());
    // The licences intent must resolve to an activity the package manager knows, not just name the
    // class.
    assertNotNull(settings.getPackageManager().resolveActivity(licences, 0));
    MessengerAboutLicenseActivity screen =
        Robolectric.buildActivity(MessengerAboutLicenseActivity.class, licences).setup().get();
    assertTrue(((TextView) screen.findViewById(R.id.license_text)).getText().length() > 0);
  }

  /**
   * Depth-first search for a NeueMePreferenceFragment that has a view; a fragment without a view
   * is passed over, but its child fragments are still searched. Returns null when none is found,
   * for example before the tab is created.
   */
  private static NeueMePreferenceFragment find(List<Fragment> fragments) {
    for (Fragment fragment : fragments) {
      if (fragment instanceof NeueMePreferenceFragment && fragment.getView() != null) {
        return (NeueMePreferenceFragment) fragment;
      }
      NeueMePreferenceFragment child = find(fragment.getChildFragmentManager().getFragments());
      if (child != null) {
        return child;
      }
    }
    return null;
  }

  /**
   * Returns an empty list while the fragment is not found, so the await in openSettings keeps
   * polling.
   */
  private static List<String> tabTexts(MainActivity main) {
    List<String> out = new ArrayList<>();
    NeueMePreferenceFragment tab = find(main.getSupportFragmentManager().getFragments());
    if (tab != null) {
      texts(tab.getView(), out);
    }
    return out;
  }

  private String summary(int id) {
    return settings.getString(id);
  }

  private Preference syncRow() {
    return row(R.string.preference_contacts_sync_title);
  }

  /**
   * Matches a preference in the root adapter by comparing its title text with the string resource;
   * with no match it throws AssertionError naming the missing title, failing the test.
   */
  private Preference row(int titleId) {
    ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      if (item instanceof Preference && settings.getString(titleId).equals(String.valueOf(((Preference) item).getTitle()))) {
        return (Preference) item;
      }
    }
    throw new AssertionError("No row " + settings.getString(titleId));
  }

  /** Clicks the row as the list does. */
  private void click(Preference row) {
    ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == row) {
        // The list position counts header views while the adapter index does not, so with one
        // header, adapter index 3 is clicked at list position 4; the main looper is then idled so
        // the work the click posts runs before returning.
        settings.getListView().performItemClick(null, i + settings.getListView().getHeaderViewsCount(), i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("Row not in the list: " + row.getTitle());
  }

  private static void pressOnLatestDialog(int button) {
    // Takes the most recently created alert dialog and fails unless it is showing.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(button).performClick();
    // Idling runs the work posted by the button's handler before the caller checks the result.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** Asks the server, as user 100001, whether contacts sync is on. */
  private static boolean serverSyncEnabled() throws Exception {
    // Reads the enabled field of the server's JSON answer as a boolean.
    return TestServer.getAsUser("/me/contactsmessengersync").get("enabled").asBoolean();
  }
}
