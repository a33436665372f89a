/*
 * Declares the single home-page query, typed as a CommonListMod of HomeMainMod, which may throw
 * any Exception.
 */
package com.zalvovan.cliffordapps.app.interfaces;

import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modhome.HomeMainMod;

public interface HomeInterface  {
    //首页全部信息
    CommonListMod<HomeMainMod> getAll() throws Exception;
}
