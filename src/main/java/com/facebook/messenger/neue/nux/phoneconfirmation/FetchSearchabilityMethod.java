/*
 * Reads the current user's search-by-phone privacy options and returns the id of the selected one
 * as a String. The request is fixed and ignores params. The response parser scans the returned
 * rows for one marked selected. When no row is selected, or the id comes back empty, it sends a
 * "FetchSearchabilityFailed" report through the injected ErrorReporter and returns null instead of
 * throwing. Callers must therefore handle a null result.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.debug.log.DebugLog;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.inject.InjectorApi;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;

import javax.inject.Inject;

import org.apache.http.message.BasicNameValuePair;

public class FetchSearchabilityMethod
  implements ApiMethod
{
  private static final Class<FetchSearchabilityMethod> TAG = FetchSearchabilityMethod.class;
  private final ErrorReporter errorReporter;
  
  private static FetchSearchabilityMethod createInstance(InjectorApi injector)
  {
    return new FetchSearchabilityMethod(injector.getInstance(ErrorReporter.class));
  }
  
  public static FetchSearchabilityMethod getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }
  
  @Override
  public final ApiRequest getRequest(Object params)
  {
    return createRequest();
  }
  
  @Override
  public final Object getResponse(Object params, ApiResponse response)
  {
    return parseResponse(response);
  }
  
  @Inject
  public FetchSearchabilityMethod(ErrorReporter errorReporter)
  {
    this.errorReporter = errorReporter;
  }
  
  private static ApiRequest createRequest()
  {
    // The WHERE clause limits rows to the privacy_field 'search_by_phone' of the calling user.
    String query = "SELECT id, description, is_currently_selected FROM privacy_option WHERE user_id = me() and privacy_field = 'search_by_phone'";
    ImmutableList requestParams = ImmutableList.of(new BasicNameValuePair("query", query), new BasicNameValuePair("format", "json"));
    DebugLog.debug(TAG, "Request: " + requestParams.toString());
    return new ApiRequest("getSearchability", "POST", "method/fql.query", requestParams, ApiResponseType.JSON);
  }
  
  private String parseResponse(ApiResponse response)
  {
    JsonNode root = response.getResponseNode();
    DebugLog.debug(TAG, "Response: " + root.toString());
    response.checkResponse();
    Object selected = null;
    Iterator iterator = root.iterator();
    // Keeps the last entry marked as currently selected.
    while (iterator.hasNext())
    {
      JsonNode option = (JsonNode)iterator.next();
      // asBoolean(false) treats a missing or non-boolean flag as not selected. For example, rows
      // [{id:"A", false}, {id:"B", true}] leave "B" selected.
      if (option.path("is_currently_selected").asBoolean(false)) {
        selected = option;
      }
    }
    if (selected == null)
    {
      reportFailure("No selected entry in response: " + root.toString());
      return null;
    }
    // asText() on a missing "id" node gives an empty string, so a selected row without an id falls
    // through to the empty-id report below.
    String id = ((JsonNode)selected).path("id").asText();
    if ((id == null) || (id.length() <= 0))
    {
      reportFailure("Bad searchability string in response: " + root.toString());
      return null;
    }
    return id;
  }
  
  /**
   * Every parse failure goes through here under the same category, with the full response text as
   * the message.
   */
  private void reportFailure(String message)
  {
    errorReporter.report("FetchSearchabilityFailed", message);
  }
}
