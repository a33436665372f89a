/*
 * Callback contract between AddressSelector and whoever hosts it: a finished choice arrives
 * through one of the two methods, and BottomDialog closes itself after either.
 */
package com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector;

import com.zalvovan.cliffordapps.jdmall.model.JDAddrAreaBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;

/** What the area picker reports: four area levels picked in turn, or one saved user address. */
public interface OnAddressSelectedListener {
    /** province, city, county, town; a level the area has none of is null. */
    void onAddressSelected(JDAddrAreaBean.ContentBean province, JDAddrAreaBean.ContentBean city,
                           JDAddrAreaBean.ContentBean county, JDAddrAreaBean.ContentBean town);

    /**
     * Called instead of onAddressSelected when a saved address is picked from the list shown
     * first.
     */
    void onUserAddressSelected(JDUserAddressBean.ContentBean userAddress);
}
