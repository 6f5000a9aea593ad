/*
 * Holds a lazily built singleton plus a static method that turns a promotion type into a fragment.
 * getInstance builds the instance at most once under the class lock, inside the Singleton
 * injection scope with the base context pushed, and unwinds both in reverse order. createFragment
 * maps the type to a fragment class and instantiates it with the intent's extras as its arguments.
 */
package com.facebook.quickpromotion.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class QuickPromotionFragmentFactory
{
  private static QuickPromotionFragmentFactory instance;
  
  private static QuickPromotionFragmentFactory createInstance()
  {
    return new QuickPromotionFragmentFactory();
  }
  
  public static QuickPromotionFragmentFactory getInstance(InjectorApi injector)
  {
    synchronized (QuickPromotionFragmentFactory.class)
    {
      // The null check and the build both sit under the class lock, so concurrent first calls
      // build a single instance.
      if (instance == null)
      {
        // The singleton is built inside the singleton scope with the base context pushed.
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try
        {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try
          {
            injector.getApplicationInjector();
            instance = createInstance();
          }
          finally
          {
            // The pops are in finally blocks, so a failed build still restores the context and the
            // scope stack. The next call then retries, because instance is still null.
            contextScope.pop();
          }
        }
        finally
        {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }
  
  @Inject
  public QuickPromotionFragmentFactory() {}
  
  /**
   * Static, so no factory instance is needed. A null intent or type throws from checkNotNull
   * before any lookup.
   */
  public static QuickPromotionFragment createFragment(Context context, Intent intent, PromotionFragmentType fragmentType)
  {
    Preconditions.checkNotNull(intent);
    Preconditions.checkNotNull(fragmentType);
    Class fragmentClass = null;
    switch (fragmentType)
    {
    case FOOTER: 
      fragmentClass = FooterFragment.class;
      break;
    case INTERSTITIAL: 
      fragmentClass = InterstitialFragment.class;
      break;
    default: 
      // Any type without a case throws IllegalStateException here.
      Preconditions.checkState(false, "Should never reach here");
      break;
    }
    // For example, FOOTER yields a FooterFragment whose arguments are the intent's extras.
    return (QuickPromotionFragment)Fragment.instantiate(context, fragmentClass.getName(), intent.getExtras());
  }
}
