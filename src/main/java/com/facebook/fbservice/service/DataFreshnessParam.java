package com.facebook.fbservice.service;

/** How fresh the data an operation returns must be. */
public enum DataFreshnessParam {
  /** Stored data may be returned without asking the server. */
  STALE_DATA_OKAY,
  /** The server must be asked for newer data. */
  CHECK_SERVER_FOR_NEW_DATA
}
