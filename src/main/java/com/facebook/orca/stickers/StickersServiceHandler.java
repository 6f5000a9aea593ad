package com.facebook.orca.stickers;

import com.facebook.fbservice.service.ErrorCode;
import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;

/**
 * Handler of the sticker operations. The local server offers no stickers, so every
 * operation fails with a message that says so.
 */
public class StickersServiceHandler implements ServiceHandler {
  @Override
  public OperationResult handleOperation(OperationParams params) {
    return OperationResult.forError(ErrorCode.OTHER,
        "The server does not support stickers (operation " + params.getType() + ")", null);
  }
}
