/*
 * Builds and parses one FQL request that reads the current user's phone list. An ApiMethodRunner
 * calls getRequest, which ignores its params and always produces the same POST to method/fql.query
 * asking for JSON. It then passes the reply to getResponse, which returns a List of PhoneInfo.
 * Reading each entry relies on the injected ObjectMapper, the only state the instance holds.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.common.json.ObjectMapperProvider;
import com.facebook.debug.log.DebugLog;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.inject.InjectorApi;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.message.BasicNameValuePair;

public class FetchPhoneNumbersMethod
  implements ApiMethod
{
  private static final Class<?> TAG = FetchPhoneNumbersMethod.class;
  private final ObjectMapper objectMapper;
  
  private static FetchPhoneNumbersMethod createInstance(InjectorApi injector)
  {
    return new FetchPhoneNumbersMethod(ObjectMapperProvider.getInstance(injector));
  }
  
  public static FetchPhoneNumbersMethod getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }
  
  @Override
  public final ApiRequest getRequest(Object params)
  {
    return createRequest();
  }
  
  @Override
  public final Object getResponse(Object params, ApiResponse response) throws IOException
  {
    return parseResponse(response);
  }
  
  @Inject
  public FetchPhoneNumbersMethod(ObjectMapper objectMapper)
  {
    this.objectMapper = objectMapper;
  }
  
  /**
   * The query string and the "format" pair together make up the whole request body, and both are
   * logged at debug level.
   */
  private static ApiRequest createRequest()
  {
    String query = "SELECT phones FROM user WHERE uid=me()";
    ImmutableList requestParams = ImmutableList.of(new BasicNameValuePair("query", query), new BasicNameValuePair("format", "json"));
    DebugLog.debug(TAG, "Request: " + requestParams.toString());
    return new ApiRequest("fetchPhoneNumbers", "POST", "method/fql.query", requestParams, ApiResponseType.JSON);
  }
  
  /**
   * The body is logged before checkResponse, so a failing reply is still visible in the log.
   * Jackson's path() yields a missing node instead of null when row 0 or its "phones" key is
   * absent, and iterating that node gives nothing. In that case an empty list comes back rather
   * than an exception. Each array element is converted with treeToValue into a PhoneInfo.
   */
  private List<PhoneInfo> parseResponse(ApiResponse response) throws IOException
  {
    JsonNode root = response.getResponseNode();
    DebugLog.debug(TAG, "Response: " + root.toString());
    response.checkResponse();
    JsonNode phones = root.path(0).path("phones");
    ArrayList phoneInfos = new ArrayList();
    Iterator iterator = phones.iterator();
    while (iterator.hasNext()) {
      phoneInfos.add(objectMapper.treeToValue((JsonNode)iterator.next(), PhoneInfo.class));
    }
    return phoneInfos;
  }
}
