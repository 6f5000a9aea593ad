/*
 * Builds the footer view in code as one horizontal row; its buttons hand the user's choice to the
 * base fragment, which records it and then closes the promotion.
 */
package com.facebook.quickpromotion.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;

/**
 * A promotion as a one-line footer inside another screen: title and content, the primary button
 * and, for a dismissible promotion, a close button.
 */
public class FooterFragment extends QuickPromotionFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    QuickPromotionDefinition definition = getDefinition();
    LinearLayout footer = new LinearLayout(inflater.getContext());
    footer.setOrientation(LinearLayout.HORIZONTAL);
    footer.setGravity(Gravity.CENTER_VERTICAL);

    TextView text = new TextView(inflater.getContext());
    // With content null or empty only the title shows; otherwise the title and the content show on
    // two lines.
    text.setText(definition.content == null || definition.content.length() == 0
        ? definition.title : definition.title + "\n" + definition.content);
    // Zero width with weight 1 makes the text fill whatever width the buttons leave in the row.
    footer.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

    Button primary = new Button(inflater.getContext());
    primary.setText(definition.primaryAction.title);
    primary.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handlePrimaryAction();
      }
    });
    footer.addView(primary);

    // Only promotions without IS_UNCANCELABLE get a close button; a tap on it records a dismissal
    // before closing.
    if (isDismissible()) {
      Button close = new Button(inflater.getContext());
      close.setText(R.string.interstitial_close);
      close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          handleDismissAction();
        }
      });
      footer.addView(close);
    }
    return footer;
  }
}
