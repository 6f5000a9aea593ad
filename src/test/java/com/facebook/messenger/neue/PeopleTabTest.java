/*
 * Tests the people tab of the real app against a local server, and also checks the contact store's
 * search rules directly. The static helpers are shared with other tests: await steps the main
 * looper and its clock, names and rows read the shown contact list, and serverContacts reads the
 * server's list for comparison. The UI test is one ordered story in which each step relies on the
 * list the step before left: four contacts, a search, a refused and an accepted add, then a delete
 * back to four.
 */
package com.facebook.messenger.neue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.contacts.rows.ContactRowMenuHandler;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.testing.TestServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The people tab from the app's start: contacts, search, add, info and delete against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class PeopleTabTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /** Runs the main looper (with its clock, for delayed reloads) until done holds. */
  public static void await(BooleanSupplier done) throws InterruptedException {
    // At most 300 rounds, each moving the looper clock ahead 100 ms and sleeping 20 ms so
    // background threads can progress: up to 30 simulated seconds and about 6 real ones. Reaching
    // the limit does not fail the test; callers assert afterwards.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    // One last idle runs tasks that are already due, even when done held before the first round.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The names on the shown contact list of the tab, top to bottom. */
  static List<String> names(HomeTabFragment tab) {
    // rows fills the list as a side effect; the list stays empty when no contact list is shown.
    List<String> names = new ArrayList<>();
    rows(tab.getView(), names);
    return names;
  }

  /**
   * Depth-first search for the first shown contact list, returning its user rows in display order
   * and appending their names. Other row kinds, such as headers, are skipped, so an index counts
   * user rows only; returns null when no shown list exists.
   */
  static UserPickerRow[] rows(View view, List<String> names) {
    if (view instanceof ContactPickerView && view.isShown()) {
      List<UserPickerRow> found = new ArrayList<>();
      for (PickerRow row : ((ContactPickerView) view).getRows()) {
        if (row instanceof UserPickerRow) {
          found.add((UserPickerRow) row);
          names.add(((UserPickerRow) row).getUser().getUser().getDisplayName());
        }
      }
      return found.toArray(new UserPickerRow[0]);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        UserPickerRow[] found = rows(((ViewGroup) view).getChildAt(i), names);
        // The first subtree that holds a shown list wins, and later siblings are not searched.
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** User 100001's contact ids as the server holds them. */
  static String serverContacts() throws Exception {
    // Keeps the ids in the server's order and formats them with List.toString, e.g. [100002,
    // 100003, 100004], so they can be compared as strings.
    List<String> ids = new ArrayList<>();
    TestServer.getAsUser("/me/contacts").path("contacts").forEach(c -> ids.add(c.path("id").asText()));
    return ids.toString();
  }

  @Test
  public void listsSearchesAddsShowsAndDeletesContacts() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    await(() -> MainActivityTest.findList(root) != null);
    activity.getSupportActionBar().getTabAt(1).select();
    MessengerHomeFragment home =
        (MessengerHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("messenger_home_fragment");
    // Waits for at least four names, since a partly loaded list could show fewer.
    await(() -> home.homeTabFragment != null && names(home.homeTabFragment).size() >= 4);
    HomeTabFragment tab = home.homeTabFragment;
    assertEquals(ImmutableList.of("Bo Holm", "Bo Holm", "Cai Berg", "Dina Strand"), names(tab));

    // Search through the action bar's search item.
    activity.invalidateOptionsMenu();
    // The idle lets the rebuilt options menu create searchItem before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull("search item", home.searchItem);
    MenuItemCompat.expandActionView(home.searchItem);
    ((SearchView) MenuItemCompat.getActionView(home.searchItem)).setQuery("HOL", false);
    await(() -> names(tab).equals(ImmutableList.of("Bo Holm")));
    assertEquals(ImmutableList.of("Bo Holm"), names(tab));
    MenuItemCompat.collapseActionView(home.searchItem);
    // Collapsing the search brings back the full list of four.
    await(() -> names(tab).size() == 4);
    assertEquals(4, names(tab).size());

    // Add contact: empty refused by the button, a malformed number by the lookup, a real one added.
    assertTrue(home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_add_contact)));
    shadowOf(Looper.getMainLooper()).idle();
    FragmentManager fragments = activity.getSupportFragmentManager();
    DialogFragment add = (DialogFragment) fragments.findFragmentByTag("add_contact_dialog_tag");
    EditText number = add.getView().findViewById(R.id.phone_number_input);
    View ok = add.getView().findViewById(R.id.confirm_okay_button);
    // Blank text keeps OK disabled; any non-blank text enables it, even a number the server then
    // refuses.
    number.setText("  ");
    assertFalse(ok.isEnabled());
    number.setText("12");
    assertTrue(ok.isEnabled());
    ok.performClick();
    // The error comes as an alert while the add dialog stays open, and the server's list is
    // unchanged.
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(error.isShowing());
    assertTrue(String.valueOf(shadowOf(error).getMessage()).contains("Bad phone"));
    assertTrue(add.isAdded());
    assertEquals("[100002, 100003, 100004]", serverContacts());
    number.setText("+4790000005");
    ok.performClick();
    await(() -> names(tab).contains("Eli Vik"));
    assertEquals(ImmutableList.of("Bo Holm", "Bo Holm", "Cai Berg", "Dina Strand", "Eli Vik"), names(tab));
    assertEquals("[100002, 100003, 100004, 100005]", serverContacts());
    assertNotNull(fragments.findFragmentByTag("contact_added_dialog_tag"));

    // Contact info from the row's menu, then delete from the info dialog.
    UserPickerRow eli = rows(tab.getView(), new ArrayList<>())[4];
    // Index 4 is the contact just added, the last user row; its info item is clicked through the
    // handler on a throwaway popup.
    ContactRowMenuHandler menu = eli.getContactRow().getMenuHandler();
    PopupMenu popup = new PopupMenu(activity, tab.getView());
    menu.onCreateMenu(popup.getMenu(), popup.getMenuInflater());
    assertTrue(menu.onMenuItemClick(popup.getMenu().findItem(R.id.open_contact_info_dialog), eli.getContactRow()));
    FragmentManager tabFragments = tab.getFragmentManager();
    // The info dialog is in the tab's own fragment manager, not the activity's, and is ready once
    // its delete button shows.
    await(() -> tabFragments.findFragmentByTag("contact_info_dialog_tag") != null
        && tabFragments.findFragmentByTag("contact_info_dialog_tag").getView() != null
        && tabFragments.findFragmentByTag("contact_info_dialog_tag").getView().findViewById(R.id.delete_contact).isShown());
    View info = tabFragments.findFragmentByTag("contact_info_dialog_tag").getView();
    assertEquals("Eli Vik", ((TextView) info.findViewById(R.id.display_name)).getText().toString());
    // The dialog shows the number grouped for display, not as it was typed.
    assertEquals("+47 90 00 00 05", ((TextView) info.findViewById(R.id.address_book_name_and_phone_number)).getText().toString());
    assertTrue(info.findViewById(R.id.delete_contact).isShown());
    info.findViewById(R.id.delete_contact).performClick();
    // The idle lets the confirmation fragment be added before it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment delete = (DialogFragment) tabFragments.findFragmentByTag("delete_contact_dialog_tag");
    ((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> !names(tab).contains("Eli Vik"));
    assertEquals(4, names(tab).size());
    assertEquals("[100002, 100003, 100004]", serverContacts());
  }

  /**
   * get() blocks until the check is done and rethrows a failed assert wrapped in an
   * ExecutionException, so the failure still ends the test.
   */
  @Test
  public void searchMatchesTheStartOfAnyNamePartIgnoringCase() throws Exception {
    // The contacts database is used off the UI thread only.
    Executors.newSingleThreadExecutor().submit(PeopleTabTest::searchRules).get();
  }

  /**
   * Stores six names with id 3 as the only favorite, then checks result ids in order. A match is
   * case-insensitive at the start of any name part: LEE finds 1 and 3, while ee, which sits inside
   * words, finds none. A hyphen joins parts (annmarie finds 1), accents fold and words match in
   * any order (aberg jorg finds 2), and an apostrophe splits (neil finds 4). % and _ match only
   * themselves, so 50% finds 6 but 5_ finds nothing; a quote is plain text, and a blank query
   * returns all six. Returns Void so it can be submitted as a Callable.
   */
  static Void searchRules() {
    ContactsStorage storage = FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(ContactsStorage.class);
    ObjectMapper json = new ObjectMapper();
    List<Contact> contacts = new ArrayList<>();
    String[] names = {"Ann-Marie Lee", "Jörg Åberg", "Lee Ann", "Tom O'Neil", "A B C D E F", "50% Off_Shop"};
    for (int i = 0; i < names.length; i++) {
      contacts.add(Contact.fromServerJson(json.createObjectNode().put("id", "" + (i + 1)).put("name", names[i])));
    }
    storage.replaceAll(contacts, ImmutableList.of("3"));
    assertEquals("[3]", ids(storage.getFavorites()));
    assertEquals("[1, 3]", ids(storage.search("LEE")));
    assertEquals("[1]", ids(storage.search("marie")));
    assertEquals("[1]", ids(storage.search("annmarie")));
    assertEquals("[1, 3]", ids(storage.search("lee ann")));
    assertEquals("[2]", ids(storage.search("aberg jorg")));
    assertEquals("[4]", ids(storage.search("neil")));
    assertEquals("[5]", ids(storage.search("f b")));
    assertEquals("[]", ids(storage.search("ee")));
    assertEquals("[6]", ids(storage.search("50%")));
    assertEquals("[]", ids(storage.search("5_")));
    assertEquals("[]", ids(storage.search("x' OR 1=1 --")));
    assertEquals(6, storage.search(" ").size());
    return null;
  }

  /**
   * Ids in list order as one string, e.g. [1, 3].
   */
  static String ids(List<Contact> contacts) {
    List<String> ids = new ArrayList<>();
    contacts.forEach(c -> ids.add(c.getId()));
    return ids.toString();
  }
}
