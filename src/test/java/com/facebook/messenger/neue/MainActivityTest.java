/*
 * Launches MainActivity against the test server, waits for at least three threads in the list, and
 * checks the tab count, visible texts and the first-run start. It renders the window to
 * target/screen.png, then taps thread t_1 and checks the ThreadViewActivity intent. The static
 * helpers await, texts and findList are also used by the package's other tests.
 */
package com.facebook.messenger.neue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messages.ui.name.ThreadNameView;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.testing.TestServer;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a person would: the Application, then the launcher activity, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /**
   * Polls up to 300 times, idling and sleeping 20 ms each round (about 6 s), and returns quietly
   * on timeout; callers assert afterwards. The last idle runs work posted after the condition
   * became true.
   */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Whole subtrees that are not VISIBLE are skipped; empty TextViews add nothing, while
   * ThreadNameView text is added through its own getText with no emptiness check.
   */
  static void texts(View view, List<String> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ThreadNameView) {
      out.add(((ThreadNameView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /**
   * Depth-first; returns the first shown ListView, or null.
   */
  static ListView findList(View view) {
    if (view instanceof ListView && view.isShown()) {
      return (ListView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView list = findList(((ViewGroup) view).getChildAt(i));
        if (list != null) {
          return list;
        }
      }
    }
    return null;
  }

  @Test
  public void startsOnTheHomeScreenWithTheServersThreads() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    // findList is called again each poll because the list may not exist yet; footers are excluded
    // from the count.
    await(() -> findList(root) != null && findList(root).getCount() - findList(root).getFooterViewsCount() >= 3);

    List<String> onScreen = new ArrayList<>();
    texts(root, onScreen);
    System.out.println("On screen: " + onScreen);
    ActionBar bar = activity.getSupportActionBar();
    assertEquals(3, bar.getTabCount());
    ListView list = findList(root);
    assertNotNull(list);
    // Exactly three thread rows, excluding both headers and footers.
    assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    assertTrue(onScreen.toString(), onScreen.contains("Weekend trip"));
    assertTrue(onScreen.toString(), onScreen.contains("Great, see you there."));
    // NATIVE graphics mode makes this draw real pixels; the output directory target must exist or
    // the stream constructor throws.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    // A new user signed in: the first-run flow opens over the home screen.
    assertEquals(NeueNuxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // Other tests post into t_2, which may then lead the list, so tap the row holding t_1.
    int row = 0;
    // Unbounded walk over adapter items; t_1 must be in the list.
    while (!"t_1".equals(((ThreadSummary) list.getItemAtPosition(row)).getThreadId())) {
      row++;
    }
    // getChildAt is indexed relative to the first visible position, so it gives the on-screen view
    // of that row.
    list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row,
        list.getItemIdAtPosition(row));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ThreadViewActivity.class.getName(), started.getComponent().getClassName());
    // The thread id is read back from the parcelable extra the tap put in the intent.
    assertEquals("t_1", ((ThreadViewSpec) started.getParcelableExtra("thread_view_spec")).getThreadId());
  }
}
