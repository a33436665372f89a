/*
 * Holds the list of pet circle topic tags directly as content, with no paging wrapper.
 */
package com.zalvovan.cliffordapps.app.models.modlife.petCircle;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The pet circle topic tags (t_id, t_name).
 */
public class PetCircleTypeMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * t_id is also carried by the post detail bean, so a post's topic can be matched against an
     * entry here.
     */
    public static class ContentBean {
        private String t_id;
        private String t_name;

        public String getT_id() {
            return t_id;
        }

        public String getT_name() {
            return t_name;
        }
    }
}
