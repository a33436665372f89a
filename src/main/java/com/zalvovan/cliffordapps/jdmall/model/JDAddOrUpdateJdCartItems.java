/*
 * Reply holder whose content is a single string beside the shared reply fields of PGCommonMod.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/** Reply of jd.spring addOrUpdateJdCartItems / delJdCartItems: content is the cart item ids (or a message). */
public class JDAddOrUpdateJdCartItems extends PGCommonMod {

    private String content;

    public String getContent() {
        return content;
    }
}
