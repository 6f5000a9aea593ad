/*
 * Checks that an explicit intent resolves to the self-update activity and that the activity starts
 * from it. It also checks that the button labelled with the mobile-site string starts a view
 * intent for an https address when clicked.
 */
package com.facebook.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.facebook.messenger.app.MessengerApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The self-update screen opens from an intent and sends the user to the mobile site. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class SelfUpdateActivityTest {
  @Test
  public void selfUpdateScreenOpensFromAnIntentAndOffersTheMobileSite() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfUpdateActivity.class);
    // A null here means no manifest entry matches the intent.
    assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
    SelfUpdateActivity screen = Robolectric.buildActivity(SelfUpdateActivity.class, intent).setup().get();
    ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    // The layout's root is the content frame's first child, and the button is taken to be that
    // root's second child, so reordering the layout breaks this lookup.
    View button = content.getChildAt(1);
    assertEquals(screen.getString(com.facebook.R.string.self_update_go_to_mobile_site), ((Button) button).getText().toString());
    button.performClick();
    // getNextStartedActivity hands back the intent the click started without launching anything,
    // so its action and scheme can be checked.
    Intent browser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https", browser.getData().getScheme());
  }
}
