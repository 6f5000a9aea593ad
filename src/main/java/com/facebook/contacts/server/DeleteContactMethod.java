/*
 * Builds the DELETE request for one contact and reads the success flag from the JSON reply;
 * ContactsServiceHandler.deleteContact runs it before removing the contact locally.
 */
package com.facebook.contacts.server;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;

/** DELETE me/contacts/{id}: removes a contact (and its favorite entry) on the server. */
public final class DeleteContactMethod implements ApiMethod<DeleteContactParams, Boolean> {
  @Override
  public ApiRequest getRequest(DeleteContactParams params) {
    // Prefers the profile id and uses the contact entry id only when profileId is null; for
    // example, (contactId "c1", profileId null) deletes me/contacts/c1.
    String id = params.profileId != null ? params.profileId : params.contactId;
    return new ApiRequest("deleteContact", "DELETE", "me/contacts/" + id, null, ApiResponseType.JSON);
  }

  @Override
  public Boolean getResponse(DeleteContactParams params, ApiResponse response) {
    response.checkResponse();
    // A reply without a success field counts as true.
    return response.getResponseNode().path("success").asBoolean(true);
  }
}
