/*
 * Handles secondary button clicks: runs the fragment's secondary action first, then passes the
 * view to the fragment's optional secondary listener.
 */
package com.facebook.quickpromotion.ui;

import android.view.View;

final class SecondaryClickListener
  implements View.OnClickListener
{
  final InterstitialFragment fragment;
  
  SecondaryClickListener(InterstitialFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.handleSecondaryAction();
    this.fragment.onSecondaryClick(view);
  }
}
