/*
 * Keeps an in-memory set of strings stored under one SPTool key. The set is loaded into a lazily
 * created singleton on first access. Callers change the live set returned by getHistoryCacheNoSet,
 * and the changes are persisted only when save() is called.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import com.zalvovan.cliffordapps.jdmall.util.SPTool;

import java.util.HashSet;
import java.util.Set;

public class JDHistoryCacheNoSetManager {

    private static final String historyNotSelectedKey = "JDShoppingCartsNotSelected";
    private static JDHistoryCacheNoSetManager jdHistoryCacheNoSetManager;

    /**
     * Double-checked creation. init() runs inside the lock, so the first caller gets a set that is
     * already loaded.
     */
    public static JDHistoryCacheNoSetManager instance() {
        if (null == jdHistoryCacheNoSetManager) {
            synchronized (JDHistoryCacheNoSetManager.class) {
                if (null != jdHistoryCacheNoSetManager) {
                    return jdHistoryCacheNoSetManager;
                }
                jdHistoryCacheNoSetManager = new JDHistoryCacheNoSetManager();
                jdHistoryCacheNoSetManager.init();
            }
        }
        return jdHistoryCacheNoSetManager;
    }

    private Set<String> historyCacheNoSet = new HashSet<>();

    public void init() {
        // Loads from storage only while the set is empty. Repeated calls therefore do not
        // overwrite changes made in memory.
        if (historyCacheNoSet.size() == 0) {
            Set<String> set = new HashSet<>(SPTool.getInstance().getStringSet(historyNotSelectedKey));// 历史遗留未选择的商品。
            historyCacheNoSet.addAll(set);
        }
    }

    public Set<String> getHistoryCacheNoSet() {
        return historyCacheNoSet;
    }

    /**
     * Writes the whole current set under the key, replacing what was stored before.
     */
    public void save() {
        SPTool.getInstance().put(historyNotSelectedKey,historyCacheNoSet);
    }
}
