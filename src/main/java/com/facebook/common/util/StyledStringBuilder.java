package com.facebook.common.util;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Builds a styled string from texts and string resources, with spans on replaced tokens. */
public class StyledStringBuilder {
  private final Resources resources;
  private final SpannableStringBuilder builder = new SpannableStringBuilder();

  public StyledStringBuilder(Resources resources) {
    this.resources = resources;
  }

  public StyledStringBuilder append(CharSequence text) {
    builder.append(text);
    return this;
  }

  public StyledStringBuilder append(int stringResId) {
    builder.append(resources.getString(stringResId));
    return this;
  }

  /** Replaces the first occurrence of token with value and sets span over the value. */
  public StyledStringBuilder replaceToken(String token, String value, Object span) {
    int start = builder.toString().indexOf(token);
    if (start >= 0) {
      builder.replace(start, start + token.length(), value);
      builder.setSpan(span, start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return this;
  }

  public SpannableString build() {
    return new SpannableString(builder);
  }
}
