package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.photos.photogallery.util.FadeVisibilityController;

/** The "tap a face to tag it" line at the top of the tagging gallery; fades in and out. */
public class TaggingInstructions extends TextView {
  private final FadeVisibilityController animator;

  public TaggingInstructions(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText(R.string.tagging_instructions);
    setGravity(Gravity.CENTER);
    setTextColor(0xFFFFFFFF);
    setBackgroundColor(0x99000000);
    int padding = Math.round(getResources().getDimension(R.dimen.tag_padding));
    setPadding(padding, padding, padding, padding);
    animator = new FadeVisibilityController(this, 300L);
    animator.hideView(false);
  }

  public void show() {
    animator.show();
  }

  public void hide() {
    animator.hide();
  }
}
