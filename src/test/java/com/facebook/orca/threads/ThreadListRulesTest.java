/*
 * Checks the ordering, read-state and update rules of the conversation list without any screen.
 * Threads and messages are written as server JSON and parsed by a deserializer keyed to user
 * 100001, then passed to the injected cache, read-state checker, summary updater and snippet
 * renderer. The class starts the local server once. Before each test it logs in again and takes
 * the cache and checker from the application's injector. Order assertions read the cache's list
 * back, and unread checks set a thread's last-message time against the viewer's read time.
 */
package com.facebook.orca.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.auth.login.PasswordLogin;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ThreadMessageUtil;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.attachments.AttachmentManager;
import com.facebook.orca.cache.ReadStateStore;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.protocol.methods.ThreadJsonDeserializer;
import com.facebook.orca.stickers.StickerManager;
import com.facebook.testing.TestServer;
import com.facebook.user.model.User;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the recents list rests on, with Ada logged in to the local server: threads as the
 * server sends them, through the app's cache, read-state checker, updater and renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class ThreadListRulesTest {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  /**
   * Display names by user id, used both in participant JSON and when deserializing messages;
   * String.format writes an id missing here as the text null.
   */
  private static final Map<String, String> NAMES =
      Map.of("100001", "Ada Lind", "100002", "Bo Holm", "100003", "Cai Berg");
  /**
   * Comma-separated participant ids for thread(): two ids give a one-to-one thread and three give
   * a group, since is_group is set only when more than two participants are listed.
   */
  private static final String ADA_BO = "100001,100002";
  private static final String ADA_BO_CAI = "100001,100002,100003";

  /**
   * Parses as seen by user 100001, the same id logIn signs in with, so the parsed threads and the
   * checker share one viewer.
   */
  private final ThreadJsonDeserializer json =
      new ThreadJsonDeserializer(ThreadJsonDeserializer.userKey("100001"));
  private FbInjector injector;
  private ThreadsCache cache;
  private ThreadReadStateChecker checker;

  @BeforeClass
  public static void startServer() throws Exception {
    // Runs once before any test, so the password login in logIn has a server to reach.
    TestServer.server();
  }

  @Before
  public void logIn() {
    injector = FbInjector.get(RuntimeEnvironment.getApplication());
    // Signs in before the cache and checker are taken from the injector.
    injector.getInstance(PasswordLogin.class).login("100001", "ada");
    cache = injector.getInstance(ThreadsCache.class);
    // A new checker for each test, built from the same injector as the cache and the read-state
    // store used later.
    checker = ThreadReadStateChecker.create(injector);
  }

  /** A thread as the server sends it to Ada; readTimes is e.g. "100001:100,100002:200". */
  private ThreadSummary thread(String id, String people, long time, String sender, String readTimes)
      throws Exception {
    List<String> participants = new ArrayList<>();
    for (String person : people.split(",")) {
      participants.add(String.format("{\"id\":\"%s\",\"name\":\"%s\"}", person, NAMES.get(person)));
    }
    List<String> reads = new ArrayList<>();
    // Turns each "id:time" pair into a JSON member by closing the quote at the colon: "100001:100"
    // becomes "100001":100. readTimes must hold at least one pair, as every call here does, or the
    // JSON is malformed.
    for (String read : readTimes.split(",")) {
      reads.add("\"" + read.replace(":", "\":"));
    }
    // The last message's timestamp equals the thread's updated time, so a viewer read time equal
    // to time counts as read in the tests below.
    return json.deserializeThread(MAPPER.readTree(String.format(
        "{\"id\":\"%s\",\"is_group\":%b,\"participants\":[%s],\"updated_time\":%d,"
            + "\"last_message\":{\"sender_id\":\"%s\",\"text\":\"Old news\",\"timestamp\":%d},"
            + "\"read_times\":{%s}}",
        id, participants.size() > 2, String.join(",", participants), time, sender, time,
        String.join(",", reads))), null);
  }

  /**
   * The id is built from the time alone, so two messages at the same time would share an id.
   */
  private Message message(String threadId, String sender, String text, long time) throws Exception {
    return json.deserializeMessage(MAPPER.readTree(String.format(
        "{\"id\":\"m_%d\",\"thread_id\":\"%s\",\"sender_id\":\"%s\",\"text\":\"%s\",\"timestamp\":%d}",
        time, threadId, sender, text, time)), NAMES);
  }

  private static List<String> ids(List<ThreadSummary> threads) {
    List<String> ids = new ArrayList<>();
    // Keeps the cache's order, so assertions compare orders directly.
    threads.forEach(thread -> ids.add(thread.getThreadId()));
    return ids;
  }

  @Test
  public void threadsAreListedNewestFirst() throws Exception {
    // Given out of order (100, 300, 200), the cache must return the threads by updated time,
    // newest first: c, b, a.
    cache.setThreadList(List.of(
        thread("a", ADA_BO, 100, "100002", "100001:100"),
        thread("c", ADA_BO, 300, "100002", "100001:300"),
        thread("b", ADA_BO, 200, "100002", "100001:200")), true);
    assertEquals(List.of("c", "b", "a"), ids(cache.getThreadList()));
  }

  @Test
  public void threadIsUnreadWhileItsLastMessageIsNewerThanTheViewersReadTime() throws Exception {
    // Viewer read 100 is behind the last message at 200, so this one is unread; the next thread's
    // equal read time of 200 is read.
    ThreadSummary unread = thread("u", ADA_BO, 200, "100002", "100001:100,100002:200");
    ThreadSummary read = thread("r", ADA_BO, 200, "100002", "100001:200,100002:200");
    cache.setThreadList(List.of(unread, read), true);
    assertTrue(checker.isUnread(unread));
    assertFalse(checker.isUnread(read));

    // A local mark in the read-state store clears the unread state of the same summary object, so
    // the checker also consults the store and not only the thread's read_times.
    injector.getInstance(ReadStateStore.class).markRead("u", 200);
    assertFalse(checker.isUnread(unread));
  }

  @Test
  public void groupIsReadByAllOnlyWhenEveryOtherParticipantHasRead() throws Exception {
    // The viewer sent the last message. One other member's read time of 100 is behind 200, so the
    // thread is not read by all. With all three at 200 it is.
    assertFalse(checker.isReadByAll(
        thread("g", ADA_BO_CAI, 200, "100001", "100001:200,100002:200,100003:100")));
    assertTrue(checker.isReadByAll(
        thread("g", ADA_BO_CAI, 200, "100001", "100001:200,100002:200,100003:200")));
  }

  @Test
  public void aOneToOneThreadWithNoParticipantsIsNotReadByAll() throws Exception {
    // With no other participant there is nobody who has read, and the checker must answer false,
    // not true.
    assertFalse(checker.isReadByAll(json.deserializeThread(MAPPER.readTree(
        "{\"id\":\"e\",\"is_group\":false,\"participants\":[],\"updated_time\":200}"), null)));
  }

  @Test
  public void incomingMessageBecomesTheSnippetMovesUpAndDoesNotArchive() throws Exception {
    // Built by hand with the logged-in user provider, a supplier that answers false and the
    // application's resources.
    ThreadSummaryUpdater updater = new ThreadSummaryUpdater(
        injector.getProvider(User.class, LoggedInUser.class), new MessageTextUtil(),
        ThreadMessageUtil.getInstance(), () -> false, StickerManager.getInstance(),
        new AttachmentManager(), RuntimeEnvironment.getApplication().getResources());
    ThreadSummary older = thread("a", ADA_BO, 100, "100001", "100001:100,100002:100");
    // The cache starts with b (200) above a (100).
    cache.setThreadList(List.of(thread("b", ADA_BO, 200, "100002", "100001:200"), older), true);

    // A reply from 100002 at 300 makes a the newest, so storing the updated summary moves it above
    // b (300 > 200).
    ThreadSummary updated = updater.applyMessage(older, message("a", "100002", "On my way", 300));
    cache.putThread(updated, null);
    assertEquals(List.of("a", "b"), ids(cache.getThreadList()));
    assertEquals("On my way",
        injector.getInstance(ThreadSummaryRenderer.class).getSnippet(updated, 0).toString());
    // The viewer's read time is still 100, behind the new 300.
    assertTrue(checker.isUnread(updated));
    assertFalse(updated.isArchived());

    ThreadSummary archived = new ThreadSummaryBuilder().copyFrom(updated).setArchived(true).build();
    // Even a message the viewer sends takes an archived thread out of the archive.
    assertFalse(updater.applyMessage(archived, message("a", "100001", "Coming", 400)).isArchived());
  }
}
