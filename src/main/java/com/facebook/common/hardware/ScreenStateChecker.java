/*
 * Asks the PowerManager whether the device is interactive. The static factory takes the power
 * service from the injector's Context.
 */
package com.facebook.common.hardware;

import android.content.Context;
import android.os.PowerManager;

import com.facebook.inject.InjectorApi;

/** Tells whether the screen is on. */
public class ScreenStateChecker {
  private final PowerManager powerManager;

  public ScreenStateChecker(PowerManager powerManager) {
    this.powerManager = powerManager;
  }

  public static ScreenStateChecker getInstance(InjectorApi injector) {
    Context context = injector.getInstance(Context.class);
    return new ScreenStateChecker((PowerManager) context.getSystemService(Context.POWER_SERVICE));
  }

  public boolean isScreenOn() {
    // With no PowerManager, the screen is reported as on.
    return powerManager == null || powerManager.isInteractive();
  }
}
