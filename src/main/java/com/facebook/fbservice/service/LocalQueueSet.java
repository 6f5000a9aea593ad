package com.facebook.fbservice.service;

/**
 * Queue-set type for queues run in this process: each queue of the set gets its own worker
 * thread, so the operations of one queue run one after another.
 */
public class LocalQueueSet {
}
