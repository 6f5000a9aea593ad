/*
 * Parses the sampling experiment's parameters into a QuickPromotionSamplingConfig by turning the
 * sampling_percentage value into a ratio. A lazily created process-wide instance is also kept for
 * callers that fetch it through an injector.
 */
package com.facebook.quickpromotion;

import com.facebook.abtest.qe.data.QuickExperimentParameters;
import com.facebook.abtest.qe.parser.QuickExperimentParser;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class QuickPromotionSamplingProvider implements QuickExperimentParser {
  /**
   * Shared instance, created on first getInstance call and guarded by the class lock.
   */
  private static QuickPromotionSamplingProvider instance;

  private static QuickPromotionSamplingProvider createInstance() {
    return new QuickPromotionSamplingProvider();
  }

  @Override
  public final Object parse(QuickExperimentParameters qeData) {
    return buildSamplingConfig(qeData);
  }

  /**
   * Creation runs under the class lock, inside the Singleton scope and a pushed base context. Both
   * are undone in finally blocks, so a failed creation still leaves the scope stack and context
   * balanced, and the next call tries again.
   */
  public static QuickPromotionSamplingProvider getInstance(InjectorApi injector) {
    synchronized (QuickPromotionSamplingProvider.class) {
      if (instance == null) {
        InjectionScopeStack scopeSet = InjectionScopeStack.getInstance();
        scopeSet.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            injector.getApplicationInjector();
            instance = createInstance();
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeSet.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public QuickPromotionSamplingProvider() {
  }

  private static QuickPromotionSamplingConfig buildSamplingConfig(QuickExperimentParameters qeData) {
    double rawRatio = qeData.getDouble("sampling_percentage");
    // the QE parameter is a percentage, the config takes a ratio
    double samplingRatio = rawRatio / 100;

    // The config gets the ratio both as a string and as an enabled flag. For example, a
    // sampling_percentage of 25 gives a ratio of 0.25, the string "0.25" and enabled true. A value
    // of 0 or less gives enabled false.
    return new QuickPromotionSamplingConfig(String.valueOf(samplingRatio), samplingRatio > 0);
  }
}
