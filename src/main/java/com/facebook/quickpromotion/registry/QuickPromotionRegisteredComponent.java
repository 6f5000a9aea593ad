package com.facebook.quickpromotion.registry;

import com.facebook.common.registry.RegisteredComponent;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Quick promotion's entry in the app's component registry (the RegisteredComponent set). */
@Singleton
public class QuickPromotionRegisteredComponent implements RegisteredComponent {
  @Inject
  public QuickPromotionRegisteredComponent() {
  }
}
