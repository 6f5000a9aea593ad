package com.facebook.orca.server;

/**
 * Queue-set type of the messaging data queues (database and network work); like LocalQueueSet,
 * each of its queues runs its operations one after another on its own worker thread.
 */
public class MessagesDataQueueSet {
}
