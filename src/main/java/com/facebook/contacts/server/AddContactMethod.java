/*
 * Describes the add-contact server call for the ApiMethodRunner: getRequest builds a POST with the
 * phone number as a form parameter, and getResponse parses the JSON reply into a Contact.
 * ContactsServiceHandler.addContact runs it and then stores the returned contact.
 */
package com.facebook.contacts.server;

import com.facebook.contacts.graphql.Contact;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.google.common.collect.ImmutableList;

import org.apache.http.message.BasicNameValuePair;

/** POST me/contacts phone=: adds the user with that phone number as a contact. */
public final class AddContactMethod implements ApiMethod<AddContactParams, Contact> {
  @Override
  public ApiRequest getRequest(AddContactParams params) {
    // The phone pair is the only parameter sent, and the reply is read as JSON.
    return new ApiRequest("addContact", "POST", "me/contacts",
        ImmutableList.of(new BasicNameValuePair("phone", params.phoneNumber)), ApiResponseType.JSON);
  }

  @Override
  public Contact getResponse(AddContactParams params, ApiResponse response) {
    // Checked first, so the body is parsed only after checkResponse returns.
    response.checkResponse();
    return Contact.fromServerJson(response.getResponseNode());
  }
}
