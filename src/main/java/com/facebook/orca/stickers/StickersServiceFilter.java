package com.facebook.orca.stickers;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.inject.InjectorApi;

/** Front step of the sticker queues: passes each sticker operation on to the rest of the chain. */
public class StickersServiceFilter implements ServiceHandlerFilter {
  public static StickersServiceFilter getInstance(InjectorApi injector) {
    return new StickersServiceFilter();
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    return next.handleOperation(params);
  }
}
