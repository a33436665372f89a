/*
 * Immutable pair of a category id and the typed words, both set once by the constructor.
 */
package com.zalvovan.cliffordapps.jdmall.model;

/** One search in the search screen's history stack: the category and the typed words. */
public class JDSearchKeyBean {

    /**
     * Either may be null; nothing here checks.
     */
    private String classId;
    private String keyWord;

    public JDSearchKeyBean(String classId, String keyWord) {
        this.classId = classId;
        this.keyWord = keyWord;
    }

    public String getClassId() {
        return classId;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
