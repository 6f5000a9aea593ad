/*
 * Forwards a thread selection to the coordinator's thread-selection listener, prefixing the
 * analytics tag with "divehead". Example: the tag "search" becomes "divehead_search", and a null
 * tag becomes just "divehead".
 */
package com.facebook.messenger.neue.divehead;

import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.neue.NeueMeThreadSelectionListener;

final class DiveHeadListener
  implements NeueMeThreadSelectionListener
{
  final DiveHeadCoordinator coordinator;

  DiveHeadListener(DiveHeadCoordinator coordinator)
  {
    this.coordinator = coordinator;
  }

  public final void onThreadSelected(ThreadViewSpec threadViewSpec, String analyticsTag)
  {
    StringBuilder builder = new StringBuilder("divehead");
    if (analyticsTag != null)
      builder.append("_").append(analyticsTag);
    coordinator.threadSelectionListener.onThreadSelected(threadViewSpec, builder.toString());
  }
}
