/*
 * Opens the people tab and drives the favourites editor twice, comparing the server's favourite
 * ids after each save. findShownText finds a visible TextView by exact text, serverFavorites reads
 * ids in the server's order, and edit follows the started intent into EditFavoritesActivity,
 * toggles the named rows, saves and waits for the editor to close.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.PeopleTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.contacts.favorites.EditFavoritesActivity;
import com.facebook.testing.TestServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites editor from the people tab's "Edit": pick, un-pick, save to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class EditFavoritesTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /**
   * Depth-first exact text match; isShown skips copies on hidden tabs or under hidden parents.
   */
  static View findShownText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findShownText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Formatted like a List's toString, e.g. "[100002, 100003]", in server order, so comparisons
   * depend on that order.
   */
  static String serverFavorites() throws Exception {
    List<String> ids = new ArrayList<>();
    TestServer.getAsUser("/me/favorites").path("favorites").forEach(c -> ids.add(c.path("id").asText()));
    return ids.toString();
  }

  /** Opens the editor through the people tab's Edit, taps the named rows, saves and waits until it closes. */
  static void edit(MainActivity main, String... names) throws Exception {
    // If the Edit text is not shown on the current tab this gives null and the click throws.
    View edit = findShownText(main.getWindow().getDecorView(), main.getString(R.string.people_tab_edit_favorites));
    edit.performClick();
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(EditFavoritesActivity.class.getName(), started.getComponent().getClassName());
    EditFavoritesActivity editor = Robolectric.buildActivity(EditFavoritesActivity.class, started).setup().get();
    ActionBar bar = editor.getSupportActionBar();
    assertNotNull(bar);
    // The editor must enable up navigation in its action bar.
    assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    View root = editor.getWindow().getDecorView();
    View save = findShownText(root, editor.getString(R.string.edit_favorites_save));
    // Waits for Save to become enabled before touching the list.
    await(save::isEnabled);
    ListView list = MainActivityTest.findList(root);
    for (String name : names) {
      int row = 0;
      // Matches adapter items, cast to Contact, by display name; unbounded, so an absent name
      // fails with an exception.
      while (!name.equals(((com.facebook.contacts.graphql.Contact) list.getItemAtPosition(row)).getName().getDisplayName())) {
        row++;
      }
      // Each click toggles the row, so a name given twice cancels itself.
      list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
    save.performClick();
    // Finishing signals the save has completed.
    await(editor::isFinishing);
    assertTrue(editor.isFinishing());
  }

  @Test
  public void editorOpensFromThePeopleTabAndSavesTheFavorites() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    await(() -> MainActivityTest.findList(main.getWindow().getDecorView()) != null);
    shadowOf(main).getNextStartedActivity(); // the first-run flow
    // Tab index 1 holds the people tab with the Edit link.
    main.getSupportActionBar().getTabAt(1).select();
    await(() -> findShownText(main.getWindow().getDecorView(), main.getString(R.string.people_tab_edit_favorites)) != null);
    // The server starts with one favourite, 100002.
    assertEquals("[100002]", serverFavorites());

    // Cai in, Dina in and out again (a slip undone), then Cai out on a second visit.
    edit(main, "Cai Berg", "Dina Strand", "Dina Strand");
    // Only Cai's id is added; Dina's two taps cancel out.
    assertEquals("[100002, 100003]", serverFavorites());
    edit(main, "Cai Berg");
    // Untapping Cai on the second visit removes only that id.
    assertEquals("[100002]", serverFavorites());
  }
}
