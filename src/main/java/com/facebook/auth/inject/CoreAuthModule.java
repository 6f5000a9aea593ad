/*
 * Declares the viewer-identity types this module's providers need, such as ViewerContextAccessor,
 * AuthSession, the @LoggedInUser User, shared preferences and key types. Other modules,
 * AuthBindingModule among them, must supply these. It also wires what is built from them. A single
 * UserScope object handles @UserScoped and is injectable. ViewerContext is served through
 * ViewerContextManager, and a singleton ViewerContextHolder also listens for activity events. It
 * binds an employee flag and adds a singleton LoginAuthComponent to the AuthComponent set.
 */
package com.facebook.auth.inject;

import com.facebook.auth.annotations.IsMeUserAnEmployee;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.login.LoginAuthComponent;
import com.facebook.auth.login.LoginAuthComponentProvider;
import com.facebook.auth.session.AuthSession;
import com.facebook.auth.session.ViewerContextAccessor;
import com.facebook.auth.userscope.DefaultUserScopeHandler;
import com.facebook.auth.userscope.UserScope;
import com.facebook.auth.userscope.UserScopeHandler;
import com.facebook.auth.userscope.UserScoped;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextManager;
import com.facebook.auth.viewercontext.impl.ViewerContextHolder;
import com.facebook.auth.viewercontext.impl.ViewerContextManagerProvider;
import com.facebook.base.activity.ActivityListener;
import com.facebook.common.activitylistener.ActivityListenerModule;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.init.AppInitModule;
import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.contacts.module.ContactsModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.gk.GkModule;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.inject.UserModule;
import com.facebook.user.model.User;

/**
 * Provides the bindings used to represent the viewer's identity.
 *
 * @see AuthBindingModule
 */
public class CoreAuthModule extends AbstractModule {

  @Override
  protected final void configure() {
    require(ContactsModule.class);
    require(SystemServiceModule.class);
    require(AppInitModule.class);
    require(ExecutorsModule.class);
    require(TimeModule.class);
    require(FbServiceModule.class);
    require(HttpModule.class);
    require(SharedPrefsModule.class);
    require(UserModule.class);
    require(GkModule.class);
    require(ActivityListenerModule.class);
    // These declarations name required types without binding them; AuthBindingModule supplies
    // ViewerContextAccessor, AuthSession and the @LoggedInUser User.
    declareBinding(ViewerContextAccessor.class);
    declareBinding(AuthSession.class);
    declareBinding(User.class, LoggedInUser.class);
		// Declares the AuthComponent set; the LoginAuthComponent added at the end of configure is
		// a member.
		declareMultiBinding(AuthComponent.class);
    Class<UserScoped> scopeAnnotation = UserScoped.class;
    // The same UserScope object is registered as the @UserScoped scope and bound as an instance,
    // so code injecting UserScope gets the object that manages user-scoped instances.
    UserScope userScope = new UserScope();
    bindScope(scopeAnnotation, userScope);
    bind(UserScope.class).toInstance(userScope);
    // A provider class rather than an instance, so the injector builds IsMeUserAnEmployeeProvider
    // through its @Inject constructor with the user and preferences providers.
    bind(TriState.class).annotatedWith(IsMeUserAnEmployee.class).toProviderClass(IsMeUserAnEmployeeProvider.class);
    bind(ViewerContextManager.class).toProviderClass(ViewerContextManagerProvider.class);
    bind(UserScopeHandler.class).toInstance(new DefaultUserScopeHandler());
    // The holder is a singleton and is also added to the ActivityListener set below, so the same
    // shared holder receives activity callbacks.
    bind(ViewerContextHolder.class).toProvider(new ViewerContextHolderProvider()).asSingleton();
    // No singleton marker here; ViewerContextProvider asks ViewerContextManager for the context
    // each time one is needed.
    bind(ViewerContext.class).toProvider(new ViewerContextProvider());
    bindMulti(ActivityListener.class).add(ViewerContextHolder.class);
    bind(LoginAuthComponent.class).toProvider(new LoginAuthComponentProvider()).asSingleton();
    declareBinding(FbSharedPreferences.class);
    declareBinding(SharedPrefKeys.class);
    bindMulti(AuthComponent.class).add(LoginAuthComponent.class);
  }
}
