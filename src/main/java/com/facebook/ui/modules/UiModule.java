/*
 * Groups the modules that the UI code depends on (analytics, media, image caching, executors,
 * dialogs, preferences, maps and async tasks) into one injection module, whose configure step
 * requires each of them in turn.
 */
package com.facebook.ui.modules;

import com.facebook.analytics.AnalyticsModule;
import com.facebook.common.asynctask.SafeAsyncTaskModule;
import com.facebook.common.bytesize.ByteSizeModule;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.inject.AbstractModule;
import com.facebook.maps.MapsModule;
import com.facebook.ui.dialogs.FacebookDialogsModule;
import com.facebook.ui.images.providers.ImageCacheModule;
import com.facebook.ui.inlinedialogs.InlineDialogsModule;
import com.facebook.ui.media.module.UiMediaModule;
import com.facebook.ui.prefs.PrefsModule;

public class UiModule extends AbstractModule {
  /**
   * configure is final, so a subclass cannot change or drop the list of required modules.
   */
  @Override
  protected final void configure() {
    // No bindings of its own are made here; configure only lists the modules UiModule requires.
    require(AnalyticsModule.class);
    require(UiMediaModule.class);
    require(ImageCacheModule.class);
    require(ExecutorsModule.class);
    require(InlineDialogsModule.class);
    require(ByteSizeModule.class);
    require(FacebookDialogsModule.class);
    require(PrefsModule.class);
    require(MapsModule.class);
    require(ExecutorsModule.class);
    require(SafeAsyncTaskModule.class);
  }
}
