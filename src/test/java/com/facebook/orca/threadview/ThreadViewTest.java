/*
 * End-to-end checks of the thread view and its cards, run against the local server's seeded
 * threads t_1 and t_2 as user 100001. Each test first starts MainActivity, then opens
 * ThreadViewActivity through an intent that holds a ThreadViewSpec and drives it with clicks,
 * sends and direct fragment calls. Static helpers find shown views, collect visible texts, list
 * the adapter's messages, make requests as other users and wait by advancing the main looper;
 * TextAndNamesTest reuses find and open. Some tests change server data and then restore it (a
 * membership) or hide it (a new thread), so the other tests keep the same threads.
 */
package com.facebook.orca.threadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.inject.FbInjector;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.contactcard.MapSectionView;
import com.facebook.orca.contactcard.ParticipantView;
import com.facebook.orca.contactcard.entry.PhoneEntryView;
import com.facebook.orca.notify.NotificationSetting;
import com.facebook.orca.notify.NotificationSettings;
import com.facebook.presence.PresenceManager;
import com.facebook.orca.photos.view.PhotoViewActivity;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.testing.TestServer;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.facebook.widget.images.UrlImage;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;
import java.net.URLEncoder;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    // Runs the main screen through setup before every test, so later activities open with a
    // signed-in user.
    Robolectric.buildActivity(MainActivity.class).setup();
  }

  /**
   * Like TextAndNamesTest.await, except each round also moves the main looper's clock 100 ms ahead
   * so delayed posts come due. It runs at most 300 rounds, ends with a final idle and never fails
   * on timeout.
   */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  static <T extends View> T find(View view, Class<T> type) {
    // Only a shown view matches, meaning it and all its ancestors are visible and it is attached
    // to a window. The first match in depth-first order wins, and null means there is none.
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
    // Only shown TextViews with non-empty text are collected, as strings; returning out lets a
    // caller build and use the list in one expression.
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

  static Intent intent(ThreadViewSpec spec) {
    // TextAndNamesTest.openGroup uses the same extra key.
    return new Intent(RuntimeEnvironment.getApplication(), ThreadViewActivity.class)
        .putExtra("thread_view_spec", spec);
  }

  static ThreadViewActivity open(ThreadViewSpec spec) throws InterruptedException {
    ThreadViewActivity activity = Robolectric.buildActivity(ThreadViewActivity.class, intent(spec)).setup().get();
    // A spec with no thread id has no messages yet, so the wait is skipped; otherwise it lasts
    // until the list shows at least one message.
    await(() -> !spec.hasThreadId() || !messages(activity).isEmpty());
    return activity;
  }

  static ThreadViewFragment fragment(ThreadViewActivity activity) {
    // Found by its tag in the activity's fragment manager.
    return (ThreadViewFragment) activity.getSupportFragmentManager().findFragmentByTag("thread_view");
  }

  /** The texts of the messages listed, oldest first. */
  static List<String> messages(ThreadViewActivity activity) {
    List<String> texts = new ArrayList<>();
    ListView list = find(root(activity), ListView.class);
    // A missing list gives an empty result, and adapter items that are not a Message are skipped.
    for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
      if (list.getAdapter().getItem(i) instanceof Message) {
        texts.add(((Message) list.getAdapter().getItem(i)).getText());
      }
    }
    return texts;
  }

  static void send(ThreadViewActivity activity, String text) {
    ((EditText) activity.findViewById(R.id.thread_view_composer_text)).setText(text);
    activity.findViewById(R.id.thread_view_send_button).performClick();
  }

  static Intent nextStarted(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // Falls back to the application, which records intents started from other contexts.
    return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  public static JsonNode serverThread(String threadId) {
    try {
      return TestServer.getAsUser("/threads/" + threadId);
    } catch (Exception e) {
      // Wrapped unchecked so the call can sit inside a BooleanSupplier passed to await, which
      // cannot throw checked exceptions.
      throw new AssertionError(e);
    }
  }

  @Test
  public void theFirstMessageToAPersonStartsTheirThreadAndTheViewGoesOnInIt() throws Exception {
    // A spec for a person with no thread yet, so there is no thread id before the first send.
    ThreadViewActivity activity = open(ThreadViewFragment.specForUser(new UserKey(UserKeyType.FACEBOOK, "100003"), "Cai Berg"));
    ThreadViewFragment fragment = fragment(activity);
    assertNull(ThreadViewFragment.getThreadId(fragment));
    // A blank send must add nothing: afterwards only "Hi" is expected.
    send(activity, "  ");
    send(activity, "Hi");
    // The thread id appears once the first send has created the thread on the server.
    await(() -> ThreadViewFragment.getThreadId(fragment) != null && messages(activity).equals(List.of("Hi")));
    String threadId = ThreadViewFragment.getThreadId(fragment);
    assertEquals(List.of("Hi"), messages(activity));
    send(activity, "Are you there?");
    // Waits until both the view and the server hold two messages.
    await(() -> messages(activity).size() == 2 && serverThread(threadId).path("message_count").asInt() == 2);
    // The second message went to the same thread.
    assertEquals(threadId, ThreadViewFragment.getThreadId(fragment));
    JsonNode thread = serverThread(threadId);
    // Participant 1 is the person written to; participant 0 is not checked.
    assertEquals("100003", thread.path("participants").path(1).path("id").asText());
    assertEquals(2, thread.path("message_count").asInt());
    assertEquals("Are you there?", thread.path("last_message").path("text").asText());
    // The new thread is hidden again for user 100001, so other tests see the data's three threads.
    assertEquals(200, http("100001", "ada", "DELETE", "/threads/" + threadId, null));
  }

  @Test
  public void leavingWhileAMessageIsStillSendingClosesTheView() throws Exception {
    ActivityController<ThreadViewActivity> thread =
        Robolectric.buildActivity(ThreadViewActivity.class, intent(ThreadViewSpec.forThreadId("t_2"))).setup();
    await(() -> !messages(thread.get()).isEmpty());
    send(thread.get(), "Gone already");
    // Tears the activity down right after the send; the test passes if nothing throws while the
    // send is still in flight.
    thread.pause().stop().destroy();
  }

  @Test
  public void aCachedThreadMissingOlderMessagesGetsThemFromTheServer() throws Exception {
    // All message texts of t_1 as first loaded, kept for comparison.
    List<String> all = messages(open(ThreadViewSpec.forThreadId("t_1")));
    ThreadsCache cache = FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(ThreadsCache.class);
    // Replaces the cached messages with the first one alone, so the cache holds fewer messages
    // than the server.
    cache.putThread(cache.getThreadSummary("t_1"),
        new MessagesCollection("t_1", ImmutableList.of(cache.getMessages("t_1").getMessageAt(0)), false));
    ThreadViewActivity again = open(ThreadViewSpec.forThreadId("t_1"));
    // Reopening must fill the gap from the server until the same texts show in the same order;
    // afterwards the cache holds them all again.
    await(() -> messages(again).size() == all.size());
    assertEquals(all, messages(again));
    assertEquals(all.size(), cache.getMessages("t_1").getMessageCount());
  }

  @Test
  public void aMessageThatFailsToSendGoesBackIntoTheComposer() throws Exception {
    ThreadViewActivity activity = open(ThreadViewSpec.forThreadId("t_2"));
    // Bo takes Ada out of the group, so the server refuses her message.
    assertEquals(200, http("100002", "bo", "DELETE", "/threads/t_2/participants", "id=100001"));
    try {
      send(activity, "Still coming?");
      EditText composer = activity.findViewById(R.id.thread_view_composer_text);
      // Waits until the refused message's text is back in the composer.
      await(() -> composer.length() > 0);
      assertEquals("Still coming?", composer.getText().toString());
    } finally {
      // In finally so the membership is restored even if the assertions above fail.
      assertEquals(200, http("100002", "bo", "POST", "/threads/t_2/participants", "ids=100001"));
    }
  }

  /** Another user's request to the server, as form parameters; the HTTP status. */
  static int http(String user, String password, String method, String path, String form) throws Exception {
    // Sends the request and returns only its status; the body is not read.
    return TestServer.request(user, password, method, path, form).getResponseCode();
  }

  @Test
  public void aLongPressOnAVoiceClipOpensItsMessage() throws Exception {
    // The share JSON lists one audio media item and is URL-encoded into the form.
    String clip = "[{\"media\":[{\"type\":\"audio\",\"src\":\"/clips/hello.m4a\"}]}]";
    // Posted into t_2 like the other tests' messages, so t_1 and t_2 keep leading the recents.
    assertEquals(200, http("100003", "cai", "POST", "/threads/t_2/messages",
        "text=Listen&shares=" + URLEncoder.encode(clip, "UTF-8")));
    ThreadViewActivity activity = open(ThreadViewSpec.forThreadId("t_2"));
    await(() -> find(root(activity), ThreadViewAudioAttachmentView.class) != null);
    ThreadViewAudioAttachmentView audio = find(root(activity), ThreadViewAudioAttachmentView.class);
    // performLongClick returns true only when a listener consumed the long press.
    assertTrue(audio.getChildAt(0).performLongClick());
    ThreadViewFragment fragment = fragment(activity);
    // The long press switches the fragment to showing that single message.
    assertEquals(ThreadViewMode.SINGLE_MESSAGE, ThreadViewFragment.getMode(fragment));
    TextView shown = activity.findViewById(R.id.thread_view_single_message);
    // The single-message text starts with the sender's name on its own line and contains the
    // message text.
    assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("Cai Berg\n"));
    assertTrue(shown.getText().toString(), shown.getText().toString().contains("Listen"));
  }

  @Test
  public void presenceLinesInTheTitleTheGroupCardAndThePersonCard() throws Exception {
    // Bo's app is in the foreground (he polls his events), so the server reports him online.
    assertEquals(200, http("100002", "bo", "GET", "/me/rennevik_messenger_events?foreground=1", null));
    // Started again after the poll; the wait below lasts until the presence manager reports 100002
    // online.
    Robolectric.buildActivity(MainActivity.class).setup();
    PresenceManager presence = FbInjector.get(RuntimeEnvironment.getApplication()).getInstance(PresenceManager.class);
    await(() -> presence.isOnline(new UserKey(UserKeyType.FACEBOOK, "100002")));

    ThreadViewActivity withBo = open(ThreadViewSpec.forThreadId("t_1"));
    // The title bar: the thread's name (a ThreadNameView) over the presence line.
    assertEquals(List.of("Active now"), texts(withBo.getSupportActionBar().getCustomView(), new ArrayList<>()));

    ThreadViewActivity group = open(ThreadViewSpec.forThreadId("t_2"));
    fragment(group).openThreadSettings();
    await(() -> find(root(group), ParticipantView.class) != null);
    List<String> members = new ArrayList<>();
    // Members are the ParticipantView siblings under the first shown one's parent, and each
    // member's texts are joined with "|".
    ViewGroup section = (ViewGroup) find(root(group), ParticipantView.class).getParent();
    for (int i = 0; i < section.getChildCount(); i++) {
      if (section.getChildAt(i) instanceof ParticipantView) {
        members.add(String.join("|", texts(section.getChildAt(i), new ArrayList<>())));
      }
    }
    // The online member shows a name and a presence line; the other shows only a name.
    assertTrue(members.toString(), members.contains("Bo Holm|Active now") && members.contains("Cai Berg"));

    tapMember(group, "Bo Holm");
    // Tapping a member switches the fragment to its contact card mode.
    await(() -> ThreadViewFragment.getMode(fragment(group)) == ThreadViewMode.CONTACTCARD);
    assertEquals(List.of("Bo Holm", "Active now"), texts(group.findViewById(R.id.thread_view_contact_name), new ArrayList<>()));
  }

  /** Taps the group card's member row with this name. */
  static void tapMember(ThreadViewActivity group, String name) {
    ViewGroup section = (ViewGroup) find(root(group), ParticipantView.class).getParent();
    for (int i = 0; i < section.getChildCount(); i++) {
      // Every child whose texts include the name is clicked.
      if (texts(section.getChildAt(i), new ArrayList<>()).contains(name)) {
        section.getChildAt(i).performClick();
      }
    }
  }

  @Test
  public void aMembersCardDialsItsNumbersAndWritesToThemAlone() throws Exception {
    ThreadViewActivity group = open(ThreadViewSpec.forThreadId("t_2"));
    ThreadViewFragment fragment = fragment(group);
    // The thread's notification setting, changed while the messages show, redraws them.
    boolean[] redrawn = {false};
    find(root(group), ListView.class).getAdapter().registerDataSetObserver(new DataSetObserver() {
      @Override public void onChanged() {
        redrawn[0] = true;
      }
    });
    NotificationSettings.getInstance(FbInjector.get(group)).setSetting("t_2", NotificationSetting.DISABLED);
    // Asserted with no looper idle in between, so the setting change must notify the adapter at
    // once.
    assertTrue(redrawn[0]);
    fragment.openThreadSettings();
    await(() -> find(root(group), ParticipantView.class) != null);
    // The viewer's own card shows a phone number and the app-use lines.
    tapMember(group, "Ada Lind");
    await(() -> find(root(group), PhoneEntryView.class) != null);
    assertTrue(texts(root(group), new ArrayList<>()).containsAll(List.of("+4790000001", "Uses this app", "Yes")));
    // The viewer's own card offers no write-alone action.
    assertFalse(texts(root(group), new ArrayList<>()).contains("Write to them alone"));

    // Back to the messages and then to settings again, to reach another member's card.
    fragment.showThreadView();
    fragment.openThreadSettings();
    await(() -> find(root(group), ParticipantView.class) != null);
    tapMember(group, "Cai Berg");
    await(() -> find(root(group), PhoneEntryView.class) != null);
    find(root(group), PhoneEntryView.class).performClick();
    // The dial intent carries the member's number as its data's scheme-specific part.
    Intent dial = nextStarted(group);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("+4790000003", dial.getData().getSchemeSpecificPart());

    ArrayList<View> buttons = new ArrayList<>();
    root(group).findViewsWithText(buttons, "Write to them alone", View.FIND_VIEWS_WITH_TEXT);
    // The first view with that text; clicking it asks for confirmation in a dialog.
    buttons.get(0).performClick();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Write to Cai Berg alone?", shadowOf(ask).getMessage().toString());
    // Confirming and running the looper turns the same fragment into a one-to-one conversation
    // with 100003, titled with that person's name.
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ThreadViewMode.MESSAGES, ThreadViewFragment.getMode(fragment));
    assertEquals("100003", ThreadViewFragment.getThreadViewSpec(fragment).getUserKey().getId());
    assertEquals("Cai Berg", group.getSupportActionBar().getTitle());
  }

  @Test
  public void photoAndPlaceMessagesOpenTheViewerTheMapAndTheCard() throws Exception {
    ThreadViewActivity thread = open(ThreadViewSpec.forThreadId("t_1"));
    // If no photo attachment is shown, the collected texts go into the failure message.
    ThreadViewImageAttachmentView photos = find(root(thread), ThreadViewImageAttachmentView.class);
    assertNotNull(texts(root(thread), new ArrayList<>()).toString(), photos);
    // The attachment's first child is a TextView holding the caption.
    assertEquals("The lake", ((TextView) photos.getChildAt(0)).getText().toString());
    photos.getChildAt(0).performClick();
    Intent viewer = nextStarted(thread);
    assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
    // The recorded intent is started by hand, because Robolectric only records it.
    PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
    // Waits until the image has loaded.
    await(() -> find(root(photo), UrlImage.class).getImageDrawable() != null);
    assertEquals(160, find(root(photo), UrlImage.class).getImageDrawable().getIntrinsicWidth());
    // The 160x120 photo fills the gallery's width, centred; saving it puts it into the pictures.
    UrlImage image = find(root(photo), UrlImage.class);
    assertEquals(root(photo).getWidth(), image.getWidth());
    // mapRadius(1f) of 2 means the matrix scales by 2, so the 160-pixel-wide photo is drawn 320
    // pixels wide.
    assertEquals(2f, image.getImageView().getImageMatrix().mapRadius(1f), 0.01f);
    // clickMenuItem returns true when the activity handled the item.
    assertTrue(shadowOf(photo).clickMenuItem(R.id.menu_item_save_image));
    await(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());

    ThreadViewActivity group = open(ThreadViewSpec.forThreadId("t_2"));
    fragment(group).openThreadSettings();
    // The settings card of t_2 lists shared places in a MapSectionView.
    await(() -> find(root(group), MapSectionView.class) != null);
    MapSectionView places = find(root(group), MapSectionView.class);
    assertTrue(texts(places, new ArrayList<>()).toString(), texts(places, new ArrayList<>()).contains("Bo Holm: Fjord camp"));
    // Clicking child 1 of the section opens the map screen.
    places.getChildAt(1).performClick();
    Intent map = nextStarted(group);
    assertEquals(ThreadViewMapActivityImpl.class.getName(), map.getComponent().getClassName());
    ThreadViewMapActivityImpl mapScreen = Robolectric.buildActivity(ThreadViewMapActivityImpl.class, map).setup().get();
    ListView rows = find(root(mapScreen), ListView.class);
    // The map screen's list adapter holds plain strings in the same form as the card's row.
    assertEquals("Bo Holm: Fjord camp", rows.getAdapter().getItem(0));
  }
}
