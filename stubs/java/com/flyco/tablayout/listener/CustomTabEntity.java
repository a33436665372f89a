// Stand-in for FlycoTabLayout (com.flyco.tablayout), listener.CustomTabEntity: the title and the
// two icons of one CommonTabLayout tab.
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    /** Icon of the current tab; 0 for a tab without icon. */
    @DrawableRes
    int getTabSelectedIcon();

    /** Icon of the other tabs; 0 for a tab without icon. */
    @DrawableRes
    int getTabUnselectedIcon();
}
