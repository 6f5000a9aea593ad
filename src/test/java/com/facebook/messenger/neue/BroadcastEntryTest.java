/*
 * Starts MainActivity against the local test server and opens the broadcast composer through the
 * home fragment's menu item. It picks two people in the contact picker, one after undoing a slip,
 * checks the toast for an empty send, then sends and reads thread t_3's last message back from the
 * server. tap finds a row by display name, clicks it and rebuilds that row's view to collect its
 * texts and return its checkbox; find locates the shown picker.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.PeopleTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;
import com.facebook.R;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.broadcast.BroadcastActivity;
import com.facebook.testing.TestServer;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The broadcast composer from the home screen's menu (titled by the thread list experiment): pick
 * people (one check mark a row), write, send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class BroadcastEntryTest {
  /**
   * Starts the shared local server once before any test in the class.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /** Taps the picker row of {@code name}; gives the texts its row then shows and its check. */
  static ToggleButton tap(ContactPickerView picker, String name, List<String> rowTexts) {
    // Walks rows until a UserPickerRow with a matching display name; there is no bound, so an
    // absent name ends in an exception from get.
    List<PickerRow> rows = picker.getRows();
    int position = 0;
    while (!(rows.get(position) instanceof UserPickerRow
        && name.equals(((UserPickerRow) rows.get(position)).getUser().getUser().getDisplayName()))) {
      position++;
    }
    // No view is passed; the position is used as both position and id.
    picker.performItemClick(null, position, position);
    // Asks the adapter for a fresh view after the click so it reflects the new picked state;
    // measure(0, 0) uses unspecified specs so the row lays out at its natural size.
    View row = picker.getAdapter().getView(position, null, picker);
    row.measure(0, 0);
    // Texts accumulate in the caller's list across calls, so later checks cover every row tapped.
    MainActivityTest.texts(row, rowTexts);
    // The checkbox belongs to the rebuilt view, not the list's on-screen child.
    return row.findViewById(R.id.is_picked_checkbox);
  }

  @Test
  public void broadcastComposerOpensFromTheHomeMenuAndSends() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The home list appearing is the sign that startup has finished.
    await(() -> MainActivityTest.findList(main.getWindow().getDecorView()) != null);
    // Consumed so the next started intent read is the broadcast one.
    shadowOf(main).getNextStartedActivity(); // the first-run flow
    MessengerHomeFragment home =
        (MessengerHomeFragment) main.getSupportFragmentManager().findFragmentByTag("messenger_home_fragment");
    assertEquals("New broadcast", // the served experiment's text
        shadowOf(main).getOptionsMenu().findItem(R.id.action_broadcast).getTitle().toString());
    // Calls the fragment's handler directly with a fake menu item; it must report the item
    // handled.
    assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.action_broadcast)));
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(BroadcastActivity.class.getName(), started.getComponent().getClassName());
    BroadcastActivity broadcast = Robolectric.buildActivity(BroadcastActivity.class, started).setup().get();

    broadcast.findViewById(R.id.add_friends_button).performClick();
    // PeopleTabTest.rows can return null before the list shows, hence the null check before the
    // length.
    await(() -> PeopleTabTest.rows(broadcast.getWindow().getDecorView(), new ArrayList<>()) != null
        && PeopleTabTest.rows(broadcast.getWindow().getDecorView(), new ArrayList<>()).length >= 3);
    ContactPickerView picker = find(broadcast.getWindow().getDecorView());
    List<String> texts = new ArrayList<>();
    ToggleButton cai = tap(picker, "Cai Berg", texts);
    assertTrue(cai.isChecked());
    // A second tap on the same row toggles it off; the earlier checkbox reference is not checked
    // again.
    tap(picker, "Cai Berg", texts); // picked by mistake, taken out again
    ToggleButton dina = tap(picker, "Dina Strand", texts);
    assertTrue(dina.isChecked());
    // No tapped row may show a toggle's "ON" or "OFF" label as visible text.
    assertFalse(texts.toString(), texts.contains("OFF") || texts.contains("ON"));
    assertTrue(broadcast.onOptionsItemSelected(new RoboMenuItem(2))); // Done

    broadcast.onOptionsItemSelected(new RoboMenuItem(1)); // Send without text
    // An empty send only shows this toast and leaves the activity open.
    assertEquals(broadcast.getString(R.string.create_thread_no_text), ShadowToast.getTextOfLatestToast());
    ((EditText) broadcast.findViewById(R.id.composer_text)).setText("Party at eight");
    broadcast.onOptionsItemSelected(new RoboMenuItem(1));
    await(broadcast::isFinishing);
    assertTrue(broadcast.isFinishing());
    // Reads thread t_3 as the signed-in user; the broadcast is expected to be its last message.
    JsonNode messages = TestServer.getAsUser("/threads/t_3/messages").path("messages");
    assertEquals("Party at eight", messages.get(messages.size() - 1).path("text").asText());
  }

  /**
   * Depth-first; returns the first ContactPickerView that is shown, meaning it and all its
   * ancestors are visible, or null.
   */
  static ContactPickerView find(View view) {
    if (view instanceof ContactPickerView && view.isShown()) {
      return (ContactPickerView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        ContactPickerView found = find(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
