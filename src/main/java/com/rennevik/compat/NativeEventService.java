/*
 * Runs one event poll per intent, holding a partial wake lock so the device stays awake during the
 * network request.
 */
package com.rennevik.compat;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;

/** Runs a single event poll under a time-limited wake lock. */
public final class NativeEventService extends IntentService {
  public NativeEventService() {
    super("Nimbus Messenger events");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    PowerManager.WakeLock lock =
        ((PowerManager) getSystemService(POWER_SERVICE))
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "nimbus:messenger-events");
    // The 40-second timeout frees the lock if the poll hangs; otherwise finally frees it.
    lock.acquire(40_000L);
    try {
      NativeEvents.pollOnce(this);
    } finally {
      if (lock.isHeld()) {
        lock.release();
      }
    }
  }
}
