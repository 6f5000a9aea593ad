package com.facebook.messenger.neue;

/** What moved the home screen's pager: nothing yet, a drag, or the back key. */
enum ScrollAction {
    NO_ACTION,
    DRAG,
    BACK
}
