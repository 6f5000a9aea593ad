package com.facebook.http.component;

import com.facebook.http.protocol.ApiRequest;

import java.net.HttpURLConnection;

/** Takes part in every request the runner sends, e.g. by adding headers (bound as a set). */
public interface HttpComponent {
  void prepareRequest(ApiRequest request, HttpURLConnection connection);
}
