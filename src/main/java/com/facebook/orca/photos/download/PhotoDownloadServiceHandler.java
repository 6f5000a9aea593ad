package com.facebook.orca.photos.download;

import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;

/**
 * Handler of the photo download operations. The local server offers no photo download, so every
 * operation fails with a message that says so.
 */
public class PhotoDownloadServiceHandler implements ServiceHandler {
  @Override
  public OperationResult handleOperation(OperationParams params) {
    return OperationResult.forError(ErrorCode.OTHER,
        "The server does not support photo download (operation " + params.getType() + ")", null);
  }
}
