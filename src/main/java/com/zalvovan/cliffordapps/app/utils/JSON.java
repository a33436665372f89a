package com.zalvovan.cliffordapps.app.utils;

/**
 * JSON to list/map conversion: the same helper as hospital.util.JSON (toArrayList, toHashMap).
 */
public class JSON extends com.zalvovan.cliffordapps.hospital.util.JSON {
}
