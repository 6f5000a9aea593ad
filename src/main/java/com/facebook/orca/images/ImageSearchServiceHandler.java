package com.facebook.orca.images;

import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;

/**
 * Handler of the image search operations. The local server offers no image search, so every
 * operation fails with a message that says so.
 */
public class ImageSearchServiceHandler implements ServiceHandler {
  @Override
  public OperationResult handleOperation(OperationParams params) {
    return OperationResult.forError(ErrorCode.OTHER,
        "The server does not support image search (operation " + params.getType() + ")", null);
  }
}
