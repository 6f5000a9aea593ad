/*
 * Refreshes a quick experiment preference's summary whenever the experiment manager reports
 * updated values; failed updates are ignored.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.abtest.qe.manager.QuickExperimentListener;

final class MultiprocessExperimentPreferenceListener
  implements QuickExperimentListener
{
  final MultiprocessExperimentPreference preference;

  MultiprocessExperimentPreferenceListener(MultiprocessExperimentPreference preference)
  {
    this.preference = preference;
  }

  @Override
  public final void onUpdated()
  {
    // Re-reads the experiment value and the applied state, so the summary shows the values from
    // this update.
    this.preference.updateSummary();
  }

  @Override
  public final void onUpdateFailed()
  {
  }
}
