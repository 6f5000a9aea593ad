/*
 * Packs participant names into lines that fit a pixel width, a line count and a height, measuring
 * with a TextPaint and the separators of an injected ListJoiner. layoutLines steps through the
 * names with a CountingIterator. On lines before the last, it wraps whenever the next name won't
 * fit. On the last line, it reserves room for a "more" suffix: it tries to fit up to four
 * remaining names whole, then shortens a lone first name with an ellipsis, and otherwise records
 * how many names were left out. Each instance shares one scratch builder, so calls on it must not
 * run concurrently.
 */
package com.facebook.messages.ui.name;

import android.graphics.Paint;
import android.text.TextPaint;

import com.facebook.common.text.ListJoiner;
import com.facebook.inject.InjectorApi;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

public class ThreadNameEllipsizer
{
    /**
     * measureSegment reuses this builder for every measurement.
     */
    private final StringBuilder scratchBuilder = new StringBuilder(30);
    private final ListJoiner separators;

    private static ThreadNameEllipsizer createInstance(InjectorApi injectorlike)
    {
        return new ThreadNameEllipsizer(ListJoiner.getInstance(injectorlike));
    }

    public static ThreadNameEllipsizer getInstance(InjectorApi injectorlike)
    {
        return createInstance(injectorlike);
    }

    @Inject
    public ThreadNameEllipsizer(ListJoiner commonSeparators)
    {
        separators = commonSeparators;
    }

    // Packs the names into at most maxLines lines; the result also tells how many names were left out.
    public final EllipsizedLines layoutLines(List<String> names, float maxWidth, int maxLines, float maxHeight, TextPaint textpaint,
            float[] moreWidths)
    {
        Paint.FontMetrics fontmetrics = textpaint.getFontMetrics();
        float lineHeight = fontmetrics.bottom - fontmetrics.top;
        // Raising the budget to one line height gives the first line room even when maxHeight is
        // smaller or zero.
        float remainingHeight = Math.max(maxHeight, lineHeight);
        List<String> lines = Lists.newArrayList();
        CountingIterator<String> iterator = CountingIterator.wrap(names);
        // Stays -1 when every name fits; it is set only while the last line is being filled.
        int moreCount = -1;
        char separatorChar = separators.getSeparatorChar();
        float separatorCharWidth = textpaint.measureText(Character.toString(separatorChar));
        StringBuilder stringbuilder = new StringBuilder(100);
        while (maxLines > 0 && iterator.getRemaining() > 0 && remainingHeight >= lineHeight)
        {
            // Both budgets are charged up front, so inside the loop maxLines > 0 with enough
            // remainingHeight means another line is still available after this one.
            maxLines--;
            remainingHeight -= lineHeight;
            stringbuilder.setLength(0);
            float remainingWidth = maxWidth;
            while (iterator.hasNext())
            {
                String s = iterator.peek();
                // The width includes the leading separator once the line already holds a name.
                float segmentWidth = measureSegment(s, stringbuilder.length() != 0, textpaint);
                float neededWidth;
                // While more names and more lines follow, room is reserved for the separator char
                // that is appended when the line wraps.
                if (iterator.getRemaining() > 1 && maxLines > 0)
                {
                    neededWidth = segmentWidth + separatorCharWidth;
                } else
                {
                    neededWidth = segmentWidth;
                }
                if (maxLines > 0 && remainingHeight >= lineHeight)
                {
                    if (neededWidth < remainingWidth)
                    {
                        iterator.next();
                        appendSegment(stringbuilder, s, stringbuilder.length() > 0);
                    } else
                    {
                        // Wrap: the line ends with the separator char, and the peeked name stays
                        // unconsumed for the next line.
                        stringbuilder.append(separatorChar);
                        break;
                    }
                } else
                if (iterator.getRemaining() == 1)
                {
                    // On the last line with one name left, no suffix room is reserved: the name is
                    // appended if it fits, else counted as one more, and it is consumed either
                    // way.
                    if (remainingWidth < segmentWidth)
                    {
                        moreCount = 1;
                    } else
                    {
                        appendSegment(stringbuilder, s, stringbuilder.length() > 0);
                    }
                    iterator.next();
                } else
                {
                    int remaining = iterator.getRemaining();
                    // The suffix width follows the digit count of the names left; for example, 12
                    // left picks moreWidths[1].
                    float moreWidth = widthForCount(moreWidths, iterator.getRemaining());
                    if (remainingWidth - segmentWidth < moreWidth)
                    {
                        // With fewer than five left, all of them are consumed into restBuilder; if
                        // the joined text fits, they end the line, otherwise they fall through and
                        // are counted below.
                        if (remaining < 5)
                        {
                            // Few names left: try to fit all of them instead of a "more" suffix
                            StringBuilder restBuilder = new StringBuilder();
                            while (iterator.hasNext())
                            {
                                appendSegment(restBuilder, iterator.next(), stringbuilder.length() != 0 || restBuilder.length() != 0);
                            }
                            if (measureSegment(restBuilder, false, textpaint) <= remainingWidth)
                            {
                                stringbuilder.append(restBuilder);
                                break;
                            }
                        }
                        if (stringbuilder.length() == 0)
                        {
                            // An empty line would show no names, so the first name is shortened to
                            // leave room for the suffix and counted as shown; for example, 6
                            // remaining gives moreCount 5.
                            String truncated = truncateToFit(s, textpaint, remainingWidth - moreWidth);
                            if (truncated != null)
                            {
                                stringbuilder.append(truncated);
                                stringbuilder.append("\u2026");
                                moreCount = remaining - 1;
                                break;
                            }
                        }
                        // Otherwise every remaining name, the peeked one included, is reported as
                        // more.
                        moreCount = remaining;
                        break;
                    }
                    iterator.next();
                    appendSegment(stringbuilder, s, stringbuilder.length() > 0);
                }
                // Charged only on paths that append or consume a name; the break paths skip it.
                remainingWidth -= segmentWidth;
            }
            if (stringbuilder.length() != 0)
            {
                lines.add(stringbuilder.toString());
            } else if (!lines.isEmpty())
            {
                // Nothing followed the wrap: the line before drops the separator char it ended with.
                String wrapped = lines.remove(lines.size() - 1);
                lines.add(wrapped.substring(0, wrapped.length() - 1));
            }
        }

        return new EllipsizedLines(lines, moreCount);
    }

    /**
     * Drops whole code points from the end of s until the prefix plus an ellipsis-and-separator
     * suffix fits maxWidth. It returns s unchanged if it already fits with no suffix. It returns
     * null once s is cut to the suffix's char count and still too wide.
     */
    private String truncateToFit(String s, TextPaint textpaint, float maxWidth)
    {
        StringBuilder stringbuilder = (new StringBuilder(3)).append("\u2026").append(separators.getSeparator());
        float suffixWidth = textpaint.measureText(stringbuilder, 0, stringbuilder.length());
        int length = s.length();
        float width = textpaint.measureText(s);
        while (maxWidth < width && length > stringbuilder.length())
        {
            // codePointBefore keeps surrogate pairs together, so a character outside the BMP is
            // removed whole.
            length -= Character.charCount(s.codePointBefore(length));
            width = textpaint.measureText(s, 0, length) + suffixWidth;
        }
        if (maxWidth >= width)
        {
            return s.substring(0, length);
        } else
        {
            return null;
        }
    }

    private float measureSegment(CharSequence charsequence, boolean withSeparator, TextPaint textpaint)
    {
        scratchBuilder.setLength(0);
        if (withSeparator)
        {
            scratchBuilder.append(separators.getSeparator()).append(charsequence);
        } else
        {
            scratchBuilder.append(charsequence);
        }
        return textpaint.measureText(scratchBuilder, 0, scratchBuilder.length());
    }

    private void appendSegment(StringBuilder stringbuilder, String s, boolean withSeparator)
    {
        if (withSeparator)
        {
            stringbuilder.append(separators.getSeparator());
        }
        stringbuilder.append(s);
    }

    // Picks the width measured for a one-, two- or three-digit count.
    private static float widthForCount(float[] widths, int count)
    {
        float width;
label0:
        {
            width = 0.0F;
            // Null or empty widths give 0, and a single width serves every count.
            if (widths == null)
            {
                break label0;
            }
            if (widths.length == 0)
            {
                return 0.0F;
            }
            if (widths.length == 1)
            {
                return widths[0];
            }
            if (count < 10)
            {
                return widths[0];
            }
            // With only two widths, counts of 100 and above reuse the two-digit width; with three
            // widths, a count of 150 gets widths[2].
            if (widths.length == 2)
            {
                return widths[1];
            }
            if (count < 100)
            {
                return widths[1];
            }
            width = widths[2];
        }
        return width;
    }
}
