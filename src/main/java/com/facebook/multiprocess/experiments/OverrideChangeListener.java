/*
 * Receives changes to the syncer's watched preference keys and, for any change, asks the syncer to
 * reevaluate.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class OverrideChangeListener
  implements OnPrefChangeListener
{
  final MultiprocessExperimentSyncer syncer;

  OverrideChangeListener(MultiprocessExperimentSyncer syncer)
  {
    this.syncer = syncer;
  }

  @Override
  public final void onPrefChanged(PrefKey key)
  {
    // The changed key is not looked at, because reevaluate checks every config.
    this.syncer.onOverridesChanged();
  }
}
