package com.facebook.photos.data.method;

/** Runs a DefaultTagSuggestionsFetcher's fetch on the background executor. */
final class FetchTagsRunnable implements Runnable {
  final DefaultTagSuggestionsFetcher fetcher;

  FetchTagsRunnable(DefaultTagSuggestionsFetcher fetcher) {
    this.fetcher = fetcher;
  }

  @Override
  public void run() {
    fetcher.fetchTags();
  }
}
