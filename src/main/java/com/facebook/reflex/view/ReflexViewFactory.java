/*
 * Registers which view class the layout inflater builds in place of each listed tag, through the
 * substitute method of ViewSubstitutionFactory. Each substitute class must have a public (Context,
 * AttributeSet) constructor, or building this factory fails with an InflateException. Once
 * installed on an inflater, tags not listed here go on to the next factory.
 */
package com.facebook.reflex.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabWidget;

import com.facebook.reflex.view.list.RefreshableViewItemView;
import com.facebook.reflex.view.refreshable.RefreshableListContainerView;
import com.facebook.widget.CustomFrameLayout;
import com.facebook.widget.CustomListViewFactory;
import com.facebook.widget.CustomRelativeLayout;
import com.facebook.widget.FacebookProgressCircleViewAnimated;
import com.facebook.widget.ListViewPlaceholder;
import com.facebook.widget.listview.BetterListView;
import com.facebook.widget.refreshableview.RefreshableListViewContainer;
import com.facebook.widget.refreshableview.RefreshableViewItem;
import com.facebook.widget.refreshableview.RefreshableViewOverflowItem;

import javax.inject.Inject;

public class ReflexViewFactory extends ViewSubstitutionFactory {

  /**
   * A second substitute call for the same name would replace the earlier map entry, but no name
   * here is registered twice.
   */
  @Inject
  public ReflexViewFactory() {
    // Keys must equal the tag text exactly. getName keys match tags written with their full
    // package, and getSimpleName keys match framework widgets written bare, so both a ListView tag
    // and a BetterListView tag reach the same entry.
    substitute(BetterListView.class.getName(), ListViewFactoryEntry.class);
    substitute(ListView.class.getSimpleName(), ListViewFactoryEntry.class);
    substitute(CustomListViewFactory.class.getName(), CustomFrameViewFactoryEntry.class);
    substitute(RefreshableListViewContainer.class.getName(),
        RefreshableListContainerView.class);
    // Overflow items are inflated as a plain View with no behaviour of their own.
    substitute(RefreshableViewOverflowItem.class.getName(), View.class);
    substitute(RefreshableViewItem.class.getName(),
        RefreshableViewItemView.class);
    substitute(ScrollView.class.getSimpleName(), ScrollViewFactoryEntry.class);
    substitute(HorizontalScrollView.class.getSimpleName(),
        HorizontalScrollViewFactoryEntry.class);
    substitute(Button.class.getSimpleName(), ButtonFactoryEntry.class);
    substitute(LinearLayout.class.getSimpleName(), LinearLayoutFactoryEntry.class);
    substitute(FrameLayout.class.getSimpleName(), FrameLayoutFactoryEntry.class);
    substitute(RelativeLayout.class.getSimpleName(), RelativeLayoutFactoryEntry.class);
    substitute(CustomRelativeLayout.class.getName(), RelativeLayoutFactoryEntry.class);
    substitute(CustomFrameLayout.class.getName(), FrameLayoutFactoryEntry.class);
    substitute(ListViewPlaceholder.class.getName(), LinearLayoutFactoryEntry.class);
    substitute(ImageView.class.getSimpleName(), ImageViewFactoryEntry.class);
    substitute(View.class.getSimpleName(), ViewFactoryEntry.class);
    // The key is the support library class's full name, and the value is the ViewPager declared in
    // this package.
    substitute(android.support.v4.view.ViewPager.class.getName(),
        ViewPager.class);
    substitute(TabWidget.class.getSimpleName(), TabWidgetFactoryEntry.class);
    substitute(ProgressBar.class.getSimpleName(), ProgressBarFactoryEntry.class);
    substitute(FacebookProgressCircleViewAnimated.class.getName(),
        ProgressCircleFactoryEntry.class);
  }
}
