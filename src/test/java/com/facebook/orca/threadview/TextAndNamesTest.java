/*
 * Drives real screens against the local server to check how message text, snippets and group names
 * are shown. A group made in class setup gives known content, and tests read the text and spans
 * that recents rows, thread-view rows and the title produce. Setup posts through the server's HTTP
 * API as user 100001. Each test logs in again and builds activities with Robolectric, and waits
 * run the main looper until a condition holds. Server state, the group and messages added by
 * tests, lasts across this class's tests, and the group is hidden for that user when they finish.
 */
package com.facebook.orca.threadview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.R;
import com.facebook.auth.login.PasswordLogin;
import com.facebook.common.util.TextSizeUtil;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messages.ui.name.ThreadNameView;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.messenger.neue.MainActivity;
import com.facebook.orca.broadcast.BroadcastPhotosTest;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.testing.TestServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennevik.compat.NativeEvents;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Message text, snippets, group names, ids and new messages through the first-commit formatters and
 * mergers, in the recents list and the thread view. Ada's group with Bo, Cai and Dina (no name) has
 * 43 messages, the newest "tent ☀️ ok"; it is hidden again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndNamesTest {
  /**
   * Written as escapes so the exact chars are fixed; assertEmojiSized expects its span to cover
   * just the two chars after "tent ".
   */
  private static final String EMOJI_TEXT = "tent \u2600\ufe0f ok";
  /**
   * Id of the group made in makeGroup, static so class-level setup, teardown and every test share
   * it.
   */
  private static String group;
  private Application app;

  @BeforeClass
  public static void makeGroup() throws Exception {
    TestServer.server();
    // Three other participants and a first message; the answer's id field names the new thread.
    group = call("POST", "/me/threads", "100001", "ada", "participants=100002,100003,100004&text=First")
        .path("id").asText();
    // 1 first message + 40 notes + the 2 below give the 43 messages the class comment relies on.
    for (int i = 1; i <= 40; i++) {
      call("POST", "/threads/" + group + "/messages", "100001", "ada", "text=Note+" + i);
    }
    // Posted last so the emoji text is the newest message. The padded text is later expected to
    // show as "Two\nlines", trimmed but with its newline kept.
    for (String text : new String[] {"  Two\nlines  ", EMOJI_TEXT}) {
      // Form-encoded so the spaces, the newline and the emoji survive the request.
      call("POST", "/threads/" + group + "/messages", "100001", "ada",
          "text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
    }
  }

  @AfterClass
  public static void hideGroup() throws Exception {
    // Deleting as 100001 hides the group for that user again once all tests here have run.
    call("DELETE", "/threads/" + group, "100001", "ada", null);
  }

  @Before
  public void logIn() {
    app = RuntimeEnvironment.getApplication();
    FbInjector.get(app).getInstance(PasswordLogin.class).login("100001", "ada");
  }

  /** What the server answers {@code user} for {@code method path} with this form. */
  private static JsonNode call(String method, String path, String user, String password, String form)
      throws Exception {
    // The stream is closed after the whole JSON answer is parsed; form is null for requests with
    // no body.
    try (InputStream in = TestServer.request(user, password, method, path, form).getInputStream()) {
      return new ObjectMapper().readTree(in);
    }
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 300 rounds of running queued main-looper work and sleeping 20 ms, about 6 seconds in
    // all. It never fails on timeout, so the caller's assertions must catch a condition that never
    // came true.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // One final idle runs work posted during the last round.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth-first, keeping each TextView's CharSequence as it is so spans can be inspected. Unlike
   * ThreadViewTest.texts, it includes hidden and empty views.
   */
  private static void texts(View view, List<CharSequence> out) {
    if (view instanceof TextView) {
      out.add(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** The texts of the message rows, oldest first. */
  private static List<CharSequence> rowTexts(ListView list) {
    List<CharSequence> out = new ArrayList<>();
    // Starts after the header views, so the earlier-messages header is left out. getView with no
    // convert view inflates a fresh row for each position.
    for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
      texts(list.getAdapter().getView(i, null, list), out);
    }
    return out;
  }

  private static CharSequence find(List<CharSequence> texts, String text) {
    for (CharSequence shown : texts) {
      // Compares whole plain text and ignores spans.
      if (shown.toString().equals(text)) {
        return shown;
      }
    }
    throw new AssertionError(text + " not in " + texts);
  }

  /** The emoji carry an AbsoluteSizeSpan of the default text size in pixels. */
  private void assertEmojiSized(CharSequence text) {
    AbsoluteSizeSpan[] spans = ((Spanned) text).getSpans(0, text.length(), AbsoluteSizeSpan.class);
    // Exactly one size span in the whole text, set to the default text size and covering only the
    // emoji.
    assertEquals(1, spans.length);
    assertEquals(TextSizeUtil.getDefaultTextSize(app.getResources()), spans[0].getSize());
    assertEquals("\u2600\ufe0f", text.subSequence(((Spanned) text).getSpanStart(spans[0]),
        ((Spanned) text).getSpanEnd(spans[0])).toString());
  }

  private ThreadViewActivity openGroup() throws Exception {
    Intent intent = new Intent(app, ThreadViewActivity.class)
        .putExtra("thread_view_spec", ThreadViewSpec.forThreadId(group));
    ThreadViewActivity activity = Robolectric.buildActivity(ThreadViewActivity.class, intent).setup().get();
    View root = activity.getWindow().getDecorView();
    // Waits until the shown messages view exists and holds at least 20 messages, that is, until
    // the first page has loaded.
    await(() -> ThreadViewTest.find(root, ThreadViewMessagesView.class) != null
        && ThreadViewTest.find(root, ThreadViewMessagesView.class).getMessageCount() >= 20);
    return activity;
  }

  /** The names as ThreadNameView lays them out in {@code width} pixels. */
  private static String layOut(ThreadNameView name, int width) {
    // Exact width and unbounded height, so only the width decides how the names wrap or shorten.
    name.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return name.getLayout().getText().toString();
  }

  /** Recents: the group's names laid out by ThreadNameView, a named group's name; emoji sized. */
  @Test
  public void recentsRowsShowLaidOutNamesAndSizedEmoji() throws Exception {
    // A fresh post makes the group the newest thread again, so its snippet is the emoji text.
    call("POST", "/threads/" + group + "/messages", "100001", "ada",
        "text=" + URLEncoder.encode(EMOJI_TEXT, StandardCharsets.UTF_8));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    // Waits for at least four rows before reading any.
    await(() -> ThreadViewTest.find(root, ListView.class) != null
        && ThreadViewTest.find(root, ListView.class).getCount() >= 4);
    ListView list = ThreadViewTest.find(root, ListView.class);
    List<CharSequence> names = new ArrayList<>();
    List<CharSequence> snippets = new ArrayList<>();
    // Footer rows are excluded, so every row read has a ThreadSummary item.
    for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      String id = ((ThreadSummary) list.getItemAtPosition(i)).getThreadId();
      ThreadNameView name = BroadcastPhotosTest.find(row, ThreadNameView.class);
      names.add(name.getText());
      texts(row, snippets);
      if (id.equals(group)) {
        assertEquals("Bo, Cai, Dina", name.getText().toString());
        // At 70 pixels the three names wrap onto two lines, at 44 the view shortens to the first
        // name followed by a count, and at 300 they fit on one line.
        assertEquals("Bo, Cai,\nDina", layOut(name, 70));
        assertTrue(layOut(name, 44), layOut(name, 44).startsWith("Bo, 2")); // not "Bo,, 2 more"
        assertEquals("Bo, Cai, Dina", layOut(name, 300));
      }
    }
    // Another listed thread has a name of its own, which is shown in place of member names.
    assertTrue(names.toString(), names.toString().contains("Weekend trip"));
    assertEmojiSized(find(snippets, EMOJI_TEXT));
    // A plain snippet without emoji must either be unspanned or carry no span at its first char.
    assertFalse(find(snippets, "Great, see you there.") instanceof Spanned
        && ((Spanned) find(snippets, "Great, see you there.")).getSpans(0, 1, Object.class).length > 0);
  }

  /** Recents: a message pushed into a listed thread moves its row up with the new snippet, unfetched. */
  @Test
  public void pushedMessageMovesItsRecentsRowUp() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    await(() -> ThreadViewTest.find(root, ListView.class) != null
        && ThreadViewTest.find(root, ListView.class).getCount() >= 4);
    ListView list = ThreadViewTest.find(root, ListView.class);
    // The group is expected at the top before the push.
    Object groupRow = list.getItemAtPosition(0);
    assertEquals(group, ((ThreadSummary) groupRow).getThreadId());
    // Posting as 100002 into t_2 and then polling native events once delivers the message.
    TestServer.postAs("100002", "bo", "t_2", "Tent is packed");
    NativeEvents.pollOnce(app);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("t_2", ((ThreadSummary) list.getItemAtPosition(0)).getThreadId());
    // Same object, so the group's summary was not replaced; it only moved down to second place.
    assertSame(groupRow, list.getItemAtPosition(1));
    List<CharSequence> row = new ArrayList<>();
    texts(list.getAdapter().getView(0, null, list), row);
    // The row's last text is the snippet, prefixed by the sender.
    assertTrue(row.toString(), row.get(row.size() - 1).toString().endsWith(": Tent is packed"));
  }

  /** Thread view: rows through MessageTextFormatter, the title through ThreadNameView. */
  @Test
  public void threadViewRowsAndTitleUseTheFormatterAndNameView() throws Exception {
    ThreadViewActivity activity = openGroup();
    List<CharSequence> rows =
        rowTexts((ListView) activity.findViewById(R.id.thread_view_message_list));
    assertEmojiSized(find(rows, EMOJI_TEXT));
    // The padded two-line message must show trimmed, with its inner newline kept.
    find(rows, "Two\nlines");
    View title = activity.getSupportActionBar().getCustomView();
    assertEquals("Bo, Cai, Dina", BroadcastPhotosTest.find(title, ThreadNameView.class).getText().toString());
  }

  /** Thread view: under a message the server has a place for, formatSentBy's line. */
  @Test
  public void locatedMessageShowsWhereItWasSentFrom() throws Exception {
    ThreadViewActivity activity = ThreadViewTest.open(ThreadViewSpec.forThreadId("t_1"));
    List<CharSequence> rows =
        rowTexts((ListView) activity.findViewById(R.id.thread_view_message_list));
    // The line under a message is collected right after its text, because texts walks each row
    // depth-first.
    int lunch = rows.indexOf(find(rows, "Are we still on for lunch?"));
    assertEquals("Sent from Oslo, Norway", rows.get(lunch + 1).toString());
  }

  /** Two sends from the thread view carry UniqueIdGenerator ids: the send time above 22 bits. */
  @Test
  public void sentMessagesGetTimeBasedUniqueIds() throws Exception {
    ThreadViewActivity activity = openGroup();
    // Taken before sending, as the lower bound for the time part of both ids.
    long start = System.currentTimeMillis();
    for (String text : new String[] {"Id one", "Id two"}) {
      ((EditText) activity.findViewById(R.id.thread_view_composer_text)).setText(text);
      activity.findViewById(R.id.thread_view_send_button).performClick();
      // A condition that never holds makes this a fixed wait of all 300 rounds, giving each send
      // time to reach the server.
      await(() -> false);
    }
    JsonNode messages = call("GET", "/threads/" + group + "/messages", "100001", "ada", null)
        .path("messages");
    // The two newest server messages are the two just sent, in order.
    long one = Long.parseLong(messages.get(messages.size() - 2).path("offline_threading_id").asText());
    long two = Long.parseLong(messages.get(messages.size() - 1).path("offline_threading_id").asText());
    assertNotEquals(one, two);
    for (long id : new long[] {one, two}) {
      // Shifting right by 22 drops the low bits and leaves the send time in ms: a send at time T
      // gives an id from T<<22 up to (T<<22) + 4194303.
      assertTrue(id > 0 && (id >> 22) >= start && (id >> 22) <= System.currentTimeMillis());
    }
  }

  /**
   * A pushed message joins the shown thread at once through the updater and merger (no fetch), and
   * "earlier messages" merges the older page in below.
   */
  @Test
  public void newMessageIsAppliedAndEarlierPageMerged() throws Exception {
    ThreadViewActivity activity = openGroup();
    ThreadViewMessagesView view =
        ThreadViewTest.find(activity.getWindow().getDecorView(), ThreadViewMessagesView.class);
    ListView list = (ListView) activity.findViewById(R.id.thread_view_message_list);
    // Count before the push, so the test can show exactly one message is added.
    int shown = view.getMessageCount();
    call("POST", "/threads/" + group + "/messages", "100002", "bo", "text=On+my+way");
    // One poll and one idle, with no waiting, so the message must reach the view without a fresh
    // thread fetch.
    NativeEvents.pollOnce(app);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(shown + 1, view.getMessageCount());
    // The list's string ends with the newest row's text followed by "]".
    assertTrue(rowTexts(list).toString(), rowTexts(list).toString().endsWith("On my way]"));
    // The cached summary is updated as well: its snippet and last sender come from the pushed
    // message.
    ThreadSummary cached = FbInjector.get(app).getInstance(ThreadsCache.class).getThreadSummary(group);
    assertEquals("On my way", cached.getSnippet());
    assertEquals("100002", cached.getLastMessageSender().getUserKey().getId());

    // Position 0 is the header row that rowTexts skips, the earlier-messages row.
    View earlier = list.getAdapter().getView(0, null, list);
    int before = view.getMessageCount();
    earlier.performClick();
    await(() -> view.getMessageCount() > before);
    // Exactly one page of older messages is added, and the pushed message stays last.
    assertEquals(before + ThreadViewDataLoader.PAGE_SIZE, view.getMessageCount());
    assertTrue(rowTexts(list).toString(), rowTexts(list).toString().endsWith("On my way]"));
    assertEquals(View.VISIBLE, earlier.getVisibility());
  }
}
