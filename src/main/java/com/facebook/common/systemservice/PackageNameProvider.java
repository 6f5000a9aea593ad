/*
 * Supplies the package name of the injected Context. getPackageName2 caches it in a static String,
 * filling it once inside the Singleton scope with the base context pushed; get reads it from this
 * provider's own Context on each call, without the cache.
 */
package com.facebook.common.systemservice;

import android.content.Context;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Singleton;

public class PackageNameProvider extends AbstractProvider {
  /**
   * Null until the first getPackageName2 call that yields a name; it is written under the class
   * lock.
   */
  private static String packageName;

  /**
   * Cached for the whole process under the class lock. After the first non-null result,
   * the injector is ignored.
   */
  public static String getPackageName2(InjectorApi injector) {
    synchronized (PackageNameProvider.class) {
      if (packageName == null) {
        InjectionScopeStack singletonLike = InjectionScopeStack.getInstance();
        // The nested finally blocks exit the scope and pop the context in reverse order of entry,
        // even when the lookup throws.
        singletonLike.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            packageName = PackageNameProvider.packageNameFromInjector(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          singletonLike.exitScope(Singleton.class);
        }
      }
    }
    return packageName;
  }

  private PackageNameProvider() {}

  private static String packageNameFromInjector(InjectorApi injector) {
    // Unlike PackageManagerProvider, this asks the given injector for Context directly;
    // getPackageName2 has already passed it the application injector.
    Context context = injector.getInstance(Context.class);
    return context.getPackageName();
  }

  @Override
  public final Object get() {
    return packageNameFromSelf();
  }

  private String packageNameFromSelf() {
    Context context = getInstance(Context.class);
    return context.getPackageName();
  }
}
