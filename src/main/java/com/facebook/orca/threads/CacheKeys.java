/*
 * Builds cache keys by prefixing ids, "t_" for threads and "m_" for messages, so a message key is
 * recognized by its prefix.
 */
package com.facebook.orca.threads;

/**
 * Various helper functions for manipulating cache keys.
 */
public final class CacheKeys {
  public static String makeThreadKey(String threadId) {
    return "t_" + threadId;
  }
  
  public static String makeMessageKey(String clientThreadId) {
    return "m_" + clientThreadId;
  }
  
  public static boolean isMessageKey(String cacheKey) {
    return cacheKey.startsWith("m_");
  }
}
