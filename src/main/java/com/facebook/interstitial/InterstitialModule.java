/*
 * Wires the interstitial feature into the injector. configure installs InterstitialBindings,
 * requires the service and core modules, and binds the manager, the controller and a
 * ServiceHandler annotated with InterstitialQueue. It also adds the feature's components and
 * listener to shared multibindings. init then registers the fetch and update operation types
 * against that same InterstitialQueue annotation.
 */
package com.facebook.interstitial;

import com.facebook.auth.component.AuthComponent;
import com.facebook.base.activity.ActivityListener;
import com.facebook.config.background.ConfigurationComponent;
import com.facebook.common.core.module.CoreModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.FbInjector;
import com.facebook.inject.AbstractModule;
import com.facebook.interstitial.component.InterstitialConfigComponent;
import com.facebook.interstitial.manager.InterstitialActivityListener;
import com.facebook.interstitial.manager.InterstitialController;
import com.facebook.interstitial.manager.InterstitialManager;
import com.facebook.interstitial.service.InterstitialOperationTypes;
import com.facebook.interstitial.service.InterstitialQueue;
import com.facebook.interstitial.service.InterstitialServiceHandlerProvider;

public class InterstitialModule extends AbstractModule {

  @Override
  protected final void configure() {
    InterstitialBindings.install(getModuleBinder());

    require(FbServiceModule.class);
    require(CoreModule.class);

    bind(InterstitialManager.class);
    bind(InterstitialController.class);

    // A single InterstitialServiceHandlerProvider instance is created at configure time and bound
    // to the ServiceHandler keyed by InterstitialQueue.
    bind(ServiceHandler.class)
    .annotatedWith(InterstitialQueue.class)
    .toProvider(new InterstitialServiceHandlerProvider())
    .asSingleton();

    // The same InterstitialConfigComponent class is added to both the AuthComponent and the
    // ConfigurationComponent sets.
    bindMulti(AuthComponent.class)
      .add(InterstitialConfigComponent.class);
    bindMulti(ConfigurationComponent.class)
      .add(InterstitialConfigComponent.class);

    bindMulti(ActivityListener.class)
      .add(InterstitialActivityListener.class);
  }

  @Override
  public final void init(FbInjector injector) {
    // The base init runs first; registration then looks the registry up through the injector.
    super.init(injector);

    OperationQueueRegistry registry = OperationQueueRegistry.getInstance(injector);

    registry.registerQueue(InterstitialOperationTypes.FETCH_OPERATION, InterstitialQueue.class);
    registry.registerQueue(InterstitialOperationTypes.UPDATE_OPERATION, InterstitialQueue.class);
  }
}
