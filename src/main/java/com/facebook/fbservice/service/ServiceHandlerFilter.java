package com.facebook.fbservice.service;

/**
 * One link of a handler chain: handles an operation itself or passes it on to {@code next}.
 */
public interface ServiceHandlerFilter {
  OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception;
}
