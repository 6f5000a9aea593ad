/*
 * Sends the whole favorites list as one comma-joined form parameter and parses the returned
 * favorites array into Contacts. ContactsServiceHandler.updateFavorites stores the ids of the
 * returned contacts, not the ids it sent.
 */
package com.facebook.contacts.server;

import com.facebook.contacts.graphql.Contact;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** POST me/favorites ids=: replaces the favorites with the given ordered profile ids. */
public final class UpdateFavoritesMethod implements ApiMethod<List<String>, ImmutableList<Contact>> {
  @Override
  public ApiRequest getRequest(List<String> ids) {
    return new ApiRequest("updateFavorites", "POST", "me/favorites",
        ImmutableList.of(new BasicNameValuePair("ids", Joiner.on(',').join(ids))), ApiResponseType.JSON);
  }

  @Override
  public ImmutableList<Contact> getResponse(List<String> ids, ApiResponse response) {
    response.checkResponse();
    ImmutableList.Builder<Contact> favorites = ImmutableList.builder();
    // A reply without a favorites array yields an empty list, because path gives a missing node
    // that iterates as empty.
    for (JsonNode node : response.getResponseNode().path("favorites")) {
      // Each entry is parsed with Contact.fromServerJson, the same parser used for added and
      // fetched contacts.
      favorites.add(Contact.fromServerJson(node));
    }
    return favorites.build();
  }
}
