/*
 * Dependency-injection module that wires the contacts feature: configure declares the modules it
 * needs, binds the database, storage, caches and presence manager as singletons, binds the
 * contacts service handler under ContactsQueue, and supplies default feature switches. init then
 * registers each contacts operation type on ContactsQueue, so operations submitted by type reach
 * the ContactsServiceHandler built by ContactsServiceHandlerProvider. The caches and the database
 * clearer are also added to the AuthComponent set, which ties them to login state.
 */
package com.facebook.contacts.module;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.auth.component.AuthComponent;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.time.TimeModule;
import com.facebook.contacts.ContactsDatabaseClearer;
import com.facebook.contacts.ContactsDatabaseClearerProvider;
import com.facebook.contacts.annotations.IsChatContextEnabled;
import com.facebook.contacts.background.FetchChatContextsTask;
import com.facebook.contacts.background.FetchChatContextsTaskProvider;
import com.facebook.contacts.cache.ChatContextCache;
import com.facebook.contacts.cache.ChatContextCacheProvider;
import com.facebook.contacts.cache.ContactCache;
import com.facebook.contacts.cache.ContactCacheProvider;
import com.facebook.contacts.cache.MobileAppDataCache;
import com.facebook.contacts.cache.MobileAppDataCacheProvider;
import com.facebook.contacts.cache.UserListCache;
import com.facebook.contacts.cache.UserListCacheProvider;
import com.facebook.contacts.db.ContactsDatabase;
import com.facebook.contacts.db.ContactsDatabaseProvider;
import com.facebook.contacts.db.ContactsDbContract;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.ContactsQueue;
import com.facebook.contacts.server.ContactsServiceHandler;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.gk.GatekeeperSetProvider;
import com.facebook.gk.GkModule;
import com.facebook.gk.GkPrefKeys;
import com.facebook.http.module.HttpModule;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.FbInjector;
import com.facebook.orca.annotations.IsGroupPresenceEnabled;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.neue.annotations.IsNeueModeEnabled;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.presence.PresenceManager;
import com.facebook.user.cache.UserCache;
import com.facebook.user.inject.UserModule;
import com.google.common.collect.ImmutableSet;

/**
 * The contacts data: database, storage, caches (one of each per app, cleared on logout), the
 * presence manager, and the contacts operation queue with its handler.
 */
public class ContactsModule extends AbstractModule {
  @Override
  protected void configure() {
    require(FbServiceModule.class);
    require(HttpModule.class);
    require(ExecutorsModule.class);
    require(TimeModule.class);
    require(UserModule.class);
    require(GkModule.class);
    // Each asSingleton binding gives one shared instance, so storage, caches and presence state
    // are shared by all code that injects them.
    bind(ContactsDbContract.class).toProvider(new ContactsDbContractProvider()).asSingleton();
    bind(ContactsDatabase.class).toProvider(new ContactsDatabaseProvider()).asSingleton();
    bind(ContactsStorage.class).toProvider(new ContactsStorageProvider()).asSingleton();
    bind(ChatContextCache.class).toProvider(new ChatContextCacheProvider()).asSingleton();
    bind(ContactCache.class).toProvider(new ContactCacheProvider()).asSingleton();
    bind(MobileAppDataCache.class).toProvider(new MobileAppDataCacheProvider()).asSingleton();
    bind(UserListCache.class).toProvider(new UserListCacheProvider()).asSingleton();
    bind(PresenceManager.class).toProvider(new PresenceManagerProvider()).asSingleton();
    // Unlike the caches above, the clearer is not bound as a singleton.
    bind(ContactsDatabaseClearer.class).toProvider(new ContactsDatabaseClearerProvider());
    // The handler is bound only under the ContactsQueue annotation and not as a singleton; the
    // registrations in init name the same annotation.
    bind(ServiceHandler.class).annotatedWith(ContactsQueue.class).toProvider(new ContactsServiceHandlerProvider());
    // The server serves the chat contexts of the viewer's contacts (me/chat_contexts).
    bindDefault(Boolean.class).annotatedWith(IsChatContextEnabled.class).toInstance(Boolean.TRUE);
    // The chat-context fetch task is one shared instance.
    bind(FetchChatContextsTask.class).toProvider(new FetchChatContextsTaskProvider()).asSingleton();
    // This app is the neue (three-tab) app.
    bindDefault(Boolean.class).annotatedWith(IsNeueModeEnabled.class).toInstance(Boolean.TRUE);
    // Group presence is a server switch (a gatekeeper, fetched after login).
    bindDefault(Boolean.class).annotatedWith(IsGroupPresenceEnabled.class).toProvider(new GroupPresenceEnabledProvider());
    // Adds the contacts gatekeeper names to the gatekeeper set, giving the group-presence switch
    // read by GroupPresenceEnabledProvider a stored value to read.
    bindMulti(GatekeeperSetProvider.class).add(ContactsGatekeepers.class);
    // The people tab's contact menu offers chat heads only when they are on; the chat-head code
    // binds the real switch over this default.
    bindDefault(Boolean.class).annotatedWith(IsChatHeadsEnabled.class).toInstance(Boolean.FALSE);
    // Each class added here also has a binding above, all as singletons except the clearer.
    bindMulti(AuthComponent.class).add(ChatContextCache.class).add(ContactCache.class).add(MobileAppDataCache.class)
        .add(UserListCache.class).add(ContactsDatabaseClearer.class);
  }

  /**
   * Calls super.init first, then registers the operation types; an operation type not listed here
   * gets no queue mapping from this module.
   */
  @Override
  public void init(FbInjector injector) {
    super.init(injector);
    OperationQueueRegistry registry = OperationQueueRegistry.getInstance(injector);
    registry.registerQueue(ContactsOperationTypes.SYNC_CONTACTS, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.ADD_CONTACT, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.DELETE_CONTACT, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.FETCH_CONTACT, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.UPDATE_FAVORITES, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.UPDATE_CONTACT_IS_MESSENGER_USER, ContactsQueue.class);
    registry.registerQueue(ContactsOperationTypes.FETCH_CHAT_CONTEXT, ContactsQueue.class);
  }

  /** The gatekeepers that the contacts part reads. */
  public static class ContactsGatekeepers implements GatekeeperSetProvider {
    /**
     * The gatekeeper name, shared by getGatekeepers and the preference key read in
     * GroupPresenceEnabledProvider.
     */
    static final String GROUP_PRESENCE = "messenger_group_presence_android";

    @Override
    public ImmutableSet<String> getGatekeepers() {
      return ImmutableSet.of(GROUP_PRESENCE);
    }
  }

  static class GroupPresenceEnabledProvider extends AbstractProvider<Boolean> {
    @Override
    public Boolean get() {
      // Reads the stored gatekeeper value on each get; until a value is stored the switch is
      // false.
      return getInstance(FbSharedPreferences.class)
          .getBoolean(GkPrefKeys.forGatekeeper(ContactsGatekeepers.GROUP_PRESENCE), false);
    }
  }

  static class ContactsDbContractProvider extends AbstractProvider<ContactsDbContract> {
    @Override
    public ContactsDbContract get() {
      // Creation is delegated to the contract's own factory, with this provider passed in.
      return ContactsDbContract.getInstance(this);
    }
  }

  static class ContactsStorageProvider extends AbstractProvider<ContactsStorage> {
    @Override
    public ContactsStorage get() {
      return ContactsStorage.create(this);
    }
  }

  static class PresenceManagerProvider extends AbstractProvider<PresenceManager> {
    @Override
    public PresenceManager get() {
      // A plain new instance; the asSingleton binding makes it the only one handed out.
      return new PresenceManager();
    }
  }

  static class ContactsServiceHandlerProvider extends AbstractProvider<ServiceHandler> {
    @Override
    public ServiceHandler get() {
      // Builds the handler from the API runner, storage, contact cache, presence manager, a local
      // broadcast manager for the injected Context, the user list cache, user cache and
      // chat-context cache; the singletons among them are the same instances the rest of the app
      // gets.
      return new ContactsServiceHandler(DefaultApiMethodRunner.getInstance(this), getInstance(ContactsStorage.class),
          getInstance(ContactCache.class), getInstance(PresenceManager.class),
          LocalBroadcastManager.getInstance(getInstance(Context.class)), getInstance(UserListCache.class),
          getInstance(UserCache.class), getInstance(ChatContextCache.class));
    }
  }
}
