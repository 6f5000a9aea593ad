package com.facebook.orca.threadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.orca.contactcard.MapSectionView;
import com.facebook.orca.photos.view.PhotoViewActivity;
import com.facebook.testing.TestServer;
import com.facebook.widget.images.UrlImage;
import java.time.Duration;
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
import org.robolectric.annotation.Config;

/** The thread view and its cards from the app's start, on the local server's data (user 100001). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class ThreadViewTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  /** The app starts (and signs in) as a person would. */
  @Before
  public void startApp() {
    Robolectric.buildActivity(MainActivity.class).setup();
  }

  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view) && view.isShown()) {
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

  static List<String> texts(View view, List<String> out) {
    if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }

  static View root(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  static ThreadViewActivity open(ThreadViewSpec spec) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadViewActivity.class)
        .putExtra("thread_view_spec", spec);
    ThreadViewActivity activity = Robolectric.buildActivity(ThreadViewActivity.class, intent).setup().get();
    await(() -> find(root(activity), ListView.class) != null
        && find(root(activity), ListView.class).getAdapter().getCount() > 1);
    return activity;
  }

  static Intent nextStarted(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void photoAndPlaceMessagesOpenTheViewerTheMapAndTheCard() throws Exception {
    ThreadViewActivity thread = open(ThreadViewSpec.forThreadId("t_1"));
    ThreadViewImageAttachmentView photos = find(root(thread), ThreadViewImageAttachmentView.class);
    assertNotNull(texts(root(thread), new ArrayList<>()).toString(), photos);
    assertEquals("The lake", ((TextView) photos.getChildAt(0)).getText().toString());
    photos.getChildAt(0).performClick();
    Intent viewer = nextStarted(thread);
    assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
    PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
    await(() -> find(root(photo), UrlImage.class).getImageDrawable() != null);
    assertEquals(160, find(root(photo), UrlImage.class).getImageDrawable().getIntrinsicWidth());

    ThreadViewActivity group = open(ThreadViewSpec.forThreadId("t_2"));
    ThreadViewFragment fragment = (ThreadViewFragment) group.getSupportFragmentManager().findFragmentByTag("thread_view");
    fragment.openThreadSettings();
    await(() -> find(root(group), MapSectionView.class) != null);
    MapSectionView places = find(root(group), MapSectionView.class);
    assertTrue(texts(places, new ArrayList<>()).toString(), texts(places, new ArrayList<>()).contains("Bo Holm: Fjord camp"));
    places.getChildAt(1).performClick();
    Intent map = nextStarted(group);
    assertEquals(ThreadViewMapActivityImpl.class.getName(), map.getComponent().getClassName());
    ThreadViewMapActivityImpl mapScreen = Robolectric.buildActivity(ThreadViewMapActivityImpl.class, map).setup().get();
    ListView rows = find(root(mapScreen), ListView.class);
    assertEquals("Bo Holm: Fjord camp", rows.getAdapter().getItem(0));
  }
}
