package com.facebook.quickpromotion.validators;

import com.facebook.quickpromotion.filters.PromotionFilter;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Decides whether a promotion may show now: every contextual filter of its definition must pass
 * the PromotionFilter of its type. A type no filter judges passes only if the definition allows
 * that (passIfNotSupported).
 */
public class QuickPromotionValidator {
  private final Map<FilterType, PromotionFilter> filters =
      new EnumMap<FilterType, PromotionFilter>(FilterType.class);

  public QuickPromotionValidator(Set<PromotionFilter> filters) {
    for (PromotionFilter filter : filters) {
      this.filters.put(filter.getFilterType(), filter);
    }
  }

  public ValidationResult validate(QuickPromotionDefinition definition) {
    for (QuickPromotionDefinition.ContextualFilter contextualFilter : definition.filters) {
      PromotionFilter filter = filters.get(contextualFilter.type);
      boolean passes = filter != null
          ? filter.passes(definition, contextualFilter)
          : contextualFilter.passIfNotSupported;
      if (!passes) {
        return new ValidationResult(false, contextualFilter);
      }
    }
    return new ValidationResult(true, null);
  }

  /** Tells the filter of each of the promotion's contextual filters that the promotion showed. */
  public void onPromotionShown(QuickPromotionDefinition definition) {
    for (QuickPromotionDefinition.ContextualFilter contextualFilter : definition.filters) {
      PromotionFilter filter = filters.get(contextualFilter.type);
      if (filter != null) {
        filter.onPromotionShown(definition, contextualFilter);
      }
    }
  }

  /** Whether the promotion is valid, and else the first contextual filter that failed. */
  public static class ValidationResult {
    public final boolean isValid;
    @Nullable public final QuickPromotionDefinition.ContextualFilter failedFilter;

    ValidationResult(boolean isValid,
        @Nullable QuickPromotionDefinition.ContextualFilter failedFilter) {
      this.isValid = isValid;
      this.failedFilter = failedFilter;
    }
  }
}
