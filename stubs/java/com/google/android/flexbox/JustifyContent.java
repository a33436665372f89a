// Stand-in for Google flexbox-layout 1.0.x (support-library flavour), JustifyContent: where
// FlexboxLayoutManager puts the free room of a line.
package com.google.android.flexbox;

public @interface JustifyContent {
    /** Items are packed at the start of the line; the free room stays at its end. */
    int FLEX_START = 0;
}
