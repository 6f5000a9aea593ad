package com.facebook.quickpromotion.store;

import com.facebook.interstitial.manager.InterstitialController;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.model.PromotionAttribute;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

/**
 * Holds two lists of {@link QuickPromotionDefinition}s.
 */
public abstract class PromotionDefinitionStore implements InterstitialController {

  @Nonnull
  private ImmutableList<QuickPromotionDefinition> primaryDefinitions = ImmutableList.of();

  @Nonnull
  private ImmutableList<QuickPromotionDefinition> secondaryDefinitions = ImmutableList.of();

  /**
   * Returns the field itself as an Iterable, so callers see the held list directly rather than a
   * copy made here.
   */
  public final Iterable<QuickPromotionDefinition> getPrimaryDefinitions() {
    return primaryDefinitions;
  }

  public final Iterable<QuickPromotionDefinition> getSecondaryDefinitions() {
    return secondaryDefinitions;
  }

  /** Keeps the definitions a fetch brought, in place of the ones held before. */
  protected final void setDefinitions(ImmutableList<QuickPromotionDefinition> primaryDefinitions,
      ImmutableList<QuickPromotionDefinition> secondaryDefinitions) {
    this.primaryDefinitions = primaryDefinitions;
    this.secondaryDefinitions = secondaryDefinitions;
  }

  /**
   * Returns true if the definition has the {@link PromotionAttribute#IS_UNCANCELABLE}
   * attribute, else false.
   */
  public static boolean isUncancelable(QuickPromotionDefinition definition) {
    // True only when IS_UNCANCELABLE is present; a null definition or null attributes throws
    // NullPointerException.
    return definition.attributes.contains(PromotionAttribute.IS_UNCANCELABLE);
  }
}
