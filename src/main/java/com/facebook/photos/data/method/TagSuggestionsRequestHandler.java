/*
 * Describes a GET of the relative URI method/photos.getSuggestedTags with format=JSON, and turns
 * the JSON reply into tagging profiles. The parser walks the top-level fields of the reply and
 * uses the first field whose first tag has a suggestions array. It collects the ids in that array
 * and resolves them through the fetcher's TaggingProfileLoader, blocking until the load ends. The
 * result is null when the status is not 200, the body is null, or no field qualifies.
 */
package com.facebook.photos.data.method;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.tagging.model.TaggingProfile;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public final class TagSuggestionsRequestHandler implements ApiMethod {
  /**
   * The fetcher is used only for its profile loader and contacts provider.
   */
  final DefaultTagSuggestionsFetcher fetcher;

  @Override
  public final ApiRequest getRequest(Object input) {
    return buildRequest();
  }

  private static ApiRequest buildRequest() {
    Builder<BasicNameValuePair> builder = ImmutableList.builder();
    builder.add(new BasicNameValuePair("format", "JSON"));
    return ApiRequest.newBuilder()
        .setName("facerec")
        .setMethod("GET")
        .setRelativeUri("method/photos.getSuggestedTags")
        .setParameters(builder.build())
        .setResponseType(ApiResponseType.JSON)
        .build();
  }

  @Override
  public final List<TaggingProfile> getResponse(Object input, ApiResponse response)
      throws InterruptedException, ExecutionException {
    return parseSuggestions(response);
  }

  private List<TaggingProfile> parseSuggestions(ApiResponse result)
      throws InterruptedException, ExecutionException {
    List<TaggingProfile> suggestions = null;
    if (result.getStatusCode() == 200) {
      JsonNode jsonResult = result.getResponseNode();
      if (jsonResult != null) {
        Iterator<Map.Entry<String, JsonNode>> suggestionsElements = jsonResult.fields();
        while (suggestionsElements.hasNext()) {
          JsonNode suggestionsElemValue = suggestionsElements.next().getValue();
          // A field that carries an error member is skipped, and the scan moves on to the next
          // field.
          if (suggestionsElemValue.get("error") != null) {
            continue;
          }
          JsonNode tags = suggestionsElemValue.get("tags");
          if (tags == null || tags.size() == 0) {
            continue;
          }
          // Only the suggestions of the first tag are read.
          JsonNode suggestionsArray = tags.get(0).get("suggestions");
          if (suggestionsArray != null) {
            List<String> ids = Lists.newArrayList();
            Iterator<JsonNode> it = suggestionsArray.elements();
            while (it.hasNext()) {
              // Suggestion entries that have no id are dropped, so the id list can be empty.
              JsonNode entry = it.next().get("id");
              if (entry != null) {
                ids.add(entry.asText());
              }
            }

            Map<String, List<String>>
                suggestionIdsMap = Maps.newHashMap();

            // The single key "-1" only carries this one list through the loader's keyed map; the
            // same key reads the profiles back out below.
            suggestionIdsMap.put("-1", ids);
            Map<String, List<TaggingProfile>> suggestionsMap =
                fetcher.taggingLoader.loadTaggingProfiles(suggestionIdsMap, fetcher.contactsProvider).get();
            return suggestionsMap.get("-1");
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
