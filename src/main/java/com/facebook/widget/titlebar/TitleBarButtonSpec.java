/*
 * Holds one title bar button's id, optional icon and optional text, set through the Builder and
 * fixed once build copies them. TitleBar draws the icon when present and falls back to the text.
 */
package com.facebook.widget.titlebar;

import android.graphics.drawable.Drawable;

import javax.annotation.Nullable;

/** One button of a title bar: its id (what listeners switch on), icon and text. */
public final class TitleBarButtonSpec {
  private final int id;
  private final Drawable drawable;
  private final String text;

  private TitleBarButtonSpec(Builder builder) {
    this.id = builder.id;
    this.drawable = builder.drawable;
    this.text = builder.text;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public int getId() {
    return id;
  }

  @Nullable
  public Drawable getDrawable() {
    return drawable;
  }

  @Nullable
  public String getText() {
    return text;
  }

  /** Builds a TitleBarButtonSpec. */
  public static final class Builder {
    /**
     * Fields left unset stay 0 or null, and build copies whatever is set. Each build call takes
     * the builder's current values.
     */
    private int id;
    private Drawable drawable;
    private String text;

    public Builder setId(int id) {
      this.id = id;
      return this;
    }

    public Builder setDrawable(Drawable drawable) {
      this.drawable = drawable;
      return this;
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public TitleBarButtonSpec build() {
      return new TitleBarButtonSpec(this);
    }
  }
}
