// Stand-in for Google flexbox-layout 1.0.x (support-library flavour), FlexWrap: whether
// FlexboxLayoutManager breaks items into several lines.
package com.google.android.flexbox;

/**
 * The library also has WRAP_REVERSE.
 */
public @interface FlexWrap {
    /** One line; items shrink to fit it. */
    int NOWRAP = 0;
    /** A new line starts when the next item does not fit. */
    int WRAP = 1;
}
