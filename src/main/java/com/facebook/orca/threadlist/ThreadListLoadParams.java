package com.facebook.orca.threadlist;

import com.facebook.fbservice.service.DataFreshnessParam;

/** One thread-list load: the first page (stale data allowed or not) or the next older page. */
final class ThreadListLoadParams {
  final DataFreshnessParam dataFreshness;
  final boolean loadMore;

  ThreadListLoadParams(DataFreshnessParam dataFreshness, boolean loadMore) {
    this.dataFreshness = dataFreshness;
    this.loadMore = loadMore;
  }

  @Override
  public String toString() {
    return loadMore ? "load more" : "load " + dataFreshness;
  }
}
