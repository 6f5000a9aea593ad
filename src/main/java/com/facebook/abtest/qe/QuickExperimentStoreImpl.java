/*
 * PrefsStore implementation that only keeps a reference to the QuickExperimentStoreProvider that
 * created it.
 */
package com.facebook.abtest.qe;

import com.facebook.prefs.provider.PrefsStore;

final class QuickExperimentStoreImpl implements PrefsStore {

  final QuickExperimentStoreProvider owner;

  QuickExperimentStoreImpl(
      QuickExperimentStoreProvider owner) {
    this.owner = owner;
  }
}
