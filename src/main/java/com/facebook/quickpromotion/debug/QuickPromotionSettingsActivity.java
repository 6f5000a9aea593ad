package com.facebook.quickpromotion.debug;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.base.activity.BaseActivity;
import com.facebook.quickpromotion.filters.PromotionFilter;

import java.util.Set;

/**
 * Internal screen that lists the promotion filters this build knows, one filter type a line:
 * a promotion filter of any other type passes only if its definition allows that.
 */
public class QuickPromotionSettingsActivity extends BaseActivity {
  private Set<PromotionFilter> filters;

  public final void setFilters(Set<PromotionFilter> filters) {
    this.filters = filters;
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    getInjector().injectComponent(this);
    StringBuilder text = new StringBuilder();
    for (PromotionFilter filter : filters) {
      text.append(filter.getFilterType().name()).append('\n');
    }
    TextView view = new TextView(this);
    view.setText(text);
    ScrollView scroll = new ScrollView(this);
    scroll.addView(view);
    setContentView(scroll);
  }
}
