/*
 * Holds one record of the fields listed below as plain Strings. A record is built either empty
 * through the no-argument constructor or from fourteen values through the full constructor, then
 * read and changed through getters and setters. Nothing is parsed or validated: times, counts,
 * phone numbers and status are kept exactly as given, and toString joins most fields into one line
 * of text.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 校车实体类
 */
public class SchoolCarBean {
    /**
     * 数据ID
     */
    private String id;
    /**
     * 车牌号
     */
    private String number;
    /**
     * 学校ID
     */
    private String sid;
    /**
     * 司机姓名
     */
    private String driver_name;
    /**
     * 司机联系方式
     */
    private String driver_phone;
    /**
     * 路线
     */
    private String way;
    /**
     * 班车去程上车时间
     */
    private String am_start_time;
    /**
     * 班车去程下车时间
     */
    private String am_back_time;
    /**
     * 班车返程上车时间
     */
    private String pm_start_time;
    /**
     * 班车返程下车时间
     */
    private String pm_back_time;
    /**
     * 添加时间
     */
    private String add_time;
    /**
     * 核载人数
     */
    private String people;
    /**
     * 发车状态
     */
    private String status;
    /**
     * 校车图片地址
     */
    private String path;
    /**
     * 校车图标
     */
    private String bus_icon;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public SchoolCarBean() {
    }

    /**
     * Takes every field except bus_icon, in declaration order, so bus_icon stays null for
     * instances built this way.
     */
    public SchoolCarBean(String id, String number, String sid, String driver_name, String driver_phone,
                         String way, String am_start_time, String am_back_time, String pm_start_time,
                         String pm_back_time, String add_time, String people, String status, String path) {
        this.id = id;
        this.number = number;
        this.sid = sid;
        this.driver_name = driver_name;
        this.driver_phone = driver_phone;
        this.way = way;
        this.am_start_time = am_start_time;
        this.am_back_time = am_back_time;
        this.pm_start_time = pm_start_time;
        this.pm_back_time = pm_back_time;
        this.add_time = add_time;
        this.people = people;
        this.status = status;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    /**
     * The four time values are stored and returned as unparsed strings, so their format and
     * ordering are whatever the supplier gave.
     */
    public String getAm_start_time() {
        return am_start_time;
    }

    public void setAm_start_time(String am_start_time) {
        this.am_start_time = am_start_time;
    }

    public String getAm_back_time() {
        return am_back_time;
    }

    public void setAm_back_time(String am_back_time) {
        this.am_back_time = am_back_time;
    }

    public String getPm_start_time() {
        return pm_start_time;
    }

    public void setPm_start_time(String pm_start_time) {
        this.pm_start_time = pm_start_time;
    }

    public String getPm_back_time() {
        return pm_back_time;
    }

    public void setPm_back_time(String pm_back_time) {
        this.pm_back_time = pm_back_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Returned as a String, so a caller doing arithmetic on this value must parse it and handle
     * non-numeric text itself.
     */
    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    /**
     * status is free text here and no set of allowed values is enforced, so any check against
     * specific values happens in callers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * No setter or constructor in this class assigns bus_icon, so through these methods it reads
     * as null.
     */
    public String getBus_icon() {
        return bus_icon;
    }

    public String getPath() {
        return path;
    }

    /**
     * Unlike bus_icon, path is set by the full constructor and by this setter.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Lists the fields from id through status. path and bus_icon are not included, so two
     * instances that differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        return "SchoolCarBean [id=" + id + ", number=" + number + ", sid=" + sid
                + ", driver_name=" + driver_name + ", driver_phone="
                + driver_phone + ", way=" + way + ", am_start_time="
                + am_start_time + ", am_back_time=" + am_back_time
                + ", pm_start_time=" + pm_start_time + ", pm_back_time="
                + pm_back_time + ", add_time=" + add_time + ", people="
                + people + ", status=" + status + "]";
    }
}
