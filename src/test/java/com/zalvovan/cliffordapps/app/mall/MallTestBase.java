/*
 * Base for the mall tests: one backend for each test class with the seeded user logged in, and
 * requests counted by their method parameter.
 */
package com.zalvovan.cliffordapps.app.mall;

import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

/** The mall tests: the stand-in backend for a test class and the seeded user 13800138000/123456 logged in. */
public abstract class MallTestBase extends StandInJobTest {
    protected MallTestBase() {
        super(StandIn.PER_CLASS, Seen.SHOWN, 40, 0);
    }

    /**
     * Matches by substring, so a method name that prefixes another would count both.
     */
    protected static int count(String method) {
        return (int) requestsWith("method=" + method);
    }
}
