/*
 * Checks that committing a boolean under one key notifies only the listener registered for that
 * key once the main looper runs, and that the value is then stored and read back.
 */
package com.facebook.prefs.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbSharedPreferencesTest {
  @Test
  public void aCommittedChangeReachesOnlyTheListenersOfItsKey() {
    FbSharedPreferences prefs = new FbSharedPreferences(RuntimeEnvironment.getApplication());
    PrefKey sound = SharedPrefKeys.ROOT.extend("settings/sound");
    PrefKey other = SharedPrefKeys.ROOT.extend("settings/other");
    List<PrefKey> heard = new ArrayList<>();
    prefs.registerListener(sound, heard::add);
    prefs.registerListener(other, heard::add);

    prefs.edit().putBoolean(sound, false).commit();
    // Listener calls are delivered through the main looper, so it is drained before checking what
    // was heard.
    shadowOf(Looper.getMainLooper()).idle();

    // Both listeners append to the same list, so a single entry equal to sound shows the other
    // key's listener stayed silent.
    assertEquals(List.of(sound), heard);
    assertTrue(prefs.contains(sound));
    assertEquals(false, prefs.getBoolean(sound, true));
  }
}
