/*
 * Describes the login call for an ApiMethodRunner. getRequest turns Params into a form POST, and
 * getResponse turns the JSON reply into credentials plus a User. Both are built from the same uid
 * and secret values. The Result is what PasswordLogin hands to AuthOperations.login.
 */
package com.facebook.auth.protocol;

import com.facebook.auth.credentials.FacebookCredentials;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.user.model.Name;
import com.facebook.user.model.User;
import com.facebook.user.model.UserBuilder;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * POST auth/login user= password=: signs in and returns the new session's credentials (user id,
 * access token, secret) and the user.
 */
public class LoginMethod implements ApiMethod<LoginMethod.Params, LoginMethod.Result> {

  @Override
  public ApiRequest getRequest(Params params) {
    // The form carries only user and password; no session field is sent, since no session exists
    // yet.
    List<NameValuePair> form = new ArrayList<>();
    form.add(new BasicNameValuePair("user", params.getUser()));
    form.add(new BasicNameValuePair("password", params.getPassword()));
    return ApiRequest.newBuilder().setName("login").setMethod("POST")
        .setRelativeUri("auth/login").setParameters(form).build();
  }

  @Override
  public Result getResponse(Params params, ApiResponse response) {
    response.checkResponse();
    JsonNode node = response.getResponseNode();
    // With Jackson, path() on a missing field gives a missing node, and asText() with no default
    // then returns an empty string, not null.
    String uid = node.path("uid").asText();
    // asText(null) keeps a missing secret as null, and that same value goes into both the
    // credentials and the user.
    String secret = node.path("secret").asText(null);
    // The token is access_token when present, else session_key, else null. For example, a reply
    // with only session_key gives that key. A null token makes AuthOperations.login fail its
    // access-token check. Cookies, machine id and login data stay null, and the user name is what
    // the caller passed in.
    FacebookCredentials credentials = new FacebookCredentials(
        uid,
        node.path("access_token").asText(node.path("session_key").asText(null)),
        secret,
        null,
        params.getUser(),
        null,
        null);
    // The user key pairs the FACEBOOK key type with the same uid as the credentials. The reply's
    // name fills only the third Name argument.
    User user = new UserBuilder()
        .setUserKey(new UserKey(UserKeyType.FACEBOOK, uid))
        .setName(new Name(null, null, node.path("name").asText(null)))
        .setSecret(secret)
        .build();
    return new Result(credentials, user);
  }

  /** Who signs in: a user id, phone number or name, and the password. */
  public static class Params {
    private final String user;
    private final String password;

    public Params(String user, String password) {
      this.user = user;
      this.password = password;
    }

    public String getUser() {
      return user;
    }

    public String getPassword() {
      return password;
    }
  }

  /** The signed-in session: what AuthOperations.login takes. */
  public static class Result {
    private final FacebookCredentials credentials;
    private final User user;

    public Result(FacebookCredentials credentials, User user) {
      this.credentials = credentials;
      this.user = user;
    }

    public FacebookCredentials getCredentials() {
      return credentials;
    }

    public User getUser() {
      return user;
    }
  }
}
