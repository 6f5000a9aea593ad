/*
 * Builds a GET for one user by id and parses the JSON reply into a Contact;
 * ContactsServiceHandler.fetchContact uses it when stored data is not allowed or none is found.
 */
package com.facebook.contacts.server;

import com.facebook.contacts.graphql.Contact;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;

/** GET users/{id}: one user as the viewer's contact. */
public final class FetchUserContactMethod implements ApiMethod<String, Contact> {
  @Override
  public ApiRequest getRequest(String userId) {
    // The handler passes the UserKey's id, so the path names a profile, not a contact entry.
    return new ApiRequest("fetchContact", "GET", "users/" + userId, null, ApiResponseType.JSON);
  }

  @Override
  public Contact getResponse(String userId, ApiResponse response) {
    response.checkResponse();
    return Contact.fromServerJson(response.getResponseNode());
  }
}
