/*
 * Holds one property payment bill: an id, a date and a total amount. Management, water,
 * electricity and sewage each have an amount, a usage and a unit, and there is also an other
 * amount with no usage or unit. Every setter returns this, so a bill can be built in one chain.
 * All values are Strings with no parsing or checks, and unset fields read as null.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

public class PropertyPaymentMod {

    private String id;
    private String date;
    /**
     * allMoney is stored as given, and no method adds up managerMoney, waterMoney, electricMoney,
     * sewageMoney and otherMoney. A caller that wants them to agree must set it itself: for
     * example, 100 + 30 + 20 + 10 + 5 gives "165".
     */
    private String allMoney;
    private String managerMoney;
    private String waterMoney;
    private String electricMoney;
    private String sewageMoney;
    private String otherMoney;
    /**
     * Each category has a Use string and a Unit string next to its Money string; this class never
     * relates the three, so any calculation between them is left to the caller.
     */
    private String managerUse;
    private String waterUse;
    private String electricUse;
    private String sewageUse;
    private String managerUnit;
    private String waterUnit;
    private String electricUnit;
    private String sewageUnit;

    public String getId() {
        return id;
    }

    /**
     * Returns this so calls chain. For example, new
     * PropertyPaymentMod().setId("7").setDate(d).setAllMoney("165") yields one object with all
     * three set, because each call in the chain acts on the same instance.
     */
    public PropertyPaymentMod setId(String id) {
        this.id = id;
        return this;
    }

    public String getDate() {
        return date;
    }

    public PropertyPaymentMod setDate(String date) {
        this.date = date;
        return this;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public PropertyPaymentMod setAllMoney(String allMoney) {
        this.allMoney = allMoney;
        return this;
    }

    public String getManagerMoney() {
        return managerMoney;
    }

    public String getWaterMoney() {
        return waterMoney;
    }

    public String getElectricMoney() {
        return electricMoney;
    }

    public String getSewageMoney() {
        return sewageMoney;
    }

    public String getOtherMoney() {
        return otherMoney;
    }

    public String getManagerUse() {
        return managerUse;
    }

    public String getWaterUse() {
        return waterUse;
    }

    public String getElectricUse() {
        return electricUse;
    }

    public String getSewageUse() {
        return sewageUse;
    }

    public String getManagerUnit() {
        return managerUnit;
    }

    public String getWaterUnit() {
        return waterUnit;
    }

    public String getElectricUnit() {
        return electricUnit;
    }

    public String getSewageUnit() {
        return sewageUnit;
    }

    public PropertyPaymentMod setManagerMoney(String managerMoney) {
        this.managerMoney = managerMoney;
        return this;
    }

    public PropertyPaymentMod setWaterMoney(String waterMoney) {
        this.waterMoney = waterMoney;
        return this;
    }

    public PropertyPaymentMod setElectricMoney(String electricMoney) {
        this.electricMoney = electricMoney;
        return this;
    }

    public PropertyPaymentMod setSewageMoney(String sewageMoney) {
        this.sewageMoney = sewageMoney;
        return this;
    }

    public PropertyPaymentMod setOtherMoney(String otherMoney) {
        this.otherMoney = otherMoney;
        return this;
    }

    public PropertyPaymentMod setManagerUse(String managerUse) {
        this.managerUse = managerUse;
        return this;
    }

    public PropertyPaymentMod setWaterUse(String waterUse) {
        this.waterUse = waterUse;
        return this;
    }

    public PropertyPaymentMod setElectricUse(String electricUse) {
        this.electricUse = electricUse;
        return this;
    }

    public PropertyPaymentMod setSewageUse(String sewageUse) {
        this.sewageUse = sewageUse;
        return this;
    }

    public PropertyPaymentMod setManagerUnit(String managerUnit) {
        this.managerUnit = managerUnit;
        return this;
    }

    public PropertyPaymentMod setWaterUnit(String waterUnit) {
        this.waterUnit = waterUnit;
        return this;
    }

    public PropertyPaymentMod setElectricUnit(String electricUnit) {
        this.electricUnit = electricUnit;
        return this;
    }

    public PropertyPaymentMod setSewageUnit(String sewageUnit) {
        this.sewageUnit = sewageUnit;
        return this;
    }
}
