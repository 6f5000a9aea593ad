/*
 * Forwards quick experiment updates to the syncer so that each successful update triggers a new
 * comparison of wanted and applied config states.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.abtest.qe.manager.QuickExperimentListener;
import com.google.common.annotations.VisibleForTesting;

@VisibleForTesting
final class ExperimentChangeListener
  implements QuickExperimentListener
{
  final MultiprocessExperimentSyncer syncer;

  ExperimentChangeListener(MultiprocessExperimentSyncer syncer)
  {
    this.syncer = syncer;
  }

  @Override
  public final void onUpdated()
  {
    // The syncer compares every config, not just the one that changed, so no experiment name is
    // needed here.
    this.syncer.reevaluate();
  }

  @Override
  public final void onUpdateFailed()
  {
  }
}
