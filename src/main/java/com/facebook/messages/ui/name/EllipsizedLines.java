/*
 * Result of ThreadNameEllipsizer.layoutLines: the packed lines plus how many names were left out.
 */
package com.facebook.messages.ui.name;

import com.google.common.base.MoreObjects;

import java.util.List;

public final class EllipsizedLines
{
    public final List<String> lines;
    /**
     * Zero or below means no names were left out; ThreadNameLayoutProvider appends a "more" suffix
     * only when this is positive.
     */
    public final int moreCount;

    public EllipsizedLines(List<String> lines, int moreCount)
    {
        this.lines = lines;
        this.moreCount = moreCount;
    }

    public final List<String> getLines()
    {
        return lines;
    }

    public final int getMoreCount()
    {
        return moreCount;
    }

    @Override
    public final String toString()
    {
        // Labelled with ThreadNameEllipsizer's class, the class that produces these results.
        return MoreObjects.toStringHelper(ThreadNameEllipsizer.class).add("lines", lines).add("moreCount", moreCount).toString();
    }
}
