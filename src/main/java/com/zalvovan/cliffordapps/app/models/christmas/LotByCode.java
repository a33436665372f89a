/*
 * Reads the lottery lookup reply, where body wraps a status string and a db.Lot, so one class
 * serves both the reply and the stored record. Callers check status before using lot, which stays
 * null when the reply has none.
 */
package com.zalvovan.cliffordapps.app.models.christmas;

import com.zalvovan.cliffordapps.app.db.Lot;
import com.zalvovan.cliffordapps.app.models.CommonMod;

/**
 * 抽奖活动信息：/outer/homePageInterFace.spring method=getLotByCode 的返回；head.req_no是服务器时间（毫秒）
 */
public class LotByCode extends CommonMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        /**
         * "2"：没有活动
         */
        private String status;
        private Lot lot;

        public String getStatus() {
            return status;
        }

        public Lot getLot() {
            return lot;
        }
    }
}
