package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;

import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyFeeMod;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业缴费支付工具: pays the chosen months of a property bill. The pay flow is BusTicketPayTool's:
 * the order is made on the server (appToSavePropertyOrder) once the pay type is chosen, and a pay
 * type with a service rate is confirmed first.
 */

public class PropertyPayTool extends BusTicketPayTool {


    private String bindId;
    private String months;

    /**
     * @param monthFees the fee of each month paid
     * @param months    how many months are paid
     */
    public PropertyPayTool(Context context, ArrayList<String> monthFees, String bindId, String months, List<PropertyFeeMod.ContentBean.payTypeBean> payTypeListBeen) {
        super(context, sum(monthFees), bindId, null, payTypeListBeen);
        this.bindId = bindId;
        this.months = months;
        orderType = PROPERTY;
    }

    private static String sum(ArrayList<String> monthFees) {
        String total = "0";
        for (String fee : monthFees) {
            total = DecimalTool.add(total, fee);
        }
        return total;
    }

    @Override
    protected String orderCount() {
        return months;
    }

    /***
     * 创建APP支付的公共订单-物业拿订单
     */
    @Override
    protected $.PGHttpParams orderParams(String payKey) {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=appToSavePropertyOrder");
        params.addBodyParameter("bindId", bindId);
        params.addBodyParameter("payKey", payKey);
        params.addBodyParameter("months", months);
        return params;
    }


}
