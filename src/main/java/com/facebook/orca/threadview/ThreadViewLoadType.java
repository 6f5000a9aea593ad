/*
 * Which kind of thread view load a request is: the thread itself, or more messages.
 */
package com.facebook.orca.threadview;

public enum ThreadViewLoadType {
  THREAD_VIEW,

  MORE_MESSAGES
}
