package com.facebook.quickpromotion.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.base.fragment.FbFragment;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.store.PromotionDefinitionStore;

/**
 * Base of the fragments that show one quick promotion. Its arguments carry the definition
 * (EXTRA_DEFINITION) and the trigger it was shown for (EXTRA_TRIGGER_ID); the injected
 * controller logs the impression when first shown and records the user's action before the
 * promotion closes.
 */
public abstract class QuickPromotionFragment extends FbFragment {
  public static final String EXTRA_DEFINITION = "qp_definition";
  public static final String EXTRA_TRIGGER_ID = "qp_trigger_id";

  private QuickPromotionController controller;
  private QuickPromotionDefinition definition;

  public final void setController(QuickPromotionController controller) {
    this.controller = controller;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getInjector().injectComponent(this);
    Bundle args = getArguments();
    controller.init(getDefinition(), args == null ? null : args.getString(EXTRA_TRIGGER_ID));
  }

  /** Counts and logs the impression once, not again when the fragment is recreated. */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState == null) {
      controller.logImpression();
      controller.markSeen();
    }
  }

  /** The definition from the arguments; throws when they carry none. */
  public final QuickPromotionDefinition getDefinition() {
    if (definition == null) {
      Bundle args = getArguments();
      if (args == null) {
        throw new IllegalStateException("Quick promotion fragment without arguments");
      }
      args.setClassLoader(QuickPromotionDefinition.class.getClassLoader());
      definition = args.getParcelable(EXTRA_DEFINITION);
      if (definition == null) {
        throw new IllegalStateException("Quick promotion fragment without " + EXTRA_DEFINITION);
      }
    }
    return definition;
  }

  /** A promotion can be dismissed unless it has the IS_UNCANCELABLE attribute. */
  public final boolean isDismissible() {
    return !PromotionDefinitionStore.isUncancelable(getDefinition());
  }

  public final void handlePrimaryAction() {
    controller.onPrimaryAction();
    close();
  }

  public final void handleSecondaryAction() {
    controller.onSecondaryAction();
    close();
  }

  public final void handleDismissAction() {
    controller.dismiss();
    close();
  }

  protected static View findViewById(View view, int id) {
    return view.findViewById(id);
  }

  /** Ends the interstitial screen, or takes the promotion out of any other host. */
  private void close() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof QuickPromotionInterstitialActivity) {
      activity.finish();
    } else if (getFragmentManager() != null) {
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
