/*
 * Handles primary button clicks: runs the fragment's primary action first, then passes the view to
 * the fragment's optional primary listener.
 */
package com.facebook.quickpromotion.ui;

import android.view.View;

final class PrimaryClickListener
  implements View.OnClickListener
{
  final InterstitialFragment fragment;
  
  PrimaryClickListener(InterstitialFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.handlePrimaryAction();
    this.fragment.onPrimaryClick(view);
  }
}
