/*
 * Pairs two strings, column and column_text, each read and written independently through its own
 * getter and setter with no checks.
 */
package com.zalvovan.education.home.school.bean;

public class PaymentBean {
    private String column;
    private String column_text;

    public String getColumn_text() {
        return column_text;
    }

    public void setColumn_text(String column_text) {
        this.column_text = column_text;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }
}
