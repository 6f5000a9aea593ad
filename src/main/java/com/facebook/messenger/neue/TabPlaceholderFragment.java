/*
 * Fills a fragment's content with a single blank view painted in a fixed placeholder color,
 * standing in for a tab's real screen.
 */
package com.facebook.messenger.neue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.facebook.base.fragment.FbFragment;

public final class TabPlaceholderFragment extends FbFragment {
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // No layout is inflated and the container is ignored.
    View view = new View(inflater.getContext());
    view.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.neue_tab_placerholder_background)));
    return view;
  }
}
