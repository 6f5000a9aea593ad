/*
 * On each login, merges the gatekeeper names of all bound GatekeeperSetProviders into one set and
 * fetches their values in a single GET through the ApiMethodRunner. Each returned value is stored
 * as a boolean preference under GkPrefKeys.forGatekeeper. FetchGatekeepersMethod builds the
 * request and picks the "gatekeepers" object out of the checked response. A RuntimeException
 * during the fetch or the writes is logged and nothing is committed.
 */
package com.facebook.gk;

import android.util.Log;

import com.facebook.auth.component.AuthComponent;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.http.message.BasicNameValuePair;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * After a login, fetches the values of the gatekeepers that the bound GatekeeperSetProviders name
 * (GET me/gatekeepers names=a,b -> {gatekeepers:{name:bool}}) and stores them under GkPrefKeys.
 */
public class GatekeeperFetchComponent implements AuthComponent {
  private static final String TAG = "GatekeeperFetch";
  private final ApiMethodRunner apiMethodRunner;
  private final FbSharedPreferences prefs;
  private final Set<GatekeeperSetProvider> gatekeeperSets;

  public GatekeeperFetchComponent(ApiMethodRunner apiMethodRunner, FbSharedPreferences prefs,
      Set<GatekeeperSetProvider> gatekeeperSets) {
    this.apiMethodRunner = apiMethodRunner;
    this.prefs = prefs;
    this.gatekeeperSets = gatekeeperSets;
  }

  public static GatekeeperFetchComponent getInstance(InjectorApi injector) {
    return new GatekeeperFetchComponent(DefaultApiMethodRunner.getInstance(injector),
        injector.getInstance(FbSharedPreferences.class), injector.getSet(GatekeeperSetProvider.class));
  }

  @Override
  public void onLogin() {
    // The set builder drops duplicates, so a name given by two providers is requested once.
    ImmutableSet.Builder<String> names = ImmutableSet.builder();
    for (GatekeeperSetProvider set : gatekeeperSets) {
      names.addAll(set.getGatekeepers());
    }
    try {
      // Runs on the calling thread. A failed connection (UncheckedIOException) and a server error
      // (ApiException) are both RuntimeExceptions, so they land in the catch below.
      JsonNode values = apiMethodRunner.run(new FetchGatekeepersMethod(), names.build());
      FbSharedPreferencesEditor editor = prefs.edit();
      // Only names present in the response are written; stored values for names the server left
      // out stay as they were. A response without "gatekeepers" gives a missing node, whose field
      // iterator is empty, so nothing is written.
      for (Iterator<Map.Entry<String, JsonNode>> it = values.fields(); it.hasNext(); ) {
        Map.Entry<String, JsonNode> value = it.next();
        // For example, {"gatekeepers":{"a":true,"b":false}} stores true under the key for "a" and
        // false under the key for "b".
        editor.putBoolean(GkPrefKeys.forGatekeeper(value.getKey()), value.getValue().asBoolean());
      }
      // A single commit after all the puts. If a put throws first, the editor is dropped without
      // committing.
      editor.commit();
    } catch (RuntimeException e) {
      // The stored values stay; the next login fetches again.
      Log.w(TAG, "Fetching gatekeepers failed", e);
    }
  }

  static final class FetchGatekeepersMethod implements ApiMethod<ImmutableSet<String>, JsonNode> {
    @Override
    public ApiRequest getRequest(ImmutableSet<String> names) {
      // The names are joined with commas, so {a, b} sends names=a,b and an empty set sends an
      // empty names value.
      return new ApiRequest("fetchGatekeepers", "GET", "me/gatekeepers",
          ImmutableList.of(new BasicNameValuePair("names", Joiner.on(',').join(names))), ApiResponseType.JSON);
    }

    @Override
    public JsonNode getResponse(ImmutableSet<String> names, ApiResponse response) {
      // The response is checked first, so an error body throws ApiException instead of being read
      // as a response with no gatekeepers.
      response.checkResponse();
      return response.getResponseNode().path("gatekeepers");
    }
  }
}
