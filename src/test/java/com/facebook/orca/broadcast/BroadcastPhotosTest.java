/*
 * Drives the broadcast composer's photo flow from the app's start under Robolectric with native
 * graphics, against the local test server. A content provider registered under the media authority
 * serves 31 PNG files written to a temporary directory. openPicker signs in, writes the images and
 * opens the composer and its media picker. pickTwo ticks photos in the grid and hands the result
 * back to the composer. The tests then check the order of the picked media, the thumbnails, a full
 * send whose photo the server serves back, and tagging in the gallery. Static helpers find views
 * by type, reach grid cells and synthesize taps.
 */
package com.facebook.orca.broadcast;

import static com.facebook.messenger.neue.PeopleTabTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import com.facebook.R;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.photos.base.photos.LocalPhoto;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.mediapicker.MediaPickerActivity;
import com.facebook.photos.photogallery.PhotoGalleryFragment;
import com.facebook.photos.photogallery.tagging.TagView;
import com.facebook.testing.TestServer;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Photos in the broadcast composer from the app's start: the picker grid, the tagging gallery, the send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BroadcastPhotosTest {
  /** The host's MediaStore images, for this test only: 31 small PNG files. */
  public static final class Images extends ContentProvider {
    /**
     * Directory of the numbered PNG files; openPicker sets it before registering the provider, and
     * query reads it on each call.
     */
    static File dir;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Ignores the projection, selection and order and always returns all 31 rows; datetaken
      // grows with the number (31000 for image 31), so image 31 is the newest.
      MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_data", "datetaken", "orientation"});
      for (int i = 1; i <= 31; i++) {
        rows.addRow(new Object[] {i, new File(dir, i + ".png").getPath(), 1000L * i, 0});
      }
      return rows;
    }

    @Override
    public String getType(Uri uri) {
      return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /**
   * Signs in through the launcher, puts the images into the MediaStore, opens the composer and its picker.
   * The sign-in ends off the main thread and then may start the first-run flow; the test waits for the home
   * screen, so that start is not taken for a later one (the host records the app's starts in one list).
   */
  MediaPickerActivity openPicker(BroadcastActivity[] composer) throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waiting for the home fragment ensures the first-run start is already recorded before the
    // composer's starts are examined.
    await(() -> main.getSupportFragmentManager().findFragmentByTag("messenger_home_fragment") != null);
    Images.dir = Files.createTempDirectory("images").toFile();
    for (int i = 1; i <= 31; i++) {
      // Each image is 40 by 30 with a red channel of 8 times its number, for example 248 for image
      // 31, so a pixel shows which file a thumbnail came from.
      Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      image.eraseColor(Color.rgb(8 * i, 100, 200));
      try (FileOutputStream out = new FileOutputStream(new File(Images.dir, i + ".png"))) {
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    // Registers the provider under the media authority so that the picker's image queries reach
    // it.
    Robolectric.setupContentProvider(Images.class, "media");
    composer[0] = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
    composer[0].findViewById(R.id.add_photo_button).performClick();
    // Peeking leaves the picker's start in the queue; the send test clears it later.
    Intent pick = shadowOf(composer[0]).peekNextStartedActivityForResult().intent;
    assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
    return Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
  }

  /** The grid cell of position, scrolled into view. */
  static View cell(MediaPickerActivity picker, int position) {
    // The grid is the first child of the picker container.
    GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.media_picker_container)).getChildAt(0);
    // setSelection scrolls the position into view; after the layout frame, getChildAt takes the
    // index among visible cells, so position 30 with first visible 20 gives child 10.
    grid.setSelection(position);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frame that lays the grid out
    return grid.getChildAt(position - grid.getFirstVisiblePosition());
  }

  static void tick(MediaPickerActivity picker, int position) {
    ((CheckBox) cell(picker, position).findViewById(R.id.media_item_checkbox)).performClick();
  }

  /** Picks photos 0 and 1 in the grid (a 31st is refused) and hands them back to the composer. */
  ComposeBroadcastFragment pickTwo(BroadcastActivity[] composer) throws Exception {
    MediaPickerActivity picker = openPicker(composer);
    // Ticks all 31 cells; the 31st is refused with a toast and stays unchecked.
    for (int i = 0; i < 31; i++) {
      tick(picker, i);
    }
    assertEquals("You can select up to 30 photos.", ShadowToast.getTextOfLatestToast());
    assertFalse(((CheckBox) cell(picker, 30).findViewById(R.id.media_item_checkbox)).isChecked());
    // Unticks positions 29 down to 2, leaving only positions 0 and 1 selected.
    for (int i = 29; i >= 2; i--) {
      tick(picker, i);
    }
    // Menu item 1 confirms the selection and sets the picker's result, which the shadow then hands
    // to the composer as its activity result.
    shadowOf(picker).clickMenuItem(1);
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    shadowOf(composer[0]).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    return (ComposeBroadcastFragment) composer[0].getSupportFragmentManager().findFragmentByTag("compose_broadcast");
  }

  @Test
  public void picksPhotosInTheGridUpToThirty() throws Exception {
    ComposeBroadcastFragment compose = pickTwo(new BroadcastActivity[1]);
    // Newest first: the grid starts with image 31, then 30.
    assertEquals("[31.png, 30.png]", compose.getMediaResources().stream()
        .map(r -> r.getUri().getLastPathSegment()).collect(Collectors.toList()).toString());
  }

  @Test
  public void composerShowsThePhotosThumbnails() throws Exception {
    ComposeBroadcastFragment compose = pickTwo(new BroadcastActivity[1]);
    ViewGroup row = compose.attachmentContainer;
    // Thumbnails load asynchronously; the test waits for the second image's drawable before
    // reading the first's bitmap.
    await(() -> ((ImageView) row.getChildAt(1)).getDrawable() != null);
    Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
    // The first thumbnail is image 31, so its top-left pixel has red 248.
    assertEquals(Color.rgb(8 * 31, 100, 200), thumbnail.getPixel(0, 0));
  }

  @Test
  public void sendsABroadcastWithAPhotoTheServerHolds() throws Exception {
    BroadcastActivity[] composer = new BroadcastActivity[1];
    ComposeBroadcastFragment compose = pickTwo(composer);
    compose.attachmentContainer.getChildAt(1).performClick();
    composer[0].findViewById(R.id.add_friends_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Cai and Dina: a new group thread, which the test hides again so other tests keep the data's threads.
    ContactPickerView people = find(composer[0].getWindow().getDecorView(), ContactPickerView.class);
    for (String id : new String[] {"100003", "100004"}) {
      // Contact rows load asynchronously, so each id is awaited before its row is clicked.
      await(() -> row(people, id) >= 0);
      people.performItemClick(null, row(people, id), 0);
    }
    shadowOf(composer[0]).clickMenuItem(BroadcastActivity.BUTTON_DONE);
    shadowOf(composer[0]).clearNextStartedActivities(); // the picker's start
    shadowOf(composer[0]).clickMenuItem(BroadcastActivity.BUTTON_SEND);
    await(() -> shadowOf(composer[0]).peekNextStartedActivity() != null); // the new thread opens

    // The new thread's message carries the photo, which the server serves back.
    JsonNode thread = TestServer.getAsUser("/me/threads").path("threads").get(0);
    // Takes the first thread the server lists for the user as the new one; three participants are
    // the sender and the two picked contacts.
    assertEquals(3, thread.path("participants").size());
    String src = thread.path("last_message").path("shares").get(0).path("media").get(0).path("src").asText();
    try (InputStream in = new URL(src).openStream()) {
      // The served bytes must equal the file written for image 31, the first photo picked.
      assertArrayEquals(Files.readAllBytes(new File(Images.dir, "31.png").toPath()), in.readAllBytes());
    }
    // Deletes the new thread through the server as user 100001, so other tests see only the data's
    // threads.
    assertEquals(200, TestServer.request("100001", "ada", "DELETE", "/threads/" + thread.path("id").asText(), null)
        .getResponseCode());
  }

  /** The position of the person's row on the contact picker, or -1. */
  static int row(ContactPickerView people, String id) {
    // Returns the index of the first user row whose user id matches; rows of other kinds are
    // skipped.
    for (int row = 0; row < people.getRows().size(); row++) {
      PickerRow person = people.getRows().get(row);
      if (person instanceof UserPickerRow && ((UserPickerRow) person).getUser().getUser().getId().equals(id)) {
        return row;
      }
    }
    return -1;
  }

  @Test
  public void tagsAPhotoWithASuggestedName() throws Exception {
    MediaPickerActivity picker = openPicker(new BroadcastActivity[1]);
    // Clicking the image, not its checkbox, opens the tagging gallery.
    cell(picker, 0).findViewById(R.id.image_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    PhotoGalleryFragment<?, ?> gallery =
        (PhotoGalleryFragment<?, ?>) picker.getSupportFragmentManager().findFragmentByTag("tagging_gallery");
    assertNotNull(gallery);
    await(() -> gallery.getCurrentPhotoView() != null && gallery.getCurrentPhotoView().isLoaded());
    View page = gallery.getView();
    // A tap at the page's centre in tag mode opens the name suggestions.
    tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
    ListView suggestions = find(page, ListView.class);
    await(() -> suggestions.getCount() > 0 && suggestions.isShown());
    String name = suggestions.getItemAtPosition(0).toString();
    // The first suggestion is remembered and clicked, after which the current photo's tag list
    // should hold that name.
    suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    List<Tag> tags = ((LocalPhoto) gallery.getCurrentPhoto()).getTags();
    assertEquals(name, tags.get(0).getLabel());

    // A tap on the tag shows its remove button, which removes it.
    View tagView = find(page, TagView.class);
    tap(tagView, tagView.getWidth() / 2f, tagView.getHeight() / 2f);
    assertTrue(((TagView) tagView).isExpanded());
    tagView.findViewById(R.id.tag_remove_button).performClick();
    assertTrue(tags.isEmpty());

    // Out of tag mode, pressing and holding on the photo tags it too.
    page.findViewById(R.id.add_tag_button).performClick();
    assertFalse(suggestions.isShown());
    long down = SystemClock.uptimeMillis();
    // Holding down for one second of looper time before the release is what counts as a press and
    // hold here.
    page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(suggestions.isShown());
    page.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
    suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(name, tags.get(0).getLabel());

    // Selecting in the gallery ticks the grid; deselecting the only selected photo closes it.
    page.findViewById(R.id.select_button).performClick();
    assertTrue(((CheckBox) cell(picker, 0).findViewById(R.id.media_item_checkbox)).isChecked());
    page.findViewById(R.id.select_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(picker.getSupportFragmentManager().findFragmentByTag("tagging_gallery"));
  }

  /**
   * Sends a down and an up 50 ms apart at one point, then advances the looper half a second so
   * that delayed tap handling runs.
   */
  static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  /**
   * Depth-first search that returns the view itself or its first matching descendant in child
   * order, or null when none matches.
   */
  public static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
