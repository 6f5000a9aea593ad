/*
 * Presses the menu key on MainActivity and expects the platform release string under the menu
 * panel preference key, which shows the app's activity listeners reached that activity.
 */
package com.facebook.messenger.neue;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.view.KeyEvent;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.testing.TestServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's bound activity listeners reach its activities: the menu-key workaround probes once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class MenuKeyTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void menuKeyOnTheHomeScreenRunsTheMenuKeyProbe() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // onKeyUp is called directly with an ACTION_UP event; no key down is sent first.
    main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    FbSharedPreferences prefs = FbInjector.get(main).getInstance(FbSharedPreferences.class);
    // The default is null, so a missing value fails the comparison instead of matching.
    assertEquals(Build.VERSION.RELEASE, prefs.getString(
        SharedPrefKeys.ROOT.extend("actionbarmenu/menu_panel_hack_android_version"), null));
  }
}
