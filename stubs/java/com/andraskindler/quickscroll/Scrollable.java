/*
 * Stand-in for QuickScroll's Scrollable, which no registry serves: what a list adapter tells the
 * QuickScroll handle about its rows.
 */
package com.andraskindler.quickscroll;

public interface Scrollable {

    /** Text shown in the popup while the finger is over this row, e.g. its first letter. */
    String getIndicatorForPosition(int childposition, int groupposition);

    /** List position to scroll to for this row. */
    int getScrollPosition(int childposition, int groupposition);
}
