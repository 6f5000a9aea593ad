/*
 * After each layout of the header view, installs a touch delegate on it that widens the
 * confirm-number link's touch area, built by TouchDelegates.create with the value 15.
 */
package com.facebook.messenger.neue.profile;

import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

import com.facebook.widget.OnSupportLayoutChangeListener;
import com.facebook.widget.touch.TouchDelegates;

final class TouchDelegateLayoutListener
  implements OnSupportLayoutChangeListener
{
  final MeHeaderPreference header;
  final View view;

  TouchDelegateLayoutListener(MeHeaderPreference header, View view)
  {
    this.header = header;
    this.view = view;
  }

  @Override
  public final void onLayoutChanged()
  {
    // Rebuilt on every layout because the link's bounds can move; setTouchDelegate replaces the
    // previous delegate.
    TouchDelegate touchDelegate = TouchDelegates.create(this.header.confirmNumberView, (ViewParent)this.view, 15);
    this.view.setTouchDelegate(touchDelegate);
  }
}
