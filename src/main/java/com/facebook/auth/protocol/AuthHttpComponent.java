/*
 * Puts the session's access token on outgoing server requests. prepareRequest goes through
 * getAuthData, so the header and any other reader of the auth data see the same token, taken from
 * the viewer context at that moment.
 */
package com.facebook.auth.protocol;

import com.facebook.auth.session.ViewerContextAccessor;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.http.component.HttpComponent;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.AuthData;

import java.net.HttpURLConnection;

/**
 * Signs every server request with the session's access token ("Authorization: Bearer ..."); while
 * logged out or suspended requests go without it.
 */
public class AuthHttpComponent implements HttpComponent, AuthDataProvider {
  private final ViewerContextAccessor viewerContextAccessor;

  public AuthHttpComponent(ViewerContextAccessor viewerContextAccessor) {
    this.viewerContextAccessor = viewerContextAccessor;
  }

  @Override
  public AuthData getAuthData() {
    // The context is read anew on every call and never cached here, so a login or logout shows on
    // the very next request.
    ViewerContext viewerContext = viewerContextAccessor.getViewerContext();
    // A missing context and a context without a token both give null, so prepareRequest leaves the
    // header off instead of sending "Bearer null".
    if (viewerContext == null || viewerContext.getAuthToken() == null) {
      return null;
    }
    return new AuthData(viewerContext.getAuthToken());
  }

  @Override
  public void prepareRequest(ApiRequest request, HttpURLConnection connection) {
    AuthData authData = getAuthData();
    if (authData != null) {
      connection.setRequestProperty("Authorization", "Bearer " + authData.getAccessToken());
    }
  }
}
