package com.facebook.contacts.server;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

/**
 * GET me/contacts (or me/favorites): the viewer's contacts, or favorites in their order, as the
 * server's user JSON (with the presence fields online and last_active_time).
 */
public final class FetchContactsMethod implements ApiMethod<Boolean, ImmutableList<JsonNode>> {
  /** The parameter is true for the favorites. */
  @Override
  public ApiRequest getRequest(Boolean favorites) {
    return new ApiRequest(favorites ? "fetchFavorites" : "fetchContacts", "GET",
        favorites ? "me/favorites" : "me/contacts", null, ApiResponseType.JSON);
  }

  @Override
  public ImmutableList<JsonNode> getResponse(Boolean favorites, ApiResponse response) {
    response.checkResponse();
    return ImmutableList.copyOf(response.getResponseNode().path(favorites ? "favorites" : "contacts"));
  }
}
