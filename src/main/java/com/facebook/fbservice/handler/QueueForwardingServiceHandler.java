package com.facebook.fbservice.handler;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;

import javax.inject.Inject;

/**
 * End of a front queue's chain: hands the operation to the data queue registered for its type
 * and returns that queue's result. It runs on the front queue's worker thread.
 */
public class QueueForwardingServiceHandler implements ServiceHandler {
  private final OperationQueueRegistry registry;

  @Inject
  public QueueForwardingServiceHandler(OperationQueueRegistry registry) {
    this.registry = registry;
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    return registry.getHandler(registry.getDataQueue(params.getType())).handleOperation(params);
  }
}
