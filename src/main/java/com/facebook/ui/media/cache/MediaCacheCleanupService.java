/*
 * Background service that runs every registered MediaCacheCleaner when started, plus a scheduler
 * that starts it from an inexact repeating alarm. onHandleIntent runs on the IntentService worker
 * thread; it initializes services through the injector first, then cleans each cache in turn.
 */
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

  @Override
  protected void onHandleIntent(Intent intent)
  {
    FbInjector injector = FbInjector.get(this);
    ServiceInitializer.get(injector).initialize();
    Iterator iterator = injector.getSet(MediaCacheCleaner.class).iterator();
    while (iterator.hasNext())
      ((MediaCacheCleaner)iterator.next()).clean();
  }

  // First run about five minutes from now, then roughly once a day.
  public static void scheduleCleanup(Context context)
  {
    Intent intent = new Intent(context, MediaCacheCleanupService.class);
    // An equal intent with request code 0 yields the same PendingIntent each time, so calling this
    // again replaces the earlier alarm rather than adding another.
    PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
    long firstRunAt = 300000L + SystemClock.elapsedRealtime();
    // Measured from boot; it does not wake the device.
    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, firstRunAt, AlarmManager.INTERVAL_DAY, pendingIntent);
  }
}
