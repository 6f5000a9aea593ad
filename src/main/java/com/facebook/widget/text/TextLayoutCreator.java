package com.facebook.widget.text;

import android.text.Layout;
import android.text.TextPaint;

import java.util.List;

/** Lays out a piece of data as text, trying the paints in order, within the given bounds. */
public interface TextLayoutCreator {
  Layout createLayout(Object data, List<TextPaint> paints, int width, Layout.Alignment alignment, int maxLines,
      int maxHeight);
}
