package com.facebook.quickpromotion.filters;

import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passes when the quick experiment named by the filter value is enabled for the user (the user is
 * in it, in a group other than control).
 */
@Singleton
public class QeFilter extends AbstractPromotionFilter {
  private final QuickExperimentManager experimentManager;

  @Inject
  public QeFilter(QuickExperimentManager experimentManager) {
    this.experimentManager = experimentManager;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.QUICK_EXPERIMENT;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion,
      @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    return experimentManager.getExperiment(contextualFilter.value).isEnabled();
  }
}
