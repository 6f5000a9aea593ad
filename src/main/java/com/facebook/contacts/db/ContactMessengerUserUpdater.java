/*
 * Starts a service operation that records whether a user id is a Messenger user, but only when the
 * running product is Messenger and the id is non-empty. getInstance builds one shared instance
 * lazily under a class lock, inside singleton scope and with the base context pushed, using
 * dependencies from the application injector. Repeated getInstance calls return that same object.
 * The operation's result is ignored, so callers get no confirmation or error back.
 */
package com.facebook.contacts.db;

import android.os.Bundle;

import com.facebook.config.application.Product;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.UpdateContactIsMessengerUserParams;
import com.facebook.fbservice.ops.BlueServiceOperation;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.inject.InjectorApi;
import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Updates the isMessengerUser field of a contact through a service operation.
 * Does nothing outside of the Messenger product.
 */
public class ContactMessengerUserUpdater {

  private static ContactMessengerUserUpdater instance;
  
  private final Product product;
  private final BlueServiceOperationFactory blueServiceOperationFactory;

  @Inject
  public ContactMessengerUserUpdater(
    Product product,
    BlueServiceOperationFactory blueServiceOperationFactory) {
    this.product = product;
    this.blueServiceOperationFactory = blueServiceOperationFactory;
  }
  
  /**
   * Returns the singleton instance of ContactMessengerUserUpdater, creating it if necessary.
   */
  public static ContactMessengerUserUpdater getInstance(
    InjectorApi injectorThreadStack) {
    // The class lock makes the null check and the creation atomic, so concurrent first calls build
    // only one instance.
    synchronized (ContactMessengerUserUpdater.class) {
        if ( instance == null ) {
            InjectionScopeStack scope = InjectionScopeStack.getInstance();
            // The scope and the base context are set up around creation and torn down in reverse
            // order in finally blocks, so a failure while building leaves the scope stack as it
            // was.
            scope.enterScope(Singleton.class);
            try {
                ContextScope iSqContextScope = injectorThreadStack.getInstance(ContextScope.class);
                iSqContextScope.pushBaseContext();
                try {
                    // Dependencies come from the application injector, not directly from the
                    // injector the caller passed in.
                    instance = createFromInjector(injectorThreadStack.getApplicationInjector());
                } finally {
                    iSqContextScope.pop();
                }
            } finally {
                scope.exitScope(Singleton.class);
            }
        }
    }
    return instance;
}

  /**
   * Creates an instance of the class, taking dependencies from an injector.
   */
  private static ContactMessengerUserUpdater createFromInjector(InjectorApi injector) {
    return new ContactMessengerUserUpdater(
      injector.getInstance(Product.class),
      BlueServiceOperationFactoryProvider.getInstance(injector));
  }
  
  public final void setIsMessengerUser(String userId, boolean isMessengerUser) {
    // Returns silently for other products and for null or empty ids, so no operation is created in
    // those cases.
    if (product != Product.MESSENGER || Strings.isNullOrEmpty(userId)) {
      return;
    }

    UpdateContactIsMessengerUserParams params =
      new UpdateContactIsMessengerUserParams(userId, isMessengerUser);
    Bundle paramsBundle = new Bundle();
    paramsBundle.putParcelable("updateIsMessengerUserParams", params);

    BlueServiceOperation operation = blueServiceOperationFactory.newOperation(
      ContactsOperationTypes.UPDATE_CONTACT_IS_MESSENGER_USER, paramsBundle);
    operation.ignoreResult();
    operation.start();
  }
}
