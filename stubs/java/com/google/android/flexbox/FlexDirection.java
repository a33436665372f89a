// Stand-in for Google flexbox-layout 1.0.x (support-library flavour), FlexDirection: the main
// axis of FlexboxLayoutManager.
package com.google.android.flexbox;

/**
 * The library also has ROW_REVERSE, COLUMN and COLUMN_REVERSE.
 */
public @interface FlexDirection {
    /** Items go left to right, lines top to bottom. */
    int ROW = 0;
}
