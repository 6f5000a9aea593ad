/*
 * The callback a NeueMeTab invokes from select, after marking itself selected.
 */
package com.facebook.messenger.neue;

public interface NeueMeTabSelectionListener
{
    void onTabSelected(final NeueMeTab tab);
}
