/*
 * Handles screen-on broadcasts for the syncer; registered only during the timeout wait before
 * overrides are applied.
 */
package com.facebook.multiprocess.experiments;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ScreenOnReceiver
  implements BroadcastActionReceiver
{
  final MultiprocessExperimentSyncer syncer;

  ScreenOnReceiver(MultiprocessExperimentSyncer syncer)
  {
    this.syncer = syncer;
  }

  @Override
  public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver)
  {
    // Sends the syncer back to waiting for screen off, which cancels the pending timeout.
    this.syncer.onScreenOn();
  }
}
