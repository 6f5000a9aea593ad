package com.facebook.testing;

import com.facebook.stubs.server.LocalServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * One local server for the whole test run: the app reads the server's address once, and test
 * classes may run in different Robolectric sandboxes (class loaders), so the first one to ask starts
 * it and the address in the system property {@code app.server.url} tells the others. Its data is
 * stubs/server-data.json; user 100001 logs in.
 */
public final class TestServer {
  private TestServer() {}

  public static synchronized void server() throws Exception {
    if (System.getProperty("app.server.url") == null) {
      LocalServer server = LocalServer.start(0, LocalServer.readData(Path.of("stubs/server-data.json")));
      System.setProperty("app.server.url", "http://127.0.0.1:" + server.getPort());
      System.setProperty("app.login.user", System.getProperty("start.user", "100001"));
      System.setProperty("app.login.password", System.getProperty("start.password", "ada"));
    }
  }

  public static String url() {
    return System.getProperty("app.server.url");
  }

  /** What the server answers user 100001 for GET {@code path}, signing in afresh. */
  public static JsonNode getAsUser(String path) throws Exception {
    try (InputStream in = new URL(url() + path + "?access_token=" + token("100001", "ada")).openStream()) {
      return new ObjectMapper().readTree(in);
    }
  }

  /** {@code method path} sent by a newly signed-in {@code user}, with {@code form} as its body if any. */
  public static HttpURLConnection request(String user, String password, String method, String path, String form)
      throws Exception {
    HttpURLConnection request = (HttpURLConnection) new URL(url() + path).openConnection();
    request.setRequestMethod(method);
    request.setRequestProperty("Authorization", "Bearer " + token(user, password));
    if (form != null) {
      request.setDoOutput(true);
      try (OutputStream out = request.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    return request;
  }

  /** Another user writes {@code text} into the thread (the event feed then delivers it). */
  public static void postAs(String user, String password, String threadId, String text) throws Exception {
    HttpURLConnection post = request(user, password, "POST", "/threads/" + threadId + "/messages",
        "text=" + URLEncoder.encode(text, "UTF-8"));
    if (post.getResponseCode() != 200) {
      throw new IllegalStateException("post refused: " + post.getResponseCode());
    }
  }

  /** The user reads the thread on another device. */
  public static void readAs(String user, String password, String threadId) throws Exception {
    HttpURLConnection read = request(user, password, "POST", "/threads/" + threadId + "/read", "");
    if (read.getResponseCode() != 200) {
      throw new IllegalStateException("read refused: " + read.getResponseCode());
    }
  }

  private static String token(String user, String password) throws Exception {
    HttpURLConnection login = (HttpURLConnection) new URL(url() + "/auth/login").openConnection();
    login.setDoOutput(true);
    login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    login.getOutputStream().write(("user=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
    return new ObjectMapper().readTree(login.getInputStream()).path("access_token").asText();
  }
}
