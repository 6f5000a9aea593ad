package com.facebook.orca.photos.upload;

import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;

/**
 * Handler of the photo upload operations. The local server offers no photo upload, so every
 * operation fails with a message that says so.
 */
public class PhotoUploadServiceHandler implements ServiceHandler {
  @Override
  public OperationResult handleOperation(OperationParams params) {
    return OperationResult.forError(ErrorCode.OTHER,
        "The server does not support photo upload (operation " + params.getType() + ")", null);
  }
}
