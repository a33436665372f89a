/*
 * A read-only holder with six String fields that Gson fills by matching field names to JSON keys.
 * Every value stays text as received, so callers must parse it before doing any time or numeric
 * work on it.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 校车详情 (campus/getSchoolbusDetial, Gson).
 */
public class CarMsgBean {
    private String name;
    private String start;
    private String end;
    private String running;
    private String goway;
    private String backway;

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRunning() {
        return running;
    }

    public String getGoway() {
        return goway;
    }

    public String getBackway() {
        return backway;
    }
}
