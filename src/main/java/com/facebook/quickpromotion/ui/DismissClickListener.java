/*
 * Handles x-out button clicks: runs the fragment's dismiss action first, then passes the view to
 * the fragment's optional dismiss listener.
 */
package com.facebook.quickpromotion.ui;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final InterstitialFragment fragment;
  
  DismissClickListener(InterstitialFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.handleDismissAction();
    this.fragment.onDismissClick(view);
  }
}
