/*
 * Answers HomeInterface's home-page request by returning whatever CommonListMod of HomeMainMod the
 * homeAllData field holds, with no loading or copying.
 */
package com.zalvovan.cliffordapps.app.impnet;

import com.zalvovan.cliffordapps.app.interfaces.HomeInterface;
import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modhome.HomeMainMod;

public class HomeNet implements HomeInterface {

    private CommonListMod<HomeMainMod> homeAllData;

    @Override
    public CommonListMod<HomeMainMod> getAll() throws Exception {
        return homeAllData;
    }
}
