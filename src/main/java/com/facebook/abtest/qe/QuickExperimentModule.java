/*
 * Registers the modules and bindings that wire quick experiments together: config loading, the
 * full-sync flag, the per-user id hash, the experiment cache, experiment spec sets, the service
 * and the active-experiments reporter. configure() declares the bindings, and init() runs later
 * with a built injector to hook the reporter into error reports. Several bindings are singletons,
 * and three objects are queued as background initializers at two different priorities.
 */
package com.facebook.abtest.qe;

import com.facebook.abtest.qe.annotations.IsFullExperimentSyncEnabled;
import com.facebook.abtest.qe.annotations.ShouldAppFetchOnForeground;
import com.facebook.abtest.qe.annotations.ShouldPersistRecentExperiments;
import com.facebook.abtest.qe.annotations.ViewerContextUserIdHash;
import com.facebook.abtest.qe.cache.ExperimentCache;
import com.facebook.abtest.qe.cache.ExperimentCacheImpl;
import com.facebook.abtest.qe.cache.ExperimentCacheImplProvider;
import com.facebook.abtest.qe.config.ConfigLoader;
import com.facebook.abtest.qe.config.ConfigLoaderProvider;
import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.abtest.qe.reporting.ActiveExperimentsReporter;
import com.facebook.abtest.qe.reporting.ActiveExperimentsReporterProvider;
import com.facebook.abtest.qe.service.QuickExperimentService;
import com.facebook.abtest.qe.service.QuickExperimentServiceProvider;
import com.facebook.abtest.qe.userid.ViewerContextUserIdHashProvider;
import com.facebook.analytics.AnalyticsModule;
import com.facebook.apprestarter.AppRestarterModule;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.inject.CoreAuthModule;
import com.facebook.auth.userscope.UserScoped;
import com.facebook.base.broadcast.BroadcastModule;
import com.facebook.base.BaseModule;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.errorreporting.ErrorReportingModule;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.init.AppInitModule;
import com.facebook.common.init.Initializer;
import com.facebook.common.init.NeedsHighPriorityInitOnBackgroundThread;
import com.facebook.common.json.JsonModule;
import com.facebook.common.manifest.ManifestModule;
import com.facebook.common.noncriticalinit.NeedsAfterUILoadedInitOnBackgroundThread;
import com.facebook.common.noncriticalinit.NonCriticalInitModule;
import com.facebook.common.process.Multiprocess;
import com.facebook.common.process.ProcessAffinity;
import com.facebook.common.process.ProcessModule;
import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.time.TimeModule;
import com.facebook.config.application.FbAppTypeModule;
import com.facebook.orca.database.DatabaseModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.user.model.User;

/**
 * Bindings for quick experiments.
 */
@Multiprocess(affinity = ProcessAffinity.Multiple)
public class QuickExperimentModule extends AbstractModule {
  @Override
  protected void configure() {
    // Modules whose bindings this module's providers and the objects they build depend on;
    // dropping one can leave a dependency unbound.
    require(FbAppTypeModule.class);
    require(AppRestarterModule.class);
    require(BaseModule.class);
    require(AnalyticsModule.class);
    require(TimeModule.class);
    require(ExecutorsModule.class);
    require(BroadcastModule.class);
    require(FbServiceModule.class);
    require(ProcessModule.class);
    require(ManifestModule.class);
    require(DatabaseModule.class);
    require(HttpModule.class);
    require(JsonModule.class);
    require(SharedPrefsModule.class);
    require(CoreAuthModule.class);
    require(ErrorReportingModule.class);
    require(SystemServiceModule.class);
    require(AppInitModule.class);
    require(NonCriticalInitModule.class);

    // Declares that a @LoggedInUser User binding is needed without binding it here.
    declareBinding(User.class, LoggedInUser.class);

    bind(ConfigLoader.class).toProvider(new ConfigLoaderProvider()).asSingleton();
    // Unlike ConfigLoader this is not a singleton, so each injection calls
    // QuickExperimentConfigProvider.get() again, which returns whatever config the factory
    // provider holds at that moment.
    bind(QuickExperimentConfig.class).toProvider(new QuickExperimentConfigProvider());

    // Full experiment sync is on only when the current user is known to be an employee;
    // IsEmployeeProvider maps TriState NO and "don't know" to false.
    bind(Boolean.class).annotatedWith(IsFullExperimentSyncEnabled.class)
        .toProviderClass(IsEmployeeProvider.class);
    // User scoped, so each logged-in user scope gets its own hash value rather than one per
    // process.
    bind(String.class).annotatedWith(ViewerContextUserIdHash.class)
        .toProvider(new ViewerContextUserIdHashProvider())
        .in(UserScoped.class);
    // Requests for the ExperimentCache interface resolve to the ExperimentCacheImpl singleton
    // bound next, so both keys share one instance.
    bind(ExperimentCache.class).to(ExperimentCacheImpl.class);
    bind(ExperimentCacheImpl.class)
        .toProvider(new ExperimentCacheImplProvider()).asSingleton();
    // Opens the set of QuickExperimentSpecHolder contributions; QuickExperimentController reads
    // this set and throws if two different specs register the same experiment name.
    declareMultiBinding(QuickExperimentSpecHolder.class);
    bind(QuickExperimentService.class)
        .toProvider(new QuickExperimentServiceProvider())
        .asSingleton();
    // The service fetches the experiments after each login.
    bindMulti(AuthComponent.class).add(QuickExperimentService.class);
    // A singleton, so the instance init() registers with the error reporter is the same one that
    // runs as an initializer.
    bind(ActiveExperimentsReporter.class).toProvider(new ActiveExperimentsReporterProvider())
        .asSingleton();

    // The config is initialized early on a background thread at high priority, while the reporter
    // and the config loader wait until after the UI has loaded.
    bindMulti(Initializer.class, NeedsHighPriorityInitOnBackgroundThread.class)
        .add(QuickExperimentConfig.class);
    bindMulti(Initializer.class, NeedsAfterUILoadedInitOnBackgroundThread.class)
        .add(ActiveExperimentsReporter.class)
        .add(ConfigLoader.class);

    // Fixed flags: the app does not fetch experiments when it comes to the foreground, but it does
    // persist recent experiments.
    bind(Boolean.class).annotatedWith(ShouldAppFetchOnForeground.class).toInstance(false);

    bind(Boolean.class)
        .annotatedWith(ShouldPersistRecentExperiments.class)
        .toInstance(true);
  }

  @Override
  public void init(FbInjector injector) {
    ErrorReporter errorReporter =
        injector.getInstance(ErrorReporter.class);
    // Adds the active experiments to error reports as custom data under the key
    // active_quick_experiments.
    errorReporter.registerCustomData("active_quick_experiments",
        injector.getInstance(ActiveExperimentsReporter.class));
  }
}
