/*
 * Names four states for loading more threads in the thread list.
 */
package com.facebook.orca.threadlist;

enum LoadMoreState {
    NONE,
    LOAD_MORE_PLACEHOLDER,
    LOAD_MORE,
    LOADING
}
