package com.facebook.http.config;

import android.net.Uri;

/**
 * Where the server is: the Java system property {@code app.server.url}, else the origin
 * the event feed uses. API paths are relative to it.
 */
public class HttpConfig {
  public static final String SERVER_URL_PROPERTY = "app.server.url";
  public static final String DEFAULT_SERVER_URL = com.rennevik.compat.NativeEndpoints.ORIGIN;

  public String getServerUrl() {
    String url = System.getProperty(SERVER_URL_PROPERTY);
    if (url == null || url.trim().isEmpty()) {
      url = DEFAULT_SERVER_URL;
    }
    url = url.trim();
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  public Uri.Builder getGraphUriBuilder() {
    return Uri.parse(getServerUrl()).buildUpon();
  }
}
