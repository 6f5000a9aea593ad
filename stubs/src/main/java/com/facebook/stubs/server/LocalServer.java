package com.facebook.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (not app code): a small in-memory HTTP server on 127.0.0.1
 * that answers the requests the app sends, so the app can run without the real service.
 * Start: {@code java -cp <classes+jackson> com.facebook.stubs.server.LocalServer [port] [data.json]}
 * (defaults 8080 and stubs/server-data.json), or {@code LocalServer.start(port, data)} / {@code stop()}
 * from tests (port 0 picks a free one). The app finds it through the system property
 * {@code app.server.url}, e.g. http://127.0.0.1:8080.
 *
 * <p>Every call except /auth/login needs a session token: header {@code Authorization: Bearer T}
 * (or {@code OAuth T}) or the parameter {@code access_token}; an unknown token gets 401. GET/DELETE
 * parameters come in the query string, POST parameters as a form body (the event POST takes JSON).
 * Errors: HTTP 4xx with {"error":{"code":n,"message":"..."}} (FQL: {"error_code":n,"error_msg":"..."}).
 *
 * <p>JSON shapes. user: {id,name,phone,is_messenger_user (has signed in),online,last_active_time}; contact: user +
 * {is_contact,is_favorite}; message: {id,thread_id,sender_id,text,timestamp,offline_threading_id,shares?,
 * location?} (location: where it was sent from, {city,region,country,country_code});
 * share (a photo, voice clip or place the message carries): {name,caption,description,href,
 * media:[{type:photo|audio|link,href,alt,src}]}, a place's href being "geo:lat,lng";
 * thread (as the viewer sees it): {id,name,is_group,participants:[user],last_message:message|null,
 * message_count,unread_count,updated_time,muted_until,read_times:{uid:ms}}.
 * <pre>
 * POST   /auth/login         user=(id|phone|name) password=  -> {uid,session_key,access_token,secret,name}
 * POST   /auth/logout                                         -> {success:true}  (token dropped)
 * GET    /me                                                  -> user
 * GET    /me/contactsmessengersync                            -> {enabled:bool}   (FetchKillSwitchMethod)
 * POST   /me/contactsmessengersync   enabled=true|false       -> "true"           (SetKillSwitchMethod)
 * POST   /method/fql.query  query=, format=json   (FetchPhoneNumbersMethod, FetchSearchabilityMethod)
 *          "SELECT phones FROM user WHERE uid=me()" -> [{phones:[{number,country_code,is_verified,privacy}]}]
 *          "... FROM privacy_option ... 'search_by_phone'" -> [{id,description,is_currently_selected}]
 * GET    /method/photos.getSuggestedTags  format=JSON  -> {"viewer":{tags:[{suggestions:[{id}]}]}}
 *          (TagSuggestionsRequestHandler; the viewer's contacts, most messaged first)
 * POST   /me/phone_confirmation_codes  phone_number=          -> {success:true} (code: stdout, codeFor())
 * POST   /me/confirmed_phones  phone_number= code=            -> {success:true} (number now verified)
 * GET    /me/threads  limit=20 before=updated_time q=search   -> {threads:[thread],has_more,unread_threads}
 * GET    /photos/{name}   (no token, like any image link)    -> the photo's bytes
 * POST   /me/photos  data=base64 bytes                        -> {uri} (the photo's link, for a share's media src)
 * POST   /me/threads  participants=id,id name= text= shares=[share] offline_threading_id=  -> thread
 *          (two people and no name: the existing one-to-one thread is reused)
 * GET    /threads/{tid}                                       -> thread
 * POST   /threads/{tid}  name= mute_until=ms                  -> thread
 * DELETE /threads/{tid}                                       -> {success:true} (hidden for viewer until a new message)
 * GET    /threads/{tid}/messages  limit=20 before=timestamp   -> {messages:[message] oldest first,has_more}
 * POST   /threads/{tid}/messages  text= shares=[share] offline_threading_id= -> message
 *          (shares: a JSON array; text may be empty when there are shares)
 * DELETE /threads/{tid}/messages  ids=mid,mid                 -> {success:true} (for the viewer)
 * POST   /threads/{tid}/read                                  -> {success:true}
 * GET    /threads/{tid}/participants                          -> {participants:[user]}
 * POST   /threads/{tid}/participants  ids=id,id               -> thread
 * DELETE /threads/{tid}/participants  id= (default: viewer leaves) -> {success:true}
 * GET    /me/contacts                                         -> {contacts:[contact]}
 * POST   /me/contacts  phone=                                 -> contact (a user with that phone)
 * DELETE /me/contacts/{uid}                                   -> {success:true}
 * GET    /me/favorites                                        -> {favorites:[contact]}
 * POST   /me/favorites  ids=id,id (the whole ordered list)    -> {favorites:[contact]}
 * GET    /users/{uid}                                         -> contact
 * GET    /me/gatekeepers  names=a,b  -> {gatekeepers:{name:bool}}  (the named ones the data sets)
 * GET    /me/chat_contexts  -> {chat_contexts:[{id,context_type:"NEARBY",context_status:{text}}]}
 *          (FetchChatContextsMethod; the viewer's contacts in the viewer's city)
 * GET    /me/interstitials                                    -> {quick_promotions:{primary:[qp],secondary:[qp]}}
 * GET    /me/quick_experiments  names=a,b   -> {experiments:{name:{in_experiment,group,params:{k:v}}}}
 * GET    /me/rennevik_messenger_events  cursor= foreground=0|1 -> {events:[{topic,payload}],cursor}
 *          (at most 100 events after the cursor; empty cursor = from the session's start)
 * POST   /me/rennevik_messenger_event  {topic,payload}        -> {ok:true,events:[{topic,payload}]}
 *   /send_message   {thread_id | to:uid, text, shares, offline_threading_id} -> /send_message_response
 *   /mark_thread    {thread_id}                                      -> /mark_thread_response
 *   /create_thread  {participants:[uid], name, text, shares, offline_threading_id} -> /create_thread_response
 *     responses: {succeeded, offline_threading_id, thread_id, message_id?, timestamp?, error_message?}
 *   any other topic with a thread_id: relayed to the other participants (payload + sender_id)
 * Feed events to other participants: /new_message (message), /thread_update (thread as the
 * receiver sees it); to every participant, the reader too: /read_receipt {thread_id,user_id,timestamp}.
 * </pre>
 * Data file: {users:[{id (digits),name,phone,country_code,phone_verified,password,searchability,
 * contacts_upload_enabled,city,contacts:[uid],favorites:[uid]}], threads:[{id,name,participants:[uid],
 * messages:[{sender,text,time,shares,location}],read_times:{uid:ms}}], sessions:{token:uid}, gatekeepers:{name:bool},
 * photos:{name:base64 bytes}, quick_promotions:{primary:[qp],secondary:[qp]} (qp: {id,title,content,
 * primary_action:{title,url},secondary_action,attributes:[],filters:[{type,value,extra_data,
 * pass_if_not_supported}]}), quick_experiments:{name:{users:[uid],group,params:{k:v}}}}; a share
 * link starting with "/" is taken as this server's.
 */
public final class LocalServer {
  static final ObjectMapper JSON = new ObjectMapper();
  static final String[][] SEARCHABILITY = {{"EVERYONE", "Everyone"}, {"FRIENDS", "Friends"}, {"ONLY_ME", "Only me"}};

  static final class User {
    String id, name, phone, countryCode, password, searchability = "EVERYONE", city;
    boolean phoneVerified, uploadEnabled = true, foreground, messenger;
    long lastActive;
    final Set<String> contacts = new LinkedHashSet<>(), favorites = new LinkedHashSet<>();
  }

  record Msg(String id, String threadId, String sender, String text, long time, String otid, JsonNode shares,
      JsonNode location) {}

  static final class ChatThread {
    String id, name;
    long created;
    final List<String> participants = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Long> lastRead = new HashMap<>(), mutedUntil = new HashMap<>();
    final Set<String> hiddenFor = new LinkedHashSet<>();
    final Map<String, Set<String>> deletedFor = new HashMap<>();
  }

  record Event(long seq, String topic, JsonNode payload) {}

  static final class Failure extends RuntimeException {
    final int status, code;
    Failure(int status, int code, String message) { super(message); this.status = status; this.code = code; }
  }

  private final Map<String, User> users = new LinkedHashMap<>();
  private final Map<String, ChatThread> threads = new LinkedHashMap<>();
  private final Map<String, String> sessions = new HashMap<>();
  private final Map<String, Long> sessionStart = new HashMap<>();
  private final Map<String, List<Event>> feeds = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, byte[]> photos = new HashMap<>();
  private String origin;
  private final Map<String, Boolean> gatekeepers = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private long seq, ids, clock;
  private JsonNode promotions, experiments;
  private HttpServer http;
  private ExecutorService pool;

  private LocalServer() {}

  /** Starts a server on 127.0.0.1:port (0 = any free port) holding the given data. */
  public static LocalServer start(int port, JsonNode data) throws IOException {
    LocalServer server = new LocalServer();
    server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.origin = "http://127.0.0.1:" + server.getPort();
    server.load(data);
    server.http.createContext("/", server::handle);
    server.pool = Executors.newFixedThreadPool(4, r -> {
      java.lang.Thread t = new java.lang.Thread(r, "local-server");
      t.setDaemon(true);
      return t;
    });
    server.http.setExecutor(server.pool);
    server.http.start();
    return server;
  }

  public static JsonNode readData(Path file) throws IOException {
    return JSON.readTree(Files.readString(file));
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path data = Path.of(args.length > 1 ? args[1] : "stubs/server-data.json");
    LocalServer server = start(port, readData(data));
    System.out.println("Local server on http://127.0.0.1:" + server.getPort() + " with " + data);
  }

  public int getPort() { return http.getAddress().getPort(); }

  public void stop() {
    http.stop(0);
    pool.shutdown();
  }

  /** The last confirmation code sent to this phone number (stands in for the SMS). */
  public synchronized String codeFor(String phone) {
    return codes.entrySet().stream().filter(e -> e.getKey().endsWith("|" + phone))
        .map(Map.Entry::getValue).reduce((a, b) -> b).orElse(null);
  }

  // ---- data ----

  private void load(JsonNode data) {
    for (JsonNode n : data.path("users")) {
      User u = new User();
      u.id = n.path("id").asText();
      if (!u.id.matches("[0-9]+")) throw new IllegalArgumentException("user id must be digits: " + u.id);
      u.name = n.path("name").asText(u.id);
      u.phone = n.path("phone").asText(null);
      u.countryCode = n.path("country_code").asText(null);
      u.phoneVerified = n.path("phone_verified").asBoolean(u.phone != null);
      u.password = n.path("password").asText(null);
      u.searchability = n.path("searchability").asText(u.searchability);
      u.uploadEnabled = n.path("contacts_upload_enabled").asBoolean(true);
      u.city = n.path("city").asText(null);
      n.path("contacts").forEach(c -> u.contacts.add(c.asText()));
      n.path("favorites").forEach(c -> u.favorites.add(c.asText()));
      users.put(u.id, u);
    }
    for (JsonNode n : data.path("threads")) {
      ChatThread t = new ChatThread();
      t.id = n.hasNonNull("id") ? n.get("id").asText() : newId("t_");
      t.name = n.path("name").asText(null);
      n.path("participants").forEach(p -> t.participants.add(user(p.asText()).id));
      for (JsonNode m : n.path("messages")) {
        long time = m.path("time").asLong(tick());
        t.messages.add(new Msg(newId("m_"), t.id, user(m.path("sender").asText()).id, m.path("text").asText(), time, null,
            shares(m.get("shares")), m.get("location")));
        clock = Math.max(clock, time);
      }
      t.created = t.messages.isEmpty() ? tick() : t.messages.get(0).time();
      long last = t.messages.isEmpty() ? t.created : t.messages.get(t.messages.size() - 1).time();
      t.participants.forEach(p -> t.lastRead.put(p, n.path("read_times").path(p).asLong(last)));
      threads.put(t.id, t);
    }
    data.path("photos").fields().forEachRemaining(e -> photos.put(e.getKey(), java.util.Base64.getDecoder().decode(e.getValue().asText())));
    data.path("gatekeepers").fields().forEachRemaining(e -> gatekeepers.put(e.getKey(), e.getValue().asBoolean()));
    promotions = data.path("quick_promotions");
    experiments = data.path("quick_experiments");
    data.path("sessions").fields().forEachRemaining(e -> {
      sessions.put(e.getKey(), user(e.getValue().asText()).id);
      sessionStart.put(e.getKey(), 0L);
    });
  }

  /** The shares as kept: an array of objects, links of this server made whole; null for none. */
  private JsonNode shares(JsonNode in) {
    if (in == null || in.isNull() || in.isEmpty()) return null;
    if (!in.isArray()) throw new Failure(400, 100, "shares must be an array");
    ArrayNode out = in.deepCopy();
    for (JsonNode share : out) {
      if (!share.isObject()) throw new Failure(400, 100, "A share must be an object");
      List<JsonNode> parts = new ArrayList<>(List.of(share));
      share.path("media").forEach(parts::add);
      for (JsonNode part : parts) {
        for (String key : new String[] {"href", "src"}) {
          if (part.path(key).asText("").startsWith("/")) ((ObjectNode) part).put(key, origin + part.get(key).asText());
        }
      }
    }
    return out;
  }

  private String newId(String prefix) {
    String id;
    do { id = prefix + (++ids); } while (threads.containsKey(id));
    return id;
  }

  /** Strictly increasing milliseconds, so messages never share a timestamp. */
  private long tick() { return clock = Math.max(System.currentTimeMillis(), clock + 1); }

  private User user(String id) {
    User u = users.get(id);
    if (u == null) throw new Failure(404, 100, "Unknown user " + id);
    return u;
  }

  private ChatThread thread(User viewer, String id) {
    ChatThread t = threads.get(id);
    if (t == null || !t.participants.contains(viewer.id)) throw new Failure(404, 100, "Unknown thread " + id);
    return t;
  }

  private List<Msg> visible(ChatThread t, String uid) {
    Set<String> gone = t.deletedFor.getOrDefault(uid, Set.of());
    return t.messages.stream().filter(m -> !gone.contains(m.id())).toList();
  }

  private long updated(ChatThread t) {
    return t.messages.isEmpty() ? t.created : t.messages.get(t.messages.size() - 1).time();
  }

  // ---- JSON ----

  private ObjectNode userJson(User u) {
    ObjectNode o = JSON.createObjectNode().put("id", u.id).put("name", u.name).put("phone", u.phone)
        .put("is_messenger_user", u.messenger);
    return o.put("online", u.foreground && System.currentTimeMillis() - u.lastActive < 60_000)
        .put("last_active_time", u.lastActive);
  }

  private ObjectNode contactJson(User viewer, User u) {
    return userJson(u).put("is_contact", viewer.contacts.contains(u.id)).put("is_favorite", viewer.favorites.contains(u.id));
  }

  private ArrayNode contactsJson(User viewer, Collection<String> ids) {
    ArrayNode a = JSON.createArrayNode();
    ids.forEach(id -> a.add(contactJson(viewer, users.get(id))));
    return a;
  }

  private static ObjectNode msgJson(Msg m) {
    ObjectNode o = JSON.createObjectNode().put("id", m.id()).put("thread_id", m.threadId()).put("sender_id", m.sender())
        .put("text", m.text()).put("timestamp", m.time()).put("offline_threading_id", m.otid());
    if (m.location() != null) o.set("location", m.location());
    return m.shares() == null ? o : (ObjectNode) o.set("shares", m.shares());
  }

  private ObjectNode threadJson(ChatThread t, String uid) {
    List<Msg> ms = visible(t, uid);
    long read = t.lastRead.getOrDefault(uid, 0L);
    ObjectNode o = JSON.createObjectNode().put("id", t.id).put("name", t.name).put("is_group", t.participants.size() > 2);
    ArrayNode ps = o.putArray("participants");
    t.participants.forEach(p -> ps.add(userJson(users.get(p))));
    o.set("last_message", ms.isEmpty() ? null : msgJson(ms.get(ms.size() - 1)));
    o.put("message_count", ms.size())
        .put("unread_count", ms.stream().filter(m -> !m.sender().equals(uid) && m.time() > read).count())
        .put("updated_time", updated(t)).put("muted_until", t.mutedUntil.getOrDefault(uid, 0L));
    ObjectNode reads = o.putObject("read_times");
    t.participants.forEach(p -> reads.put(p, t.lastRead.getOrDefault(p, 0L)));
    return o;
  }

  private static ObjectNode ok() { return JSON.createObjectNode().put("success", true); }

  // ---- the work ----

  private void publish(String uid, String topic, JsonNode payload) {
    feeds.computeIfAbsent(uid, k -> new ArrayList<>()).add(new Event(++seq, topic, payload));
  }

  private void toOthers(ChatThread t, String sender, String topic, JsonNode payload) {
    t.participants.stream().filter(p -> !p.equals(sender)).forEach(p -> publish(p, topic, payload));
  }

  private void threadUpdate(ChatThread t, String sender) {
    t.participants.stream().filter(p -> !p.equals(sender)).forEach(p -> publish(p, "/thread_update", threadJson(t, p)));
  }

  private Msg send(User viewer, ChatThread t, String text, JsonNode shares, String otid) {
    shares = shares(shares);
    if ((text == null || text.isEmpty()) && shares == null) throw new Failure(400, 100, "Empty message");
    Msg m = new Msg(newId("m_"), t.id, viewer.id, text == null ? "" : text, tick(), otid, shares, null);
    t.messages.add(m);
    t.hiddenFor.clear();
    t.lastRead.put(viewer.id, m.time());
    toOthers(t, viewer.id, "/new_message", msgJson(m));
    return m;
  }

  private void markRead(User viewer, ChatThread t) {
    long time = Math.max(updated(t), t.lastRead.getOrDefault(viewer.id, 0L));
    t.lastRead.put(viewer.id, time);
    // Every participant hears it, the reader too (the reader's other devices stop notifying).
    JsonNode receipt = JSON.createObjectNode().put("thread_id", t.id).put("user_id", viewer.id).put("timestamp", time);
    t.participants.forEach(p -> publish(p, "/read_receipt", receipt));
  }

  private ChatThread create(User viewer, List<String> others, String name) {
    LinkedHashSet<String> members = new LinkedHashSet<>(List.of(viewer.id));
    others.forEach(id -> members.add(user(id).id));
    if (members.size() < 2) throw new Failure(400, 100, "A thread needs another participant");
    if (members.size() == 2 && (name == null || name.isEmpty())) {
      for (ChatThread t : threads.values()) {
        if (t.participants.size() == 2 && t.name == null && t.participants.containsAll(members)) {
          t.hiddenFor.remove(viewer.id);
          return t;
        }
      }
    }
    ChatThread t = new ChatThread();
    t.id = newId("t_");
    t.name = name == null || name.isEmpty() ? null : name;
    t.created = tick();
    t.participants.addAll(members);
    members.forEach(p -> t.lastRead.put(p, t.created));
    threads.put(t.id, t);
    threadUpdate(t, viewer.id);
    return t;
  }

  private static List<String> list(String csv) {
    List<String> out = new ArrayList<>();
    if (csv != null) for (String s : csv.split(",")) if (!s.isBlank()) out.add(s.trim());
    return out;
  }

  private static JsonNode sharesParam(Map<String, String> p) {
    try { return p.containsKey("shares") ? JSON.readTree(p.get("shares")) : null; }
    catch (IOException e) { throw new Failure(400, 100, "Bad shares"); }
  }

  private static int intParam(Map<String, String> p, String key, int fallback) {
    try { return p.containsKey(key) ? Integer.parseInt(p.get(key)) : fallback; }
    catch (NumberFormatException e) { throw new Failure(400, 100, "Bad " + key); }
  }

  private static long longParam(Map<String, String> p, String key, long fallback) {
    try { return p.containsKey(key) ? Long.parseLong(p.get(key)) : fallback; }
    catch (NumberFormatException e) { throw new Failure(400, 100, "Bad " + key); }
  }

  private static String required(Map<String, String> p, String key) {
    String v = p.get(key);
    if (v == null || v.isEmpty()) throw new Failure(400, 100, "Missing parameter " + key);
    return v;
  }

  // ---- HTTP ----

  private void handle(HttpExchange ex) throws IOException {
    int status = 200;
    Object body;
    try {
      byte[] raw = ex.getRequestBody().readAllBytes();
      Map<String, String> params = new HashMap<>();
      parseForm(ex.getRequestURI().getRawQuery(), params);
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      JsonNode json = null;
      if (type != null && type.startsWith("application/json")) json = JSON.readTree(raw);
      else parseForm(new String(raw, StandardCharsets.UTF_8), params);
      String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
      synchronized (this) {
        body = route(ex.getRequestMethod().toUpperCase(Locale.ROOT), path.split("/"), params, json,
            ex.getRequestHeaders().getFirst("Authorization"));
      }
    } catch (Failure f) {
      status = f.status;
      body = f.code == 601 ? JSON.createObjectNode().put("error_code", f.code).put("error_msg", f.getMessage())
          : JSON.createObjectNode().set("error", JSON.createObjectNode().put("code", f.code).put("message", f.getMessage()));
    } catch (Exception e) {
      status = 400;
      body = JSON.createObjectNode().set("error", JSON.createObjectNode().put("code", 1).put("message", String.valueOf(e)));
    }
    byte[] out = body instanceof byte[] b ? b : (body instanceof String s ? s : JSON.writeValueAsString(body)).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png"
        : body instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
    ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(out); }
  }

  private static void parseForm(String form, Map<String, String> into) {
    if (form == null || form.isEmpty()) return;
    for (String pair : form.split("&")) {
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
  }

  private String token(String header, Map<String, String> params) {
    if (header != null) {
      String[] parts = header.trim().split("\\s+", 2);
      if (parts.length == 2 && (parts[0].equalsIgnoreCase("Bearer") || parts[0].equalsIgnoreCase("OAuth"))) return parts[1];
    }
    return params.get("access_token");
  }

  private Object route(String method, String[] s, Map<String, String> p, JsonNode json, String auth) {
    String path = String.join("/", s);
    if (method.equals("POST") && path.equals("auth/login")) return login(p);
    if (method.equals("GET") && s.length == 2 && s[0].equals("photos")) {
      if (!photos.containsKey(s[1])) throw new Failure(404, 100, "No photo " + s[1]);
      return photos.get(s[1]);
    }
    String token = token(auth, p);
    User me = token == null ? null : users.get(sessions.get(token));
    if (me == null) throw new Failure(401, 190, "Invalid OAuth access token");
    if (s.length > 3) throw new Failure(404, 100, "No endpoint " + method + " /" + path);
    String key = method + " " + (s.length > 1 && (s[0].equals("threads") || s[0].equals("users")) ? s[0] + "/*" + (s.length > 2 ? "/" + s[2] : "")
        : s.length == 3 && s[0].equals("me") && s[1].equals("contacts") ? "me/contacts/*" : path);
    String arg = s.length > 1 ? s[s.length == 3 && s[0].equals("me") ? 2 : 1] : null;
    switch (key) {
      case "POST auth/logout": sessions.remove(token); sessionStart.remove(token); return ok();
      case "GET me": return userJson(me);
      case "GET me/contactsmessengersync": return JSON.createObjectNode().put("enabled", me.uploadEnabled);
      case "POST me/contactsmessengersync": me.uploadEnabled = Boolean.parseBoolean(required(p, "enabled")); return "true";
      case "POST method/fql.query": return fql(me, required(p, "query"));
      case "GET method/photos.getSuggestedTags": return suggestions(me);
      case "POST me/phone_confirmation_codes": {
        String phone = required(p, "phone_number"), code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(me.id + "|" + phone, code);
        System.out.println("Local server: confirmation code for " + phone + " is " + code);
        return ok();
      }
      case "POST me/confirmed_phones": {
        String phone = required(p, "phone_number");
        if (!required(p, "code").equals(codes.get(me.id + "|" + phone))) throw new Failure(400, 3301, "Wrong confirmation code");
        codes.remove(me.id + "|" + phone);
        me.phone = phone;
        me.phoneVerified = true;
        return ok();
      }
      case "GET me/threads": return threadList(me, p);
      case "POST me/photos": {
        String name = newId("photo_");
        photos.put(name, java.util.Base64.getDecoder().decode(required(p, "data")));
        return JSON.createObjectNode().put("uri", origin + "/photos/" + name);
      }
      case "POST me/threads": {
        ChatThread t = create(me, list(required(p, "participants")), p.get("name"));
        if (!p.getOrDefault("text", "").isEmpty() || p.containsKey("shares")) send(me, t, p.get("text"), sharesParam(p), p.get("offline_threading_id"));
        return threadJson(t, me.id);
      }
      case "GET threads/*": return threadJson(thread(me, arg), me.id);
      case "POST threads/*": {
        ChatThread t = thread(me, arg);
        if (p.containsKey("name")) t.name = p.get("name").isEmpty() ? null : p.get("name");
        if (p.containsKey("mute_until")) t.mutedUntil.put(me.id, longParam(p, "mute_until", 0));
        if (p.containsKey("name")) threadUpdate(t, me.id);
        return threadJson(t, me.id);
      }
      case "DELETE threads/*": thread(me, arg).hiddenFor.add(me.id); return ok();
      case "GET threads/*/messages": {
        List<Msg> ms = visible(thread(me, arg), me.id);
        long before = longParam(p, "before", Long.MAX_VALUE);
        List<Msg> older = ms.stream().filter(m -> m.time() < before).toList();
        int limit = intParam(p, "limit", 20);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode a = o.putArray("messages");
        older.subList(Math.max(0, older.size() - limit), older.size()).forEach(m -> a.add(msgJson(m)));
        return o.put("has_more", older.size() > limit);
      }
      case "POST threads/*/messages": return msgJson(send(me, thread(me, arg), p.get("text"), sharesParam(p), p.get("offline_threading_id")));
      case "DELETE threads/*/messages":
        thread(me, arg).deletedFor.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).addAll(list(required(p, "ids")));
        return ok();
      case "POST threads/*/read": markRead(me, thread(me, arg)); return ok();
      case "GET threads/*/participants": {
        ObjectNode o = JSON.createObjectNode();
        ArrayNode a = o.putArray("participants");
        thread(me, arg).participants.forEach(id -> a.add(userJson(users.get(id))));
        return o;
      }
      case "POST threads/*/participants": {
        ChatThread t = thread(me, arg);
        for (String id : list(required(p, "ids"))) {
          if (!t.participants.contains(user(id).id)) { t.participants.add(id); t.lastRead.put(id, updated(t)); }
        }
        threadUpdate(t, me.id);
        return threadJson(t, me.id);
      }
      case "DELETE threads/*/participants": {
        ChatThread t = thread(me, arg);
        String id = p.getOrDefault("id", me.id);
        if (!t.participants.remove(id)) throw new Failure(404, 100, "Not a participant: " + id);
        threadUpdate(t, me.id);
        return ok();
      }
      case "GET me/contacts": return JSON.createObjectNode().set("contacts", contactsJson(me, me.contacts));
      case "POST me/contacts": {
        String phone = required(p, "phone").replaceAll("[^0-9+]", "");
        if (phone.replace("+", "").length() < 4) throw new Failure(400, 100, "Bad phone " + phone);
        User u = users.values().stream().filter(x -> x.phone != null && !x.id.equals(me.id)
            && (x.phone.replaceAll("[^0-9+]", "").endsWith(phone) || phone.endsWith(x.phone.replaceAll("[^0-9+]", ""))))
            .findFirst().orElseThrow(() -> new Failure(404, 100, "No user with phone " + phone));
        me.contacts.add(u.id);
        return contactJson(me, u);
      }
      case "DELETE me/contacts/*":
        if (!me.contacts.remove(arg)) throw new Failure(404, 100, "Not a contact: " + arg);
        me.favorites.remove(arg);
        return ok();
      case "GET me/favorites": return JSON.createObjectNode().set("favorites", contactsJson(me, me.favorites));
      case "POST me/favorites": {
        List<String> fav = list(p.get("ids"));
        fav.forEach(this::user);
        me.favorites.clear();
        me.favorites.addAll(fav);
        return JSON.createObjectNode().set("favorites", contactsJson(me, me.favorites));
      }
      case "GET users/*": return contactJson(me, user(arg));
      case "GET me/gatekeepers": {
        ObjectNode o = JSON.createObjectNode();
        ObjectNode values = o.putObject("gatekeepers");
        list(p.get("names")).stream().filter(gatekeepers::containsKey).forEach(n -> values.put(n, gatekeepers.get(n)));
        return o;
      }
      case "GET me/chat_contexts": {
        ObjectNode o = JSON.createObjectNode();
        ArrayNode a = o.putArray("chat_contexts");
        me.contacts.stream().map(users::get).filter(u -> me.city != null && me.city.equals(u.city))
            .forEach(u -> a.addObject().put("id", u.id).put("context_type", "NEARBY")
                .putObject("context_status").put("text", "Nearby in " + u.city));
        return o;
      }
      case "GET me/rennevik_messenger_events": return poll(me, token, p);
      case "POST me/rennevik_messenger_event": return event(me, json);
      case "GET me/interstitials": return JSON.createObjectNode().set("quick_promotions", promotions);
      case "GET me/quick_experiments": return experiments(me, required(p, "names"));
      default: throw new Failure(404, 100, "No endpoint " + method + " /" + path);
    }
  }

  /** Each named experiment as the viewer is assigned to it: in it when the experiment lists the viewer. */
  private Object experiments(User me, String names) {
    ObjectNode out = JSON.createObjectNode(), all = out.putObject("experiments");
    for (String name : names.split(",")) {
      JsonNode e = experiments.path(name);
      boolean in = false;
      for (JsonNode uid : e.path("users")) in |= uid.asText().equals(me.id);
      ObjectNode o = all.putObject(name).put("in_experiment", in).put("group", in ? e.path("group").asText() : null);
      o.set("params", in ? e.path("params") : JSON.createObjectNode());
    }
    return out;
  }

  private Object login(Map<String, String> p) {
    String who = required(p, "user");
    User u = users.values().stream().filter(x -> who.equals(x.id) || who.equals(x.phone) || who.equalsIgnoreCase(x.name))
        .findFirst().orElseThrow(() -> new Failure(401, 401, "Unknown user"));
    if (u.password != null && !u.password.equals(p.get("password"))) throw new Failure(401, 401, "Wrong password");
    byte[] b = new byte[16];
    random.nextBytes(b);
    StringBuilder token = new StringBuilder();
    for (byte x : b) token.append(String.format("%02x", x & 0xff));
    sessions.put(token.toString(), u.id);
    u.messenger = true;
    sessionStart.put(token.toString(), seq);
    return JSON.createObjectNode().put("uid", u.id).put("session_key", token.toString())
        .put("access_token", token.toString()).put("secret", Long.toHexString(random.nextLong())).put("name", u.name);
  }

  private Object fql(User me, String query) {
    String q = query.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    ArrayNode a = JSON.createArrayNode();
    if (q.contains("from privacy_option") && q.contains("search_by_phone")) {
      for (String[] option : SEARCHABILITY) {
        a.addObject().put("id", option[0]).put("description", option[1]).put("is_currently_selected", option[0].equals(me.searchability));
      }
    } else if (q.startsWith("select phones from user")) {
      ArrayNode phones = a.addObject().putArray("phones");
      if (me.phone != null) {
        phones.addObject().put("number", me.phone).put("country_code", me.countryCode)
            .put("is_verified", me.phoneVerified).put("privacy", me.searchability);
      }
    } else {
      throw new Failure(400, 601, "Parser error: unsupported query");
    }
    return a;
  }

  private Object suggestions(User me) {
    Map<String, Integer> counts = new HashMap<>();
    for (ChatThread t : threads.values()) {
      if (!t.participants.contains(me.id)) continue;
      for (Msg m : t.messages) for (String p : t.participants) if (!p.equals(me.id)) counts.merge(p, 1, Integer::sum);
    }
    ObjectNode o = JSON.createObjectNode();
    ArrayNode a = o.putObject("viewer").putArray("tags").addObject().putArray("suggestions");
    me.contacts.stream().sorted(Comparator.comparing((String id) -> -counts.getOrDefault(id, 0)).thenComparing(id -> users.get(id).name))
        .forEach(id -> a.addObject().put("id", id));
    return o;
  }

  private Object threadList(User me, Map<String, String> p) {
    String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
    long before = longParam(p, "before", Long.MAX_VALUE);
    int limit = intParam(p, "limit", 20);
    List<ChatThread> mine = threads.values().stream()
        .filter(t -> t.participants.contains(me.id) && !t.hiddenFor.contains(me.id))
        .sorted(Comparator.comparingLong((ChatThread t) -> -updated(t))).toList();
    List<ChatThread> match = mine.stream().filter(t -> updated(t) < before && (q.isEmpty()
        || (t.name != null && t.name.toLowerCase(Locale.ROOT).contains(q))
        || t.participants.stream().anyMatch(id -> !id.equals(me.id) && users.get(id).name.toLowerCase(Locale.ROOT).contains(q))
        || visible(t, me.id).stream().anyMatch(m -> m.text().toLowerCase(Locale.ROOT).contains(q)))).toList();
    ObjectNode o = JSON.createObjectNode();
    ArrayNode a = o.putArray("threads");
    match.stream().limit(limit).forEach(t -> a.add(threadJson(t, me.id)));
    return o.put("has_more", match.size() > limit)
        .put("unread_threads", mine.stream().filter(t -> threadJson(t, me.id).path("unread_count").asInt() > 0).count());
  }

  private Object poll(User me, String token, Map<String, String> p) {
    String cursor = p.getOrDefault("cursor", "");
    long after;
    try { after = cursor.isEmpty() ? sessionStart.getOrDefault(token, seq) : Long.parseLong(cursor); }
    catch (NumberFormatException e) { throw new Failure(400, 100, "Bad cursor"); }
    if (after < 0) throw new Failure(400, 100, "Bad cursor");
    after = Math.min(after, seq); // a cursor from before a server restart starts at the end
    me.lastActive = System.currentTimeMillis();
    me.foreground = "1".equals(p.get("foreground"));
    ObjectNode o = JSON.createObjectNode();
    ArrayNode a = o.putArray("events");
    long last = after;
    for (Event e : feeds.getOrDefault(me.id, List.of())) {
      if (e.seq() <= after) continue;
      if (a.size() == 100) break;
      a.addObject().put("topic", e.topic()).set("payload", e.payload());
      last = e.seq();
    }
    return o.put("cursor", String.valueOf(a.size() < 100 ? Math.max(last, seq) : last));
  }

  private Object event(User me, JsonNode body) {
    if (body == null || !body.path("topic").isTextual() || !body.path("payload").isObject()) {
      throw new Failure(400, 100, "Expected {topic, payload}");
    }
    String topic = body.get("topic").asText();
    JsonNode in = body.get("payload");
    String otid = in.path("offline_threading_id").asText(null);
    ObjectNode out = JSON.createObjectNode().put("offline_threading_id", otid);
    String reply = switch (topic) {
      case "/send_message" -> "/send_message_response";
      case "/mark_thread" -> "/mark_thread_response";
      case "/create_thread" -> "/create_thread_response";
      default -> null;
    };
    if (reply == null) {
      if (!topic.startsWith("/") || topic.length() > 96) throw new Failure(400, 100, "Bad topic");
      ChatThread t = thread(me, in.path("thread_id").asText());
      toOthers(t, me.id, topic, ((ObjectNode) in.deepCopy()).put("sender_id", me.id));
      return JSON.createObjectNode().put("ok", true).set("events", JSON.createArrayNode());
    }
    try {
      ChatThread t;
      Msg m = null;
      if (topic.equals("/create_thread")) {
        List<String> others = new ArrayList<>();
        in.path("participants").forEach(x -> others.add(x.asText()));
        t = create(me, others, in.path("name").asText(null));
        if (!in.path("text").asText("").isEmpty() || in.has("shares")) m = send(me, t, in.path("text").asText(), in.get("shares"), otid);
      } else if (topic.equals("/send_message") && !in.hasNonNull("thread_id")) {
        t = create(me, List.of(in.path("to").asText()), null);
        m = send(me, t, in.path("text").asText(), in.get("shares"), otid);
      } else {
        t = thread(me, in.path("thread_id").asText());
        if (topic.equals("/mark_thread")) markRead(me, t);
        else m = send(me, t, in.path("text").asText(), in.get("shares"), otid);
      }
      out.put("succeeded", true).put("thread_id", t.id);
      if (m != null) out.put("message_id", m.id()).put("timestamp", m.time());
    } catch (Failure f) {
      out.put("succeeded", false).put("error_message", f.getMessage());
    }
    ObjectNode result = JSON.createObjectNode().put("ok", true);
    result.putArray("events").addObject().put("topic", reply).set("payload", out);
    return result;
  }
}
