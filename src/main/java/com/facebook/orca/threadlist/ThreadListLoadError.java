/*
 * Wraps the ServiceException behind a failed thread-list load; toString renders it as the error
 * code, a colon and the message.
 */
package com.facebook.orca.threadlist;

import com.facebook.fbservice.service.ServiceException;

/** Why a thread-list load failed. */
final class ThreadListLoadError {
  final ServiceException exception;

  ThreadListLoadError(ServiceException exception) {
    this.exception = exception;
  }

  @Override
  public String toString() {
    return String.valueOf(exception.getErrorCode()) + ": " + exception.getMessage();
  }
}
