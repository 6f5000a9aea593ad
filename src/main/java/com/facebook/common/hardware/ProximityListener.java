package com.facebook.common.hardware;

/** Hears when something comes near the proximity sensor or moves away. */
public interface ProximityListener {
  void onProximityNear();

  void onProximityFar();
}
