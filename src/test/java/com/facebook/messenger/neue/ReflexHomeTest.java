/*
 * Checks the home screen with the Reflex gate binding returning true, on a 320 by 240 dp screen
 * where only part of the thread list fits. A custom application registers an extra module before
 * the normal start so that the gate resolves true. The test waits for the list, checks that a
 * later row is off screen, scrolls to bring it in, then switches to the third tab through the
 * action bar. It finally waits for the view pager to scroll and for the settings header to load
 * its data.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static com.facebook.messenger.neue.MainActivityTest.findList;
import static com.facebook.messenger.neue.MainActivityTest.texts;
import static com.facebook.orca.broadcast.BroadcastPhotosTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.view.View;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.process.ProcessModuleFinder;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.reflex.IsReflexNeueAppEnabled;
import com.facebook.reflex.view.ReflexListViewBase;
import com.facebook.reflex.view.ViewPager;
import com.facebook.testing.TestServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen with the Reflex gate on, on a short screen: inflated through the view substitution. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReflexHomeTest.ReflexApplication.class, qualifiers = "w320dp-h240dp")
public class ReflexHomeTest {
  /** The app with the gate on. */
  public static class ReflexApplication extends MessengerApplication {
    @Override
    public void onCreate() {
      // Registration must come before super.onCreate, which builds the injector from the
      // registered modules.
      ProcessModuleFinder.register("", ReflexGateModule.class);
      super.onCreate();
    }
  }

  /** Turns the gate on for {@link ReflexApplication} only: the module list outlives its app. */
  public static class ReflexGateModule extends AbstractModule {
    @Override
    protected void configure() {
      bind(Boolean.class).annotatedWith(IsReflexNeueAppEnabled.class).toProvider(
          new AbstractProvider<Boolean>() {
            @Override
            public Boolean get() {
              // Evaluated on each get: true only while the running application is a
              // ReflexApplication, so other test classes sharing the registered module list see
              // the gate off.
              return RuntimeEnvironment.getApplication() instanceof ReflexApplication;
            }
          });
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void homeScreenShowsThroughTheSubstitutedViewsAndScrolls() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    // At least three rows are needed for the scroll to position 2 below.
    await(() -> findList(root) != null && findList(root).getCount() >= 3);
    ReflexListViewBase list = (ReflexListViewBase) findList(root);
    List<String> onScreen = new ArrayList<>();
    texts(root, onScreen);
    assertTrue(onScreen.toString(), onScreen.contains("Weekend trip"));
    // The short screen keeps the third row's contact out of view until the scroll.
    assertFalse(onScreen.toString(), onScreen.contains("Dina Strand"));

    list.smoothScrollToPosition(2);
    // smoothScrollToPosition animates, so the test waits until the first visible row has moved.
    await(() -> list.getFirstVisiblePosition() > 0);
    onScreen.clear();
    texts(root, onScreen);
    assertTrue(onScreen.toString(), onScreen.contains("Dina Strand"));

    ViewPager pager = find(root, ViewPager.class);
    ActionBar bar = activity.getSupportActionBar();
    bar.selectTab(bar.getTabAt(2));
    // The settings header shows the phone once its loader has asked the server.
    await(() -> {
      onScreen.clear();
      texts(root, onScreen);
      // Tab 2 is settled when the pager has scrolled exactly two page widths and the header shows
      // the phone loaded from the server.
      return pager.getScrollX() == 2 * pager.getWidth() && onScreen.contains("+4790000001");
    });
    assertEquals(2, pager.getCurrentItem());
    assertTrue(onScreen.toString(), onScreen.contains("+4790000001"));
  }
}
