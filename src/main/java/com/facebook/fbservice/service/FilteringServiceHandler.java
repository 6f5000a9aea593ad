package com.facebook.fbservice.service;

/** A handler made of a filter in front of the next handler of the chain. */
public class FilteringServiceHandler implements ServiceHandler {
  private final ServiceHandlerFilter filter;
  private final ServiceHandler next;

  public FilteringServiceHandler(ServiceHandlerFilter filter, ServiceHandler next) {
    this.filter = filter;
    this.next = next;
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    return filter.handleOperation(params, next);
  }
}
