package com.facebook.orca.mqtt.config;

import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.threads.ThreadSummary;

/**
 * Told how creating a thread (with its first message) ended: created (the result holds a
 * FetchThreadResult), failed, or handed on to be sent in the background to an existing thread or
 * to a recipient.
 */
public interface ThreadCreateListener {
  void onSuccess(OperationResult operationResult);

  void onFailure(ServiceException serviceException);

  void onAsyncSend(ThreadSummary threadSummary);

  void onAsyncSend(ThreadViewSpec threadViewSpec);
}
