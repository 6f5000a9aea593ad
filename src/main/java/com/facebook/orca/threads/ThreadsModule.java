/*
 * Registers the thread-related bindings with the injector. These are the bindings from
 * ThreadsAutoBinder, providers for the current folder type and folder name under CurrentFolder, a
 * singleton ThreadDateFormatter, a user-scoped ThreadParticipantSelector, and a default of false
 * for the IsPreventFetchOnSendEnabled flag.
 */
package com.facebook.orca.threads;

import com.facebook.auth.userscope.UserScoped;
import com.facebook.inject.AbstractModule;
import com.facebook.orca.annotations.CurrentFolder;
import com.facebook.orca.annotations.IsPreventFetchOnSendEnabled;

public class ThreadsModule extends AbstractModule {
  @Override
  protected final void configure() {
    ThreadsAutoBinder.bindAll(getModuleBinder());

    bind(FolderType.class).annotatedWith(CurrentFolder.class).toProviderClass(FolderTypeProvider.class);
    bind(FolderName.class).annotatedWith(CurrentFolder.class).toProviderClass(FolderNameProvider.class);
    bind(ThreadDateFormatter.class).toProvider(new ThreadDateFormatterProvider()).asSingleton();
    bind(ThreadParticipantSelector.class).toProvider(new ThreadParticipantSelectorProvider()).in(UserScoped.class);
    bindDefault(Boolean.class).annotatedWith(IsPreventFetchOnSendEnabled.class).toInstance(Boolean.FALSE);
  }
}
