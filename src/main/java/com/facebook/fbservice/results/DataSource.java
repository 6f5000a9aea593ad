package com.facebook.fbservice.results;

/** Where the data of a result came from. */
public enum DataSource {
  FROM_SERVER,
  FROM_CACHE
}
