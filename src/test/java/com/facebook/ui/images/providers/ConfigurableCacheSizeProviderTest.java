/*
 * Checks how the provider picks the image cache size from a large flag and an optional override in
 * megabytes.
 */
package com.facebook.ui.images.providers;

import static org.junit.Assert.assertEquals;

import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurableCacheSizeProviderTest {
  private static final long MB = 1024L * 1024L;

  private static Provider<Long> sizes(boolean large, Integer override) {
    return new ConfigurableCacheSizeProvider(() -> large, () -> override);
  }

  @Test
  public void overrideInRangeWinsElseTheLargeFlagPicksTheSize() {
    // The overrides 50 and 120 are used as given, so 120 is inside the accepted range. 121 falls
    // back to the small 30 MB, as does a null override, and an override of 0 lets the large flag
    // pick 60 MB.
    assertEquals(Long.valueOf(50 * MB), sizes(false, 50).get());
    assertEquals(Long.valueOf(120 * MB), sizes(false, 120).get());
    assertEquals(Long.valueOf(30 * MB), sizes(false, 121).get());
    assertEquals(Long.valueOf(60 * MB), sizes(true, 0).get());
    assertEquals(Long.valueOf(30 * MB), sizes(false, null).get());
  }
}
