/*
 * Sets up the process when the application is created. It registers 14 module classes with
 * ProcessModuleFinder, all under the same key, and then builds the application injector with
 * process bindings that name the current process. It then runs the ServiceInitializer taken from
 * that injector and starts NativeEvents with this application. Each step relies on the one before:
 * the injector is built only after every registration, and initialization needs the finished
 * injector.
 */
package com.facebook.messenger.app;

import android.app.Application;

import com.facebook.abtest.qe.QuickExperimentPrefsModule;
import com.facebook.auth.inject.AuthBindingModule;
import com.facebook.common.init.ServiceInitializer;
import com.facebook.common.process.ProcessName;
import com.facebook.inject.FbInjector;
import com.facebook.inject.process.ProcessBindingsModule;
import com.facebook.inject.process.ProcessModuleFinder;
import com.facebook.messages.ui.name.ThreadNameModule;
import com.facebook.messenger.neue.NeueMePreferenceModule;
import com.facebook.messenger.neue.nux.NuxModule;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneConfirmationModule;
import com.facebook.multiprocess.experiments.MultiprocessModule;
import com.facebook.orca.chatheads.ChatHeadsModule;
import com.facebook.orca.login.OrcaLoginModule;
import com.facebook.orca.presence.PresenceModule;
import com.facebook.orca.server.module.QueueModule;
import com.facebook.photos.mediapicker.MediaPickerModule;
import com.facebook.quickpromotion.QuickPromotionModule;
import com.facebook.ui.modules.UiModule;
import com.rennevik.compat.NativeEvents;

/**
 * The app's Application: builds the application injector from the main process's modules, runs
 * the initializers they bind, then starts the event poller.
 */
public class MessengerApplication extends Application {
  @Override
  public void onCreate() {
    // The framework's own setup runs before anything here.
    super.onCreate();
    // The root modules of the main process; each installs the modules it requires.
    ProcessModuleFinder.register("", QuickPromotionModule.class);
    // Each registration adds one more module class under the same key as the first.
    ProcessModuleFinder.register("", MultiprocessModule.class);
    ProcessModuleFinder.register("", QuickExperimentPrefsModule.class);
    ProcessModuleFinder.register("", QueueModule.class);
    ProcessModuleFinder.register("", PresenceModule.class);
    ProcessModuleFinder.register("", UiModule.class);
    ProcessModuleFinder.register("", AuthBindingModule.class);
    ProcessModuleFinder.register("", ThreadNameModule.class);
    ProcessModuleFinder.register("", PhoneConfirmationModule.class);
    ProcessModuleFinder.register("", NuxModule.class);
    ProcessModuleFinder.register("", MediaPickerModule.class);
    ProcessModuleFinder.register("", NeueMePreferenceModule.class);
    ProcessModuleFinder.register("", OrcaLoginModule.class);
    ProcessModuleFinder.register("", ChatHeadsModule.class);
    // Application.getProcessName is the platform's static lookup for the name of the running
    // process; wrapping it in ProcessName hands that name to the bindings.
    FbInjector injector = FbInjector.createApplicationInjector(this,
        new ProcessBindingsModule(new ProcessName(Application.getProcessName())));
    // This must come after createApplicationInjector, because the initializer is obtained from the
    // injector it returns.
    ServiceInitializer.get(injector).initialize();
    // NativeEvents starts last, once the injected services are initialized.
    NativeEvents.start(this);
  }
}
