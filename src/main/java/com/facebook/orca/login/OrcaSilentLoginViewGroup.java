/*
 * Builds the screen shown during silent login. It uses a layout chosen through the parameter
 * bundle, with orca_login_silent as the default, and a loading item that shows progress and a
 * generic loading message. When a title bar is present, it gets a single button with id 1.
 * createParameterBundle produces the bundle whose key the constructor reads back.
 */
package com.facebook.orca.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.R;
import com.facebook.auth.login.AuthFragmentControl;
import com.facebook.auth.login.AuthFragmentViewGroup;
import com.facebook.widget.listview.EmptyListViewItem;
import com.facebook.widget.titlebar.TitleBar;
import com.facebook.widget.titlebar.TitleBarButtonSpec;
import com.facebook.widget.titlebar.TitleBarUtil;
import com.google.common.collect.ImmutableList;

/**
 * The silent login interface.
 */
public class OrcaSilentLoginViewGroup extends AuthFragmentViewGroup {
  public static final String LAYOUT_RESOURCE = "orca:authparam:silent_login_layout";

  /**
   * Stores the layout resource id under LAYOUT_RESOURCE so the constructor's getResource lookup
   * uses it instead of the default layout.
   */
  public static Bundle createParameterBundle(int layout) {
    Bundle bundle = new Bundle();
    bundle.putInt(LAYOUT_RESOURCE, layout);
    return bundle;
  }

  public OrcaSilentLoginViewGroup(Context context, AuthFragmentControl params) {
    super(context, params);

    // Falls back to orca_login_silent when no layout was passed under LAYOUT_RESOURCE, and the
    // getView lookups below search this content.
    setContentView(getResource(LAYOUT_RESOURCE, R.layout.orca_login_silent));

    EmptyListViewItem view = (EmptyListViewItem) getView(R.id.silent_login_loading_view);
    view.showProgress(true);
    view.setMessage(R.string.generic_loading);

    if (TitleBarUtil.hasTitleBar(this)) {
      TitleBarButtonSpec doneButton = TitleBarButtonSpec.newBuilder()
          .setId(1)
          .setDrawable(getResources().getDrawable(R.drawable.orca_divebar_icon))
          .build();

      TitleBar titleBar = (TitleBar) getView(R.id.titlebar);
      titleBar.setButtonSpecs(ImmutableList.of(doneButton));
    }
  }
}
