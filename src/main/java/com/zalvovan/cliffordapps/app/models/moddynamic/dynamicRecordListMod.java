/*
 * Carries the usage history of one ticket order as a list in content, one PageBean per use, with
 * its time and device name both kept as the reply's text.
 */
package com.zalvovan.cliffordapps.app.models.moddynamic;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The uses of one amusement ticket order (amuse getRecordList): when and at which device.
 */
public class dynamicRecordListMod extends PGCommonMod {
    private List<PageBean> content;

    public List<PageBean> getContent() {
        return content;
    }

    public static class PageBean {
        private String use_time;
        private String device_name;

        public String getUse_time() {
            return use_time;
        }

        public String getDevice_name() {
            return device_name;
        }
    }
}
