/*
 * A javax.inject Provider whose get() calls QuickPromotionController.getInstance with the injector
 * captured at construction, repeating that lookup on every call.
 */
package com.facebook.quickpromotion.ui;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

public final class QuickPromotionControllerProvider
  implements Provider
{
  private final InjectorApi injector;
  
  @Override
  public final Object get()
  {
    return provideController();
  }
  
  QuickPromotionControllerProvider(InjectorApi injector)
  {
    this.injector = injector;
  }
  
  private QuickPromotionController provideController()
  {
    return QuickPromotionController.getInstance(this.injector);
  }
}
