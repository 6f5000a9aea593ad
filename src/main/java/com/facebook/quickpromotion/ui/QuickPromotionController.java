/*
 * Records what the user does with one quick promotion shown for a trigger. init() stores the
 * definition, trigger id and initialized flag, and every later call reads them, so init() must run
 * first. Each user action is logged, counted in QuickPromotionCounters, and timestamped in shared
 * preferences; then, if the action has a URL, an ACTION_VIEW intent is started. Eligibility is
 * decided by the contextual-filter validator, which markSeen also notifies when the promotion is
 * shown.
 */
package com.facebook.quickpromotion.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.quickpromotion.annotations.ContextualFilterValidator;
import com.facebook.quickpromotion.filters.CounterType;
import com.facebook.quickpromotion.filters.QuickPromotionCounters;
import com.facebook.quickpromotion.logging.ActionType;
import com.facebook.quickpromotion.logging.QuickPromotionLogger;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.prefs.QuickPromotionPrefKeys;
import com.facebook.quickpromotion.validators.ContextualFilterValidatorProvider;
import com.facebook.quickpromotion.validators.QuickPromotionValidator;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Logs, counts and records user actions on one promotion. Most methods require init() to have been
 * called first.
 */
public final class QuickPromotionController
{
  /**
   * Used only as the context passed to the activity starter when an action URL is opened.
   */
  private final Context context;
  private final QuickPromotionCounters counters;
  private final QuickPromotionLogger logger;
  @ContextualFilterValidator
  private final QuickPromotionValidator validator;
  private final ActivityStarter activityStarter;
  private final ErrorReporter errorReporter;
  private final FbSharedPreferences sharedPreferences;
  private final Clock clock;
  /**
   * Null until init() sets it.
   */
  private QuickPromotionDefinition definition;
  private String triggerId;
  /**
   * Set only by init() and never cleared, so a second init() just replaces the definition and
   * trigger id.
   */
  private boolean initialized;
  
  /**
   * Resolves the eight constructor dependencies from the injector one by one. The validator comes
   * from the contextual-filter provider, which matches the qualifier on the field.
   */
  private static QuickPromotionController createInstance(InjectorApi injector)
  {
    Context context = injector.getInstance(Context.class);
    QuickPromotionCounters counters = QuickPromotionCounters.getInstance(injector);
    QuickPromotionLogger logger = QuickPromotionLogger.getInstance(injector);
    QuickPromotionValidator validator = ContextualFilterValidatorProvider.getInstance(injector);
    ActivityStarter activityStarter = ActivityStarter.getInstance(injector);
    ErrorReporter errorReporter = injector.getInstance(ErrorReporter.class);
    FbSharedPreferences sharedPreferences = injector.getInstance(FbSharedPreferences.class);
    Clock clock = TimeModule.SystemClockProvider.getInstance(injector);
    return new QuickPromotionController(context, counters, logger, validator, activityStarter, errorReporter, sharedPreferences, clock);
  }
  
  /**
   * Builds a new controller on every call. There is no caching.
   */
  public static QuickPromotionController getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }
  
  public static Provider<QuickPromotionController> getProvider(InjectorApi injector)
  {
    return new QuickPromotionControllerProvider(injector);
  }
  
  @Inject
  public QuickPromotionController(Context context, QuickPromotionCounters counters, QuickPromotionLogger logger, @ContextualFilterValidator QuickPromotionValidator validator, ActivityStarter activityStarter, ErrorReporter errorReporter, FbSharedPreferences sharedPreferences, Clock clock)
  {
    this.context = context;
    this.counters = counters;
    this.logger = logger;
    this.validator = validator;
    this.activityStarter = activityStarter;
    this.errorReporter = errorReporter;
    this.sharedPreferences = sharedPreferences;
    this.clock = clock;
  }
  
  /**
   * The definition must be non-null. triggerId is not checked, and it keys the saved action time.
   */
  public final void init(QuickPromotionDefinition definition, String triggerId)
  {
    this.definition = Preconditions.checkNotNull(definition);
    this.triggerId = triggerId;
    this.initialized = true;
  }
  
  /**
   * Makes no init() check, so the definition must already be set. The logger records the view
   * before the validator is told the promotion was shown.
   */
  public final void markSeen()
  {
    this.logger.logSeen(this.definition);
    this.validator.onPromotionShown(this.definition);
  }
  
  public final void logImpression()
  {
    Preconditions.checkState(this.initialized, "Forgot to call init()?");
    // Only the impression counter changes here. Nothing is logged and no action time is stored.
    this.counters.increment(this.definition, CounterType.IMPRESSION);
  }
  
  public final boolean isEligible()
  {
    Preconditions.checkState(this.initialized, "Forgot to call init()?");
    // Only the isValid flag of the validation result is returned.
    return this.validator.validate(this.definition).isValid;
  }
  
  /**
   * Logging, counting and saving the time happen even when there is no URL to open.
   */
  public final void onPrimaryAction()
  {
    Preconditions.checkState(this.initialized, "Forgot to call init()?");
    // The order is log, count, store the time, then open. For example, a primary action with an
    // empty url logs PRIMARY_ACTION, increments that counter and stores clock.now() under the
    // trigger's key, then stops because hasUrl is false.
    this.logger.logAction(ActionType.PRIMARY_ACTION, this.definition, this.triggerId);
    this.counters.increment(this.definition, CounterType.PRIMARY_ACTION);
    saveLastActionTime();
    if (hasUrl(this.definition.primaryAction)) {
      openUrl(this.definition.primaryAction.url);
    }
  }
  
  public final void onSecondaryAction()
  {
    Preconditions.checkState(this.initialized, "Forgot to call init()?");
    // A secondary action without a URL is handled as a dismissal, so it is logged as
    // DISMISS_ACTION.
    if (!hasUrl(this.definition.secondaryAction))
    {
      dismiss();
      return;
    }
    // Reached only when the secondary action has a URL, so the openUrl call below gets a non-empty
    // string.
    this.logger.logAction(ActionType.SECONDARY_ACTION, this.definition, this.triggerId);
    this.counters.increment(this.definition, CounterType.SECONDARY_ACTION);
    saveLastActionTime();
    openUrl(this.definition.secondaryAction.url);
  }
  
  /**
   * Also reached from onSecondaryAction, after that method has checked init(). Called directly, it
   * makes no init() check of its own.
   */
  public final void dismiss()
  {
    this.logger.logAction(ActionType.DISMISS_ACTION, this.definition, this.triggerId);
    this.counters.increment(this.definition, CounterType.DISMISS_ACTION);
    saveLastActionTime();
  }
  
  /**
   * A missing activity for the URL is reported, not thrown. By then the action has already been
   * logged and counted.
   */
  private void openUrl(@Nonnull String url)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    // Android requires NEW_TASK when an activity is started from a context that is not an
    // Activity, which the injected Context may be.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      this.activityStarter.startActivity(intent, this.context);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      this.errorReporter.report("QuickPromotion_action", e);
    }
  }
  
  /**
   * False for a null action or an empty or null URL.
   */
  private static boolean hasUrl(@Nullable QuickPromotionDefinition.Action action)
  {
    return (action != null) && (!TextUtils.isEmpty(action.url));
  }
  
  /**
   * The time is stored per trigger id, not per promotion, and commit writes it before returning.
   */
  private void saveLastActionTime()
  {
    // The key comes from getActionTimeKey with triggerId exactly as init() received it, so two
    // promotions under one trigger id overwrite each other's time.
    this.sharedPreferences.edit().putLong(QuickPromotionPrefKeys.getActionTimeKey(this.triggerId), this.clock.now()).commit();
  }
}
