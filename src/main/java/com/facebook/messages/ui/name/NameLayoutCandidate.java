/*
 * Pairs the chosen paint with the lines to draw with it; fitNamesToWidth returns one, and
 * buildLayout reads both fields.
 */
package com.facebook.messages.ui.name;

import android.text.TextPaint;

import java.util.List;

final class NameLayoutCandidate
{
    final TextPaint paint;
    final List<String> lines;

    public NameLayoutCandidate(TextPaint textpaint, List<String> list)
    {
        paint = textpaint;
        lines = list;
    }
}
