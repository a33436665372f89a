/*
 * Maps rows of the "lot" table for the xUtils database layer, with each annotated field stored as
 * one column. Every column except the id holds a string, including the dates and the state values,
 * so parsing or comparing them is left to callers. The column fields are public and also have
 * getters and setters, so both access paths read and write the same values.
 */
package com.zalvovan.cliffordapps.app.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "lot")
public class Lot {

    /**
     * isId marks this column as the primary key. It is the only private field, reachable only
     * through getId and setId.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "lot_code")
    public String lot_code;
    @Column(name = "lot_name")
    public String lot_name;
    @Column(name = "appear")
    public String appear;
    @Column(name = "start_date")
    public String start_date;
    @Column(name = "end_date")
    public String end_date;
    @Column(name = "expired_state")
    public String expired_state;
    @Column(name = "hasWallet")
    public String hasWallet;
    @Column(name = "lot_type")
    public String lot_type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLot_code() {
        return lot_code;
    }

    public void setLot_code(String lot_code) {
        this.lot_code = lot_code;
    }

    public String getLot_name() {
        return lot_name;
    }

    public void setLot_name(String lot_name) {
        this.lot_name = lot_name;
    }

    public String getAppear() {
        return appear;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getExpired_state() {
        return expired_state;
    }

    public void setExpired_state(String expired_state) {
        this.expired_state = expired_state;
    }

    public String getHasWallet() {
        return hasWallet;
    }

    public void setHasWallet(String hasWallet) {
        this.hasWallet = hasWallet;
    }

    public String getLot_type() {
        return lot_type;
    }

    public void setLot_type(String lot_type) {
        this.lot_type = lot_type;
    }
}
