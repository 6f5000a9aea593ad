package com.facebook.orca.chatheads;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.facebook.R;
import com.facebook.auth.session.AuthSession;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.orca.chatheads.service.ChatHeadService;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.testing.TestServer;
import com.rennevik.compat.NativeEvents;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Chat heads from the app's start: another user's message pops one, and its panel and menu work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class ChatHeadsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void anotherUsersMessagePopsAHeadThatBuzzesAndWhoseMenuClosesIt() throws Exception {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    AuthSession session = FbInjector.get(app).getInstance(AuthSession.class);
    await(session::isLoggedIn);
    FbInjector.get(app).getInstance(FbSharedPreferences.class).edit()
        .putBoolean(PrefKeys.CHAT_HEADS_ENABLED, true).commit();
    ShadowSettings.setCanDrawOverlays(true);
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    shadowOf(vibrator).setHasVibrator(true);
    main.pause().stop(); // the viewer leaves the app

    TestServer.postAs("100003", "cai", "t_2", "Heads up");
    List<Intent> started = new ArrayList<>();
    await(() -> {
      NativeEvents.pollOnce(app);
      for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
        if (ChatHeadService.class.getName().equals(next.getComponent().getClassName())) {
          started.add(next);
        }
      }
      return !started.isEmpty();
    });
    assertEquals(1, started.size());
    // The system starts the service the dispatcher asked for.
    Robolectric.buildService(ChatHeadService.class, started.get(0)).create().startCommand(0, 1);
    await(() -> find(ChatHead.class) != null);
    ChatHead head = find(ChatHead.class);
    assertEquals(200, shadowOf(vibrator).getMilliseconds());
    assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications().isEmpty());

    head.performClick();
    await(() -> findButton(app.getString(R.string.chat_heads_menu_button)) != null);
    findButton(app.getString(R.string.chat_heads_menu_button)).performClick();
    PopupWindow menu = shadowOf(app).getLatestPopupWindow();
    assertNotNull(menu);
    ListView items = (ListView) find(menu.getContentView(), ListView.class);
    int close = 0;
    while (items.getItemIdAtPosition(close) != R.id.close_chat_head
        && ((android.view.MenuItem) items.getItemAtPosition(close)).getItemId() != R.id.close_chat_head) {
      close++;
    }
    items.performItemClick(items.getChildAt(close), close, items.getItemIdAtPosition(close));
    await(() -> find(ChatHead.class) == null);
  }

  private static <T extends View> T find(Class<T> type) {
    for (View root : windows()) {
      View found = find(root, type);
      if (found != null) {
        return type.cast(found);
      }
    }
    return null;
  }

  private static List<View> windows() {
    ShadowWindowManagerImpl windows = Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    return windows.getViews();
  }

  private static View find(View view, Class<? extends View> type) {
    if (type.isInstance(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Button findButton(String text) {
    for (View root : windows()) {
      List<View> buttons = new ArrayList<>();
      root.findViewsWithText((ArrayList<View>) (List<?>) buttons, text, View.FIND_VIEWS_WITH_TEXT);
      for (View button : buttons) {
        if (button instanceof Button) {
          return (Button) button;
        }
      }
    }
    return null;
  }
}
