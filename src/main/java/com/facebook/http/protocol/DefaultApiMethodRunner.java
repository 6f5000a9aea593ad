/*
 * Runs an ApiMethod synchronously. It gets the method's ApiRequest, opens an HttpURLConnection to
 * the server URL plus the relative path, and lets every HttpComponent prepare it. It then writes
 * any POST body, hands the status and body stream to the method's getResponse, and disconnects.
 * Checked exceptions come out unchecked: IOException as UncheckedIOException, others wrapped in
 * RuntimeException. A static switch, set from the debug setting, logs each request with its
 * status.
 */
package com.facebook.http.protocol;

import android.net.Uri;
import android.util.Log;

import com.facebook.http.component.HttpComponent;
import com.facebook.http.config.HttpConfig;
import com.facebook.inject.InjectorApi;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.http.NameValuePair;

/**
 * Sends each ApiRequest with HttpURLConnection to the server URL from HttpConfig: GET params go
 * in the query string, POST params as a form body.
 */
public class DefaultApiMethodRunner implements ApiMethodRunner {
  private static final String TAG = "ApiMethodRunner";
  /**
   * Volatile so that a change made on one thread is seen by requests running on others.
   */
  private static volatile boolean logTraffic;

  private final HttpConfig httpConfig;
  private final Set<HttpComponent> httpComponents;

  @Inject
  public DefaultApiMethodRunner(HttpConfig httpConfig, Set<HttpComponent> httpComponents) {
    this.httpConfig = httpConfig;
    this.httpComponents = httpComponents;
  }

  public static ApiMethodRunner getInstance(InjectorApi injector) {
    return injector.getInstance(ApiMethodRunner.class);
  }

  /** Whether each request and its status are written to the log. */
  public static void setLogTraffic(boolean enabled) {
    logTraffic = enabled;
  }

  public static boolean isLogTraffic() {
    return logTraffic;
  }

  @Override
  public <PARAMS, RESULT> RESULT run(ApiMethod<PARAMS, RESULT> method, PARAMS params) {
    // A new MethodRunnerParams asks for the default behaviour.
    return run(method, params, new MethodRunnerParams());
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public <RESULT> RESULT run(ApiMethod method, Object params, MethodRunnerParams runnerParams) {
    try {
      ApiRequest request = method.getRequest(params);
      HttpURLConnection connection = send(request);
      try {
        // Waits for the server's status line. A network failure here throws IOException, which
        // leaves as UncheckedIOException.
        int status = connection.getResponseCode();
        if (logTraffic) {
          Log.d(TAG, request + " -> " + status);
        }
        // HttpURLConnection.getInputStream throws for error statuses, so the error stream is read
        // for 400 and above. A null error stream becomes an empty body in ApiResponse.
        ApiResponse response = new ApiResponse(status,
            status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        // getResponse must read what it needs before returning: the finally block disconnects, and
        // reading the body afterwards can fail.
        return (RESULT) method.getResponse(params, response);
      } finally {
        connection.disconnect();
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private HttpURLConnection send(ApiRequest request) throws IOException {
    String form = encode(request.getParameters());
    boolean post = "POST".equalsIgnoreCase(request.getMethod());
    Uri.Builder uri = httpConfig.getGraphUriBuilder().appendEncodedPath(request.getRelativeUri());
    String url = uri.build().toString();
    // For non-POST requests the form goes into the query string, after "&" if the URL already has
    // a query. For example, names=a,b becomes ?names=a%2Cb.
    if (!post && !form.isEmpty()) {
      url += (url.contains("?") ? "&" : "?") + form;
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setRequestMethod(request.getMethod().toUpperCase());
      // Connect timeout of 15 s and read timeout of 30 s.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      // Components run after the method is set and before any body is written, because request
      // headers can no longer change once the output stream is opened.
      for (HttpComponent component : httpComponents) {
        component.prepareRequest(request, connection);
      }
      if (post) {
        byte[] body = form.getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body length is declared up front, so the body is streamed without chunking or
        // buffering.
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body);
        }
      }
    } catch (IOException e) {
      // The caller never receives the connection when preparing it fails, so it is released here
      // before rethrowing.
      connection.disconnect();
      throw e;
    }
    return connection;
  }

  /**
   * Joins the pairs as name=value with "&", URL-encoded in UTF-8, with a null value sent as empty.
   * For example, [(a,"x y"),(b,null)] gives a=x+y&b=.
   */
  private static String encode(List<NameValuePair> parameters) {
    StringBuilder form = new StringBuilder();
    for (NameValuePair pair : parameters) {
      if (form.length() > 0) {
        form.append('&');
      }
      form.append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)).append('=')
          .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), StandardCharsets.UTF_8));
    }
    return form.toString();
  }
}
