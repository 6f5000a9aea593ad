package com.facebook.quickpromotion.ui;

/**
 * Base of a promotion holder that is not a fragment (made by the system, e.g. a view): the
 * injector bound for it gives it a new QuickPromotionController.
 */
public abstract class QuickPromotionComponent {
  private QuickPromotionController controller;

  public final void setController(QuickPromotionController controller) {
    this.controller = controller;
  }

  public final QuickPromotionController getController() {
    return controller;
  }
}
