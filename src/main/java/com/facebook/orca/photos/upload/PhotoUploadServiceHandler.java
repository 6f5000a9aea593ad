/*
 * Reads a photo's bytes through the content resolver and posts them, base64 encoded, with the
 * method runner, which calls UPLOAD's getRequest to build the call and getResponse to read the
 * reply. handleOperation checks the operation type first, so only UPLOAD_PHOTO ever opens a file
 * or reaches the network.
 */
package com.facebook.orca.photos.upload;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.orca.server.MessagesOperationTypes;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;

import java.io.InputStream;

import javax.inject.Inject;

import org.apache.http.message.BasicNameValuePair;

/**
 * Handler of the photo upload operations. UPLOAD_PHOTO sends the photo at the params' "uri" to
 * the server (POST me/photos data=base64 bytes); the result is the link the server keeps it
 * under. Resizing is not offered, so other operations fail with a message that says so.
 */
public class PhotoUploadServiceHandler implements ServiceHandler {
  /**
   * Bundle key under which the caller puts the photo's Uri as a Parcelable.
   */
  public static final String PARAM_URI = "uri";

  private static final ApiMethod<byte[], String> UPLOAD = new ApiMethod<byte[], String>() {
    @Override
    public ApiRequest getRequest(byte[] photo) {
      // NO_WRAP keeps the base64 text on one line, with no line breaks inside the form value.
      return ApiRequest.newBuilder().setName("uploadPhoto").setMethod("POST").setRelativeUri("me/photos")
          .setParameters(ImmutableList.of(new BasicNameValuePair("data", Base64.encodeToString(photo, Base64.NO_WRAP))))
          .build();
    }

    @Override
    public String getResponse(byte[] photo, ApiResponse response) {
      response.checkResponse();
      // path() returns a missing node instead of null when the reply has no "uri" field, so the
      // lookup itself does not throw.
      return response.getResponseNode().path("uri").asText();
    }
  };

  private final ApiMethodRunner apiMethodRunner;
  private final Context context;

  @Inject
  public PhotoUploadServiceHandler(ApiMethodRunner apiMethodRunner, Context context) {
    this.apiMethodRunner = apiMethodRunner;
    this.context = context;
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    if (!MessagesOperationTypes.UPLOAD_PHOTO.equals(params.getType())) {
      return OperationResult.forError(ErrorCode.OTHER,
          "The server does not support photo resizing (operation " + params.getType() + ")", null);
    }
    // The whole photo is read into memory before the upload starts; try-with-resources closes the
    // stream even when reading fails, and any exception leaves handleOperation instead of becoming
    // an error result.
    Uri uri = params.getBundle().getParcelable(PARAM_URI);
    byte[] photo;
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      photo = ByteStreams.toByteArray(in);
    }
    // The result carries the link text that getResponse read from the reply.
    return OperationResult.forSuccess(apiMethodRunner.run(UPLOAD, photo));
  }
}
