/*
 * Read-only holder of the mall home reply: the common header comes from CommonMod and the page
 * data sits in Body. No field is assigned here, so body and both lists stay null when the reply
 * omits them; check before iterating.
 */
package com.zalvovan.cliffordapps.app.models.modmall;

import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.models.common.DymTemplate;
import com.zalvovan.cliffordapps.app.models.common.SpecialSell;

import java.util.List;

/**
 * The mall home page (getShopPageData): head.status "1" = ok; body holds the template blocks and
 * the special-price goods.
 */
public class MallMainMod extends CommonMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private List<DymTemplate> dymTemplate;
        private List<SpecialSell> specialSell;

        public List<DymTemplate> getDymTemplate() {
            return dymTemplate;
        }

        public List<SpecialSell> getSpecialSell() {
            return specialSell;
        }
    }
}
