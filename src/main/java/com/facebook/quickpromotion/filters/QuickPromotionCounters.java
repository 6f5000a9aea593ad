/*
 * Records promotion events. Each increment adds one to the count stored for a promotion id and
 * event type, and stores the clock's current time as the time of the last such event. Both values
 * are written in one commit, which PromotionActionStore later reads back.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.prefs.QuickPromotionPrefKeys;
import com.facebook.prefs.shared.PrefKey;

import javax.inject.Inject;

/**
 * Counts impressions and actions per promotion in the shared preferences, with the time of the
 * last one; PromotionActionStore reads them back.
 */
public class QuickPromotionCounters {
  private final FbSharedPreferences prefs;
  private final Clock clock;

  /**
   * Each call makes a new instance, so increment locks on the class rather than on the instance.
   */
  public static QuickPromotionCounters getInstance(InjectorApi injector) {
    return new QuickPromotionCounters(FbSharedPreferences.getInstance(injector),
        TimeModule.SystemClockProvider.getInstance(injector));
  }

  @Inject
  public QuickPromotionCounters(FbSharedPreferences prefs, Clock clock) {
    this.prefs = prefs;
    this.clock = clock;
  }

  public void increment(QuickPromotionDefinition definition, CounterType type) {
    PrefKey countKey = QuickPromotionPrefKeys.getActionCountKey(definition.promotionId, type.name());
    // The read of the old count and the write of the new one must not interleave with another
    // increment in this process. Otherwise a count is lost: two threads could both read 4 and both
    // write 5.
    synchronized (QuickPromotionCounters.class) {
      prefs.edit()
          .putLong(countKey, prefs.getLong(countKey, 0L) + 1)
          .putLong(QuickPromotionPrefKeys.getLastActionTimeKey(definition.promotionId, type.name()),
              clock.now())
          .commit();
    }
  }
}
