package com.facebook.photos.data.method;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.tagging.model.TaggingProfile;
import com.fasterxml.jackson.databind.t;
import com.google.common.a.fc;
import com.google.common.a.fd;
import com.google.common.a.ik;
import com.google.common.a.je;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public final class TagSuggestionsRequestHandler implements ApiMethod {
  final DefaultTagSuggestionsFetcher fetcher;

  @Override
  public final ApiRequest getRequest(Object input) {
    return buildRequest();
  }

  /**
   * Input is ignored, and the only parameter sent is format=JSON.
   */
  private static ApiRequest buildRequest() {
    fd<BasicNameValuePair> builder = fc.f();
    builder.b(new BasicNameValuePair("format", "JSON"));
    return ApiRequest.newBuilder()
        .setName("facerec")
        .setMethod("GET")
        .setRelativeUri("method/photos.getSuggestedTags")
        .setParameters(builder.b())
        .setResponseType(ApiResponseType.JSON)
        .build();
  }

  @Override
  public final List<TaggingProfile> getResponse(Object input, ApiResponse response)
      throws InterruptedException, ExecutionException {
    return parseSuggestions(response);
  }

  /**
   * Returns null for a non-200 status, a missing body, or no entry with usable suggestions.
   * Entries with an error or without tags are skipped, and the first entry with a suggestions
   * array decides the result.
   */
  private List<TaggingProfile> parseSuggestions(ApiResponse result)
      throws InterruptedException, ExecutionException {
    List<TaggingProfile> suggestions = null;
    if (result.getStatusCode() == 200) {
      t jsonResult = result.getResponseNode();
      if (jsonResult != null) {
        Iterator<Map.Entry<String, t>> suggestionsElements = jsonResult.U();
        while (suggestionsElements.hasNext()) {
          t suggestionsElemValue = suggestionsElements.next().getValue();
          if (suggestionsElemValue.a("error") != null) {
            continue;
          }
          t tags = suggestionsElemValue.a("tags");
          if (tags == null) {
            continue;
          }
          // Only the suggestions of the first tag are read.
          t suggestionsArray = tags.a(0).a("suggestions");
          if (suggestionsArray != null) {
            List<String> ids = ik.a();
            Iterator<t> it = suggestionsArray.T();
            while (it.hasNext()) {
              t entry = ((t)it.next()).a("id");
              if (entry != null) {
                ids.add(entry.b());
              }
            }

            Map<String, List<String>>
                suggestionIdsMap = je.a();

            // "-1" is just a single key for the keyed loader, and the list is read back under the
            // same key.
            suggestionIdsMap.put("-1", ids);
            Map<String, List<TaggingProfile>> suggestionsMap =
                fetcher.taggingLoader.loadTaggingProfiles(suggestionIdsMap, fetcher.contactsProvider).get();
            return (List<TaggingProfile>) suggestionsMap.get("-1");
          }
        }
      }
    }
    return suggestions;
  }

  public TagSuggestionsRequestHandler(DefaultTagSuggestionsFetcher fetcher) {
    this.fetcher = fetcher;
  }
}
