/*
 * Empty class with no members.
 */
package com.zalvovan.cliffordapps.util;

public class DialogUtil {
}
