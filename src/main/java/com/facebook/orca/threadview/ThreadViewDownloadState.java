/*
 * Three states of a download: its starting state, completed, or failed.
 */
package com.facebook.orca.threadview;

enum ThreadViewDownloadState {
  INIT, DOWNLOADED, ERROR
}
