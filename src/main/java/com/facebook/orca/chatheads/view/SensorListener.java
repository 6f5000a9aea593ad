/*
 * Passes proximity-near events to the controller's handler; proximity-far events are ignored.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.common.hardware.ProximityListener;

final class SensorListener implements ProximityListener {
  final ChatHeadsController chatHeads;

  SensorListener(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onProximityNear() {
    this.chatHeads.handleProximityNear();
  }

  @Override
  public final void onProximityFar() {
  }
}
