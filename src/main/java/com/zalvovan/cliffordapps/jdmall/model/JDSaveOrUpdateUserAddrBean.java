/*
 * Reply holder whose content is a plain string, the same shape as JDAddOrUpdateJdCartItems.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/** Reply of jd.spring saveOrUpdateUserAddr / delUserAddr / delJdCartItems: content is a message to show. */
public class JDSaveOrUpdateUserAddrBean extends PGCommonMod {

    private String content;

    public String getContent() {
        return content;
    }
}
