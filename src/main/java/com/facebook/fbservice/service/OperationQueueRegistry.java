package com.facebook.fbservice.service;

import com.facebook.inject.InjectorApi;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each operation type to its queue (and, for chained queues, to the data queue that the
 * front queue forwards to). A queue is a binding annotation of the ServiceHandler that runs it.
 */
public class OperationQueueRegistry {
  private final InjectorApi injector;
  private final Map<OperationType, Class<? extends Annotation>> queues = new ConcurrentHashMap<>();
  private final Map<OperationType, Class<? extends Annotation>> dataQueues = new ConcurrentHashMap<>();
  private final Map<Class<? extends Annotation>, Class<?>> queueSets = new ConcurrentHashMap<>();

  public OperationQueueRegistry(InjectorApi injector) {
    this.injector = injector;
  }

  public static OperationQueueRegistry getInstance(InjectorApi injector) {
    return injector.getInstance(OperationQueueRegistry.class);
  }

  /** Operations of this type run on the handler bound to {@code queue}. */
  public void registerQueue(OperationType type, Class<? extends Annotation> queue) {
    queues.put(type, queue);
    dataQueues.remove(type);
  }

  /** Operations of this type run on {@code queue}, whose chain forwards them to {@code dataQueue}. */
  public void registerQueues(OperationType type, Class<? extends Annotation> queue,
      Class<? extends Annotation> dataQueue) {
    queues.put(type, queue);
    dataQueues.put(type, dataQueue);
  }

  /** Puts a queue into a queue set (a type such as LocalQueueSet). */
  public void registerQueueSet(Class<? extends Annotation> queue, Class<?> queueSet) {
    queueSets.put(queue, queueSet);
  }

  public Class<? extends Annotation> getQueue(OperationType type) {
    Class<? extends Annotation> queue = queues.get(type);
    if (queue == null) {
      throw new IllegalArgumentException("No queue registered for operation type " + type);
    }
    return queue;
  }

  public Class<? extends Annotation> getDataQueue(OperationType type) {
    Class<? extends Annotation> dataQueue = dataQueues.get(type);
    if (dataQueue == null) {
      throw new IllegalArgumentException("No data queue registered for operation type " + type);
    }
    return dataQueue;
  }

  public Class<?> getQueueSet(Class<? extends Annotation> queue) {
    Class<?> queueSet = queueSets.get(queue);
    return queueSet == null ? LocalQueueSet.class : queueSet;
  }

  /** The handler (chain) bound to the queue's annotation. */
  public ServiceHandler getHandler(Class<? extends Annotation> queue) {
    return injector.getInstance(ServiceHandler.class, queue);
  }
}
