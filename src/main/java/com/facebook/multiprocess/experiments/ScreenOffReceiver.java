/*
 * Handles screen-off broadcasts for the syncer; registered only while the syncer waits for the
 * screen to turn off.
 */
package com.facebook.multiprocess.experiments;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ScreenOffReceiver
  implements BroadcastActionReceiver
{
  final MultiprocessExperimentSyncer syncer;

  ScreenOffReceiver(MultiprocessExperimentSyncer syncer)
  {
    this.syncer = syncer;
  }

  @Override
  public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver)
  {
    // Starts the 5 s timeout wait if the syncer is still in WAITING_SCREEN_OFF.
    this.syncer.onScreenOff();
  }
}
