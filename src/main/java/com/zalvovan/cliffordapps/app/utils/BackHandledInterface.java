/*
 * Callback through which a started BackHandledFragment registers itself with its host.
 */
package com.zalvovan.cliffordapps.app.utils;

public interface BackHandledInterface {

    public void setSelectedFragment(BackHandledFragment backHandledFragment);

}
