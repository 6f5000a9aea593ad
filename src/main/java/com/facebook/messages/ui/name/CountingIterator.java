/*
 * ThreadNameEllipsizer uses the count to tell whether the peeked name is the last one and how many
 * names a "more" suffix must report.
 */
package com.facebook.messages.ui.name;

import com.google.common.collect.Iterators;
import com.google.common.collect.PeekingIterator;

import java.util.Collection;

// Peeking iterator that keeps track of how many elements are left.
final class CountingIterator<T>
    implements PeekingIterator<T>
{
    private final PeekingIterator<T> delegate;
    private int remaining;

    public static <T> CountingIterator<T> wrap(Collection<T> collection)
    {
        return new CountingIterator<>(collection);
    }

    private CountingIterator(Collection<T> collection)
    {
        delegate = Iterators.peekingIterator(collection.iterator());
        // The count starts at the collection's size, so it stays accurate only if the collection
        // is not changed while wrapped.
        remaining = collection.size();
    }

    @Override
    public final T peek()
    {
        return delegate.peek();
    }

    @Override
    public final boolean hasNext()
    {
        return delegate.hasNext();
    }

    @Override
    public final T next()
    {
        T element = delegate.next();
        // Decremented only after delegate.next returns, so a NoSuchElementException leaves the
        // count unchanged.
        remaining = remaining - 1;
        return element;
    }

    @Override
    public final void remove()
    {
        // Removing leaves the count alone, since it counts elements not yet returned by next, not
        // the collection's size.
        delegate.remove();
    }

    public final int getRemaining()
    {
        return remaining;
    }
}
