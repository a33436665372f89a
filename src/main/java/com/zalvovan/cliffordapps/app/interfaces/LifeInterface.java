/*
 * Declares the life-services queries: property payments looked up by customer id, and repair
 * records looked up by customer and building id, each free to throw any checked Exception.
 */
package com.zalvovan.cliffordapps.app.interfaces;

import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modlife.LifeCommonRepairMod;
import com.zalvovan.cliffordapps.app.models.modlife.PropertyPaymentMod;

public interface LifeInterface {
    /**
     * 物业缴费
     */
    CommonListMod<PropertyPaymentMod> PropertyPaymentList(String customerId) throws Exception;

    /**
     * 维修保养
     */
    CommonListMod<LifeCommonRepairMod> commonRepair(String customerId, String buildingId) throws Exception;



}
