/*
 * Builds the text Layout for a thread's title. When the mode and the input allow it, the thread's
 * own name is shown with the first paint. Otherwise the participant names are joined with the
 * injected ListJoiner, and each paint is tried in turn for a single-line fit. When none fits,
 * ThreadNameEllipsizer packs the names with the last paint, and a formatted "more" suffix is added
 * to the last line. Both factories build the same provider and differ only in mode.
 */
package com.facebook.messages.ui.name;

import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.facebook.R;
import com.facebook.common.text.ListJoiner;
import com.facebook.inject.InjectorApi;
import com.facebook.widget.text.TextLayoutCreator;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.List;

public final class ThreadNameLayoutProvider
    implements TextLayoutCreator
{
    private final Resources resources;
    private final ThreadNameEllipsizer ellipsizer;
    private final ThreadNameMode mode;
    private final ListJoiner separators;

    /**
     * data must be a ThreadNameInput and paints a non-empty list of TextPaints, tried in order.
     */
    @Override
    public final Layout createLayout(Object data, List paints, int width, Layout.Alignment alignment, int maxLines, int maxHeight)
    {
        // The cast throws ClassCastException for any other type, and null data yields a layout of
        // empty text.
        return buildLayout((ThreadNameInput)data, paints, width, alignment, maxLines, maxHeight);
    }

    /**
     * Each call builds a new provider.
     */
    public static ThreadNameLayoutProvider getInstance(InjectorApi injectorlike)
    {
        return createThreadNameInstance(injectorlike);
    }

    public static ThreadNameLayoutProvider getParticipantsOnlyInstance(InjectorApi injectorlike)
    {
        return createParticipantsOnlyInstance(injectorlike);
    }

    private static ThreadNameLayoutProvider createThreadNameInstance(InjectorApi injectorlike)
    {
        return new ThreadNameLayoutProvider(injectorlike.getInstance(Resources.class), ThreadNameEllipsizer.getInstance(injectorlike), ThreadNameMode.USE_THREAD_NAME_IF_AVAILABLE, ListJoiner.getInstance(injectorlike));
    }

    private ThreadNameLayoutProvider(Resources resources1, ThreadNameEllipsizer threadnameellipsizer, ThreadNameMode threadnamemode, ListJoiner listJoiner)
    {
        resources = resources1;
        ellipsizer = threadnameellipsizer;
        mode = threadnamemode;
        separators = listJoiner;
    }

    private static ThreadNameLayoutProvider createParticipantsOnlyInstance(InjectorApi injectorlike)
    {
        return new ThreadNameLayoutProvider(injectorlike.getInstance(Resources.class), ThreadNameEllipsizer.getInstance(injectorlike), ThreadNameMode.USE_PARTICIPANTS_NAMES_ONLY, ListJoiner.getInstance(injectorlike));
    }

    private Layout buildLayout(ThreadNameInput input, List<TextPaint> list, int width, Layout.Alignment alignment, int maxLines, int maxHeight)
    {
        TextPaint textpaint;
        // The first paint serves the thread name and null input; only participant names try the
        // other paints.
        textpaint = list.get(0);
        if (input != null) {
            NameLayoutCandidate fitTo;
            if (isThreadNameUsable(input))
            {
                return buildStaticLayout(ImmutableList.of(input.getThreadName()), textpaint, width, alignment);
            }

            fitTo = fitNamesToWidth(list, input.getParticipantNames(), width, maxLines, maxHeight);
            return buildStaticLayout(fitTo.lines, fitTo.paint, width, alignment);
        }
        else
        {
            return buildStaticLayout(ImmutableList.<String>of(), textpaint, width, alignment);
        }
    }

    /**
     * Gives the text the layout path starts from, without measuring: the thread name, the joined
     * names, or the "only you" string for an empty list.
     */
    public final CharSequence getDisplayName(ThreadNameInput input)
    {
        if (isThreadNameUsable(input))
        {
            return input.getThreadName();
        } else
        {
            return formatNames(input.getParticipantNames());
        }
    }

    private boolean isThreadNameUsable(ThreadNameInput itemsinput)
    {
        // Only the mode and the enabled flag decide; the name's content is not checked.
        return mode == ThreadNameMode.USE_THREAD_NAME_IF_AVAILABLE && itemsinput.isThreadNameEnabled();
    }

    private NameLayoutCandidate fitNamesToWidth(List<TextPaint> paints, List<String> names, int width, int maxLines, int maxHeight)
    {
        // Joined once, then reused for every paint's measurement and for the fallback.
        String s = formatNames(names);
        NameLayoutCandidate nameLayoutCandidate;
        // Paints are tried in list order; the first that fits the whole joined string on one line
        // wins.
        for (TextPaint textpaint : paints)
        {
            nameLayoutCandidate = measureFit(textpaint, s, width);
            if (nameLayoutCandidate != null)
            {
                return nameLayoutCandidate;
            }
        }

        if (maxHeight < 0)
        {
            // A negative maxHeight means no height limit, so the ellipsizer is bound only by
            // maxLines.
            maxHeight = 0x7fffffff;
        }
        // Once no paint fits, the last paint in the list is used for the fallback.
        TextPaint textpaint1 = paints.get(paints.size() - 1);
        // With zero or one name there is nothing to pack, so the too-wide joined text (or the
        // "only you" text) becomes the single line.
        if (names.size() < 2)
        {
            return new NameLayoutCandidate(textpaint1, ImmutableList.of(s));
        }
        float[] moreWidths = new float[3];
        // Index i holds the suffix width for an (i+1)-digit count, matching widthForCount's
        // cut-offs at 10 and 100.
        moreWidths[0] = textpaint1.measureText(formatMoreSuffix(8));
        moreWidths[1] = textpaint1.measureText(formatMoreSuffix(88));
        moreWidths[2] = textpaint1.measureText(formatMoreSuffix(888));
        EllipsizedLines ellipsizedlines = ellipsizer.layoutLines(names, width, maxLines, maxHeight, textpaint1, moreWidths);
        List<String> lines = ellipsizedlines.getLines();
        int size = lines.size();
        // A moreCount of zero or below adds nothing; with 3, for example, the last line ends with
        // the separator and the formatted count of 3.
        if (lines.size() > 0 && ellipsizedlines.getMoreCount() > 0)
        {
            lines.set(size - 1, (new StringBuilder()).append(lines.get(size - 1)).append(formatMoreSuffix(ellipsizedlines.getMoreCount())).toString());
        }
        nameLayoutCandidate = new NameLayoutCandidate(textpaint1, lines);
        return nameLayoutCandidate;
    }

    private static StaticLayout buildStaticLayout(List<String> list, TextPaint textpaint, int width, Layout.Alignment alignment)
    {
        if (list == null)
        {
            return null;
        }
        StringBuilder stringbuilder = new StringBuilder();
        Iterator<String> iterator = list.iterator();
        // Lines are joined with newlines, so each becomes its own paragraph in the layout.
        for (boolean first = true; iterator.hasNext(); first = false)
        {
            String s = iterator.next();
            if (!first)
            {
                stringbuilder.append("\n");
            }
            stringbuilder.append(s);
        }

        String text = stringbuilder.toString();
        // Line spacing multiplier 1, no extra spacing, font padding included, and END ellipsizing
        // set at width.
        return new StaticLayout(text, 0, text.length(), textpaint, 0x4000, alignment, 1.0F, 0.0F, true, TextUtils.TruncateAt.END, width);
    }

    private static NameLayoutCandidate measureFit(TextPaint textpaint, String s, int width)
    {
        // A width exactly equal to the limit counts as a fit.
        if (textpaint.measureText(s) <= (float)width)
        {
            return new NameLayoutCandidate(textpaint, ImmutableList.of(s));
        } else
        {
            return null;
        }
    }

    private String formatNames(List<String> list)
    {
        if (!list.isEmpty())
        {
            return separators.join(list);
        } else
        {
            // An empty participant list shows the "only you" resource string instead of an empty
            // join.
            return resources.getString(R.string.thread_name_with_only_you);
        }
    }

    private String formatMoreSuffix(int count)
    {
        // The suffix starts with the separator, so it can be appended straight onto the last line.
        return (new StringBuilder()).append(separators.getSeparator()).append(resources.getString(R.string.thread_name_n_more, new Object[] {
            Integer.valueOf(count)
        })).toString();
    }
}
