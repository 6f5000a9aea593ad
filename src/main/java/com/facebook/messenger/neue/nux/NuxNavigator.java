/*
 * Works out which onboarding screen comes next and returns it as an Intent. Callers set a flow
 * name first, and nextIntent dispatches on it to one of three transition tables: the regular full
 * flow, the gated full flow chosen when the contact-import-first provider yields true, or the
 * phone-number-only flow. Each table is keyed on the type of the fragment that just finished and,
 * at the code-request step, on its action. Most steps ask the builder to clear the back stack, the
 * step into code confirmation asks to add to it, and the last step yields the NUX_COMPLETE action.
 * The flow lives in the process-wide singleton, so it carries across screens until clearFlow.
 */
package com.facebook.messenger.neue.nux;

import android.content.Intent;

import com.facebook.R;
import com.facebook.base.fragment.FragmentIntentBuilder;
import com.facebook.base.fragment.NavigableFragment;
import com.facebook.common.util.TriState;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneConfirmationFragment;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneConfirmationRequestFragment;
import com.facebook.orca.prefs.MessagesPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class NuxNavigator
{
  private static final Class<?> TAG = NuxNavigator.class;
  /**
   * Lazily created singleton, guarded by the class lock in getInstance.
   */
  private static NuxNavigator instance;
  /**
   * Queried on every full-flow navigation rather than once, so its current value decides each
   * step.
   */
  private final Provider<TriState> contactImportFirstNuxEnabled;
  private final FbSharedPreferences prefs;
  /**
   * Null until setFlow; nextIntent throws while it is null or any name other than "full_nux_flow"
   * or "phone_number_flow".
   */
  private String flow;

  private static NuxNavigator create(InjectorApi injector)
  {
    return new NuxNavigator(injector.getProvider(TriState.class, IsContactImportFirstNuxEnabled.class), injector.getInstance(FbSharedPreferences.class));
  }

  public static NuxNavigator getInstance(InjectorApi injector)
  {
    synchronized (NuxNavigator.class)
    {
      if (instance == null)
      {
        InjectionScopeStack singletonScope = InjectionScopeStack.getInstance();
        singletonScope.enterScope(Singleton.class);
        try
        {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try
          {
            instance = create(injector.getApplicationInjector());
          }
          finally
          {
            contextScope.pop();
          }
        }
        finally
        {
          singletonScope.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public NuxNavigator(@IsContactImportFirstNuxEnabled Provider<TriState> contactImportFirstNuxEnabled, FbSharedPreferences prefs)
  {
    this.contactImportFirstNuxEnabled = contactImportFirstNuxEnabled;
    this.prefs = prefs;
  }

  public final void setFlow(String flowName)
  {
    flow = flowName;
  }

  public final String getFlow()
  {
    return flow;
  }

  public final void clearFlow()
  {
    flow = null;
  }

  public final Intent nextIntent(NuxNavigationRequest request)
  {
    Intent intent;
    if ("full_nux_flow".equals(flow))
    {
      // An unset tri-state counts as false here, so the regular flow is chosen.
      if (contactImportFirstNuxEnabled.get().asBoolean(false))
        intent = gatedFlowIntent(request);
      else
        intent = regularFlowIntent(request);
    } else {
        if (!"phone_number_flow".equals(flow)) {
            // A null flow also lands here, giving the message "No transition logic defined for
            // flow null".
            throw new IllegalStateException("No transition logic defined for flow " + flow);
        }
      intent = phoneNumberFlowIntent(request);
    }
    // The request's navigation logs are attached to every returned intent, the completion intent
    // included.
    intent.putExtra("navigation_logs", request.navigationLogs);
    return intent;
  }

  private Intent regularFlowIntent(NuxNavigationRequest request)
  {
    Intent intent = null;
    // Regular order: welcome, code request, code confirmation (a skip goes straight to the phone
    // screen), phone, finish, then completion.
    if (request.fragment == null)
    {
      // The welcome step is shown unless the preference is stored as false; it defaults to true
      // when unset.
      if (prefs.getBoolean(MessagesPrefKeys.SHOW_WELCOME_STEP, true))
        intent = exitIntent(NuxWelcomeFragment.class);
      else
        intent = exitIntent(PhoneConfirmationRequestFragment.class);
    }
    else if ((request.fragment instanceof NuxWelcomeFragment))
      intent = exitIntent(PhoneConfirmationRequestFragment.class);
    else if ((request.fragment instanceof PhoneConfirmationRequestFragment))
    {
      // A skip action bypasses PhoneConfirmationFragment; any other action, including null, enters
      // it.
      if ("RequestCodeFragment.action_skip".equals(request.action))
        intent = exitIntent(NuxPhoneFragment.class);
      else
        intent = enterIntent(PhoneConfirmationFragment.class);
    }
    else if ((request.fragment instanceof PhoneConfirmationFragment))
      intent = exitIntent(NuxPhoneFragment.class);
    else if ((request.fragment instanceof NuxPhoneFragment))
      intent = exitIntent(NuxFinishFragment.class);
    else if ((request.fragment instanceof NuxFinishFragment))
      intent = new Intent("com.facebook.messenger.neue.nux.NeueNuxActivity.NUX_COMPLETE");
    else
      throw new IllegalStateException("No next NUX step defined for fragment: " + request.fragment.getClass().getName() + " in flow " + flow);
    return intent;
  }

  private Intent gatedFlowIntent(NuxNavigationRequest request)
  {
    Intent intent = null;
    // Gated order puts the phone screen before the code request: welcome, phone, code request,
    // code confirmation (a skip goes to finish), finish, then completion.
    if (request.fragment == null)
    {
      if (prefs.getBoolean(MessagesPrefKeys.SHOW_WELCOME_STEP, true))
        intent = exitIntent(NuxWelcomeFragment.class);
      else
        intent = exitIntent(NuxPhoneFragment.class);
    }
    else if ((request.fragment instanceof NuxWelcomeFragment))
      intent = exitIntent(NuxPhoneFragment.class);
    else if ((request.fragment instanceof NuxPhoneFragment))
      intent = exitIntent(PhoneConfirmationRequestFragment.class);
    else if ((request.fragment instanceof PhoneConfirmationRequestFragment))
    {
      if ("RequestCodeFragment.action_skip".equals(request.action))
        intent = exitIntent(NuxFinishFragment.class);
      else
        intent = enterIntent(PhoneConfirmationFragment.class);
    }
    else if ((request.fragment instanceof PhoneConfirmationFragment))
      intent = exitIntent(NuxFinishFragment.class);
    else if ((request.fragment instanceof NuxFinishFragment))
      intent = new Intent("com.facebook.messenger.neue.nux.NeueNuxActivity.NUX_COMPLETE");
    else
      throw new IllegalStateException("No next NUX step defined for fragment: " + request.fragment.getClass().getName() + " in flow " + flow);
    return intent;
  }

  private Intent phoneNumberFlowIntent(NuxNavigationRequest request)
  {
    Intent intent = null;
    // Phone-number flow: code request, then confirmation unless skipped; both branches end in
    // completion, and no welcome preference is checked.
    if (request.fragment == null)
      intent = exitIntent(PhoneConfirmationRequestFragment.class);
    else if ((request.fragment instanceof PhoneConfirmationRequestFragment))
    {
      if ("RequestCodeFragment.action_skip".equals(request.action))
        intent = new Intent("com.facebook.messenger.neue.nux.NeueNuxActivity.NUX_COMPLETE");
      else
        intent = enterIntent(PhoneConfirmationFragment.class);
    }
    else if ((request.fragment instanceof PhoneConfirmationFragment))
      intent = new Intent("com.facebook.messenger.neue.nux.NeueNuxActivity.NUX_COMPLETE");
    else
      throw new IllegalStateException("No next NUX step defined for fragment: " + request.fragment.getClass().getName() + " in flow " + flow);
    return intent;
  }

  /**
   * Adds the target to the back stack without clearing it; used only for entering code
   * confirmation.
   */
  private static Intent enterIntent(Class<? extends NavigableFragment> clazz)
  {
    return buildIntent(clazz, true, false);
  }

  /**
   * Clears the back stack before showing the target; through these two helpers the enter and exit
   * flags are never both true.
   */
  private static Intent exitIntent(Class<? extends NavigableFragment> clazz)
  {
    return buildIntent(clazz, false, true);
  }

  private static Intent buildIntent(Class<? extends NavigableFragment> clazz, boolean enter, boolean exit)
  {
    // The same fade pair serves as both the forward and the pop-back animations.
    FragmentIntentBuilder builder = new FragmentIntentBuilder(clazz).setAnimations(R.anim.fade_in_seq, R.anim.fade_out_seq, R.anim.fade_in_seq, R.anim.fade_out_seq);
    if (enter)
      builder.addToBackStack();
    if (exit)
      builder.clearBackStack();
    return builder.build();
  }
}
