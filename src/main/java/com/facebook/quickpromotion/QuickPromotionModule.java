/*
 * Connects the quick promotion feature to the dependency injector. It registers this package's
 * bindings, names the modules whose bindings its classes use, and adds its own classes to several
 * shared multibinding sets. The promotion filters go into one PromotionFilter set. The experiment
 * spec holder, interstitial controller and registered component each go into the set for their own
 * type, so code that collects those sets also picks up these quick promotion classes.
 */
package com.facebook.quickpromotion;

import com.facebook.abtest.qe.QuickExperimentModule;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.analytics.AnalyticsModule;
import com.facebook.base.BaseModule;
import com.facebook.common.appstate.AppStateModule;
import com.facebook.common.errorreporting.ErrorReportingModule;
import com.facebook.common.hardware.HardwareModule;
import com.facebook.common.helpers.CommonHelpersModule;
import com.facebook.common.registry.RegisteredComponent;
import com.facebook.common.registry.RegistryModule;
import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.time.TimeModule;
import com.facebook.common.utils.CommonUtilsModule;
import com.facebook.config.app.core.AppConfigModule;
import com.facebook.contacts.module.ContactsModule;
import com.facebook.device.DeviceModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.infra.module.InfraModule;
import com.facebook.inject.AbstractModule;
import com.facebook.interstitial.InterstitialModule;
import com.facebook.interstitial.manager.InterstitialController;
import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.quickpromotion.filters.AggregateImpressionCapFilter;
import com.facebook.quickpromotion.filters.AppMaxVersionFilter;
import com.facebook.quickpromotion.filters.AppMinVersionFilter;
import com.facebook.quickpromotion.filters.AssetsReadyFilter;
import com.facebook.quickpromotion.filters.AvailableStorageFilter;
import com.facebook.quickpromotion.filters.DeviceFilter;
import com.facebook.quickpromotion.filters.ForegroundSecondsFilter;
import com.facebook.quickpromotion.filters.GooglePlayAvailableFilter;
import com.facebook.quickpromotion.filters.GoogleAccountFilter;
import com.facebook.quickpromotion.filters.LastImpressionSecondsFilter;
import com.facebook.quickpromotion.filters.MessengerInstalledFilter;
import com.facebook.quickpromotion.filters.PromotionFilter;
import com.facebook.quickpromotion.filters.QeFilter;
import com.facebook.quickpromotion.filters.ReceivedSecondsFilter;
import com.facebook.quickpromotion.filters.SentSecondsFilter;
import com.facebook.quickpromotion.filters.TimeOfDayAfterFilter;
import com.facebook.quickpromotion.filters.TimeOfDayBeforeFilter;
import com.facebook.quickpromotion.filters.UnknownFilter;
import com.facebook.quickpromotion.filters.WifiConnectedFilter;
import com.facebook.quickpromotion.registry.QuickPromotionRegisteredComponent;
import com.facebook.quickpromotion.store.QuickPromotionInterstitialController;
import com.facebook.ui.images.providers.ImageCacheModule;

public class QuickPromotionModule extends AbstractModule {
  @Override
  protected final void configure() {
    // Bindings for this package's own classes are registered through the module binder first,
    // before any requirement or multibinding is declared.
    QuickPromotionBinder.registerBindings(getModuleBinder());

    // Each required module supplies bindings that quick promotion classes depend on, so those
    // modules must be installed too.
    require(ErrorReportingModule.class);
    require(AppStateModule.class);
    require(AnalyticsModule.class);
    require(FbServiceModule.class);
    require(ContactsModule.class);
    require(BaseModule.class);
    require(DeviceModule.class);
    require(CommonHelpersModule.class);
    require(InfraModule.class);
    require(HardwareModule.class);
    require(InterstitialModule.class);
    require(CommonUtilsModule.class);
    require(SystemServiceModule.class);
    require(TimeModule.class);
    require(SharedPrefsModule.class);
    require(AppConfigModule.class);
    require(ImageCacheModule.class);
    require(SharedPrefsModule.class);
    require(QuickExperimentModule.class);
    require(RegistryModule.class);
    // The PromotionFilter set is declared before anything is added to it. A filter class that is
    // not added in the chain below will not appear in the injected set, even if the class exists.
    declareMultiBinding(PromotionFilter.class);
    // Eighteen filter classes are contributed here, including UnknownFilter. A new filter type
    // needs its own add call in this chain.
    bindMulti(PromotionFilter.class)
    .add(UnknownFilter.class)
    .add(WifiConnectedFilter.class)
    .add(AvailableStorageFilter.class)
    .add(MessengerInstalledFilter.class)
    .add(QeFilter.class)
    .add(TimeOfDayAfterFilter.class)
    .add(TimeOfDayBeforeFilter.class)
    .add(AppMaxVersionFilter.class)
    .add(AppMinVersionFilter.class)
    .add(LastImpressionSecondsFilter.class)
    .add(GooglePlayAvailableFilter.class)
    .add(DeviceFilter.class)
    .add(ForegroundSecondsFilter.class)
    .add(GoogleAccountFilter.class)
    .add(AggregateImpressionCapFilter.class)
    .add(AssetsReadyFilter.class)
    .add(ReceivedSecondsFilter.class)
    .add(SentSecondsFilter.class);

    // Contributes the holder of the qp_android_debug_logging experiment spec to the set of
    // experiment spec holders.
    bindMulti(QuickExperimentSpecHolder.class)
    .add(QuickPromotionQeSpecs.class);

    // The promotions are one of the interstitials the manager picks from.
    bindMulti(InterstitialController.class)
    .add(QuickPromotionInterstitialController.class);

    // Adds the quick promotion entry to the registry's set of registered components.
    bindMulti(RegisteredComponent.class)
    .add(QuickPromotionRegisteredComponent.class);
  }
}
