/*
 * Carries the plate numbers the user has used before, each in its own DataBean with a single
 * car_no; data is null when the reply has none, so check it before iterating.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The user's earlier plate numbers: content.data[].car_no.
 */
public class CarNoListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String car_no;

            public String getCar_no() {
                return car_no;
            }
        }
    }
}
