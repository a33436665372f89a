/*
 * Wraps a single raw HashMap in a Serializable object that offers only a getter and a setter.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import java.io.Serializable;
import java.util.HashMap;

public class CHashMap implements Serializable{
    private HashMap map = new HashMap();

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
