/*
 * Supplies the application's PackageManager. getPackageManager2 caches one in a static field,
 * filling it once inside the Singleton scope with the base context pushed; get reads it afresh
 * from the application-level Context on every call and ignores the cache. PackageInfoProvider
 * relies on the cached path.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Singleton;

public class PackageManagerProvider extends AbstractProvider {
  /**
   * Null until the first getPackageManager2 call that returns a manager; it is written only while
   * the class lock is held.
   */
  private static PackageManager packageManager;

  /**
   * Cached for the whole process under the class lock. After the first non-null result,
   * the injector is ignored.
   */
  public static PackageManager getPackageManager2(InjectorApi injector) {
    synchronized (PackageManagerProvider.class) {
      if (packageManager == null) {
        InjectionScopeStack singletonLike = InjectionScopeStack.getInstance();
        // The scope entry and the context push are undone in reverse order by the nested finally
        // blocks, so a throwing lookup leaves both stacks as they were before the call.
        singletonLike.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            // A null result leaves the field empty, so the next call repeats this setup.
            packageManager = PackageManagerProvider.packageManagerFromInjector(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          singletonLike.exitScope(Singleton.class);
        }
      }
    }
    return packageManager;
  }

  private PackageManagerProvider() {}

  private static PackageManager packageManagerFromInjector(InjectorApi injector) {
    // The application injector is asked for again even though the caller already passes one.
    Context context = injector.getApplicationInjector().getInstance(Context.class);
    return context.getPackageManager();
  }

  @Override
  public final Object get() {
    return packageManagerFromSelf();
  }

  private PackageManager packageManagerFromSelf() {
    Context context = getApplicationInjector().getInstance(Context.class);
    return context.getPackageManager();
  }
}
