package com.facebook.multiprocess.experiments;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ActionReceiver;
import com.facebook.broadcast.BroadcastReceiverLike;

/**
 * Forwards SCREEN_ON to the syncer. It is registered only while the syncer is in
 * WAITING_SCREEN_OFF_TIMEOUT.
 */
final class ScreenOnReceiver
  implements ActionReceiver
{
  final MultiprocessExperimentSyncer syncer;

  ScreenOnReceiver(MultiprocessExperimentSyncer syncer)
  {
    this.syncer = syncer;
  }

  @Override
  public final void onReceive(Context context, Intent intent, BroadcastReceiverLike receiver)
  {
    this.syncer.onScreenOn();
  }
}
