package com.facebook.fbservice.service;

/** Runs operations of the types routed to its queue; called off the main thread. */
public interface ServiceHandler {
  OperationResult handleOperation(OperationParams params) throws Exception;
}
