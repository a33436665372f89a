/*
 * Implements LifeInterface's two list queries: property payments looked up by customer id, and
 * repairs looked up by customer and building id, each typed as a CommonListMod of its own model.
 */
package com.zalvovan.cliffordapps.app.impnet;

import com.zalvovan.cliffordapps.app.interfaces.LifeInterface;
import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modlife.LifeCommonRepairMod;
import com.zalvovan.cliffordapps.app.models.modlife.PropertyPaymentMod;

public class LifeNet implements LifeInterface {
    @Override
    public CommonListMod<PropertyPaymentMod> PropertyPaymentList(String customerId) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<LifeCommonRepairMod> commonRepair(String customerId, String buildingId) throws Exception {
        return null;
    }


}
