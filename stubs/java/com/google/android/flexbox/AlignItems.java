// Stand-in for Google flexbox-layout 1.0.x (support-library flavour), AlignItems: how
// FlexboxLayoutManager sizes items across a line.
package com.google.android.flexbox;

/**
 * The library also has FLEX_START, FLEX_END, CENTER and BASELINE.
 */
public @interface AlignItems {
    /** Items without a fixed height take the height of their line. */
    int STRETCH = 4;
}
