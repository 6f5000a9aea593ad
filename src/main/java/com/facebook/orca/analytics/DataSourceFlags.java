package com.facebook.orca.analytics;

import com.facebook.fbservice.results.DataSource;

/**
 * Bit set of what a load went through, for performance logs: each event has a flag index
 * (1 = data from the cache, 2 = data from the server, 3 = load failed, 4 = load succeeded) and
 * {@link #combine} sets its bit.
 */
public final class DataSourceFlags {
  public static final int FROM_CACHE = 1;
  public static final int FROM_SERVER = 2;
  public static final int FAILED = 3;
  public static final int SUCCEEDED = 4;

  private DataSourceFlags() {
  }

  /** The flag index of a data source. */
  public static int toFlags(DataSource dataSource) {
    return dataSource == DataSource.FROM_CACHE ? FROM_CACHE : FROM_SERVER;
  }

  /** The bit set as the performance logger takes it (the bits as they are). */
  public static int toFlags(int combinedFlags) {
    return combinedFlags;
  }

  /** The bit set with the bit of flag index {@code flag} set as well. */
  public static int combine(int combinedFlags, int flag) {
    return combinedFlags | (1 << flag);
  }
}
