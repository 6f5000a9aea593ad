package com.facebook.fbservice.service;

/** End of a handler chain: an operation that reaches it was handled by no filter, which is an error. */
public class TerminalServiceHandler implements ServiceHandler {
  @Override
  public OperationResult handleOperation(OperationParams params) {
    throw new IllegalArgumentException("No handler for operation type " + params.getType());
  }
}
