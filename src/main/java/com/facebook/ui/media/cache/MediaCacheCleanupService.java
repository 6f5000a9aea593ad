package com.facebook.ui.media.cache;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.facebook.common.init.ServiceInitializer;
import com.facebook.inject.FbInjector;

import java.util.Iterator;

public class MediaCacheCleanupService extends IntentService
{
  public MediaCacheCleanupService()
  {
    super("orca:MediaCacheCleanupService");
  }

  /**
   * Runs on the IntentService worker thread. Initialization comes first so the cleaners are built
   * on a ready app. An exception from one cleaner skips the remaining ones.
   */
  @Override
  protected void onHandleIntent(Intent paramIntent)
  {
    FbInjector localFbInjector = FbInjector.get(this);
    ServiceInitializer.get(localFbInjector).initialize();
    Iterator localIterator = localFbInjector.getSet(MediaCacheCleaner.class).iterator();
    while (localIterator.hasNext())
      ((MediaCacheCleaner)localIterator.next()).clean();
  }

  // First run about five minutes from now, then roughly once a day.
  public static void scheduleCleanup(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, MediaCacheCleanupService.class);
    // Each call uses the same context, intent, request code 0 and flags, so later calls reuse this
    // PendingIntent and replace the alarm instead of adding a second one.
    PendingIntent localPendingIntent = PendingIntent.getService(paramContext, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
    long l = 300000L + SystemClock.elapsedRealtime();
    // Measured from boot; it does not wake the device.
    localAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, l, AlarmManager.INTERVAL_DAY, localPendingIntent);
  }
}
