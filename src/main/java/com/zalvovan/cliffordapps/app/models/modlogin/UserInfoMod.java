/*
 * Stores one user's login record in a local table named user through xUtils database annotations,
 * and also inherits CommonMod's members. Each annotated field maps to a column of the same name,
 * with id as the key column. The accessors only read and write fields and do no checking or
 * conversion.
 */
package com.zalvovan.cliffordapps.app.models.modlogin;

import com.zalvovan.cliffordapps.app.models.CommonMod;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class UserInfoMod extends CommonMod {

    /**
     * Marked isId, so xUtils treats this int as the row key; every other column is a String.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "passWord")
    private String passWord;
    @Column(name = "userCode")
    private String userCode;
    @Column(name = "jpushregid")//用户极光注册ID
    private String jpushregid;
    @Column(name = "cityId")
    private String cityId;
    @Column(name = "logoImgUrl")
    private String logoImgUrl;
    @Column(name = "regmobile")
    private String regmobile;
    /**
     * A String, not a boolean; this class does not define which values count as valid.
     */
    @Column(name = "isTelValid")
    private String isTelValid;
    @Column(name = "communityId")
    private String communityId;
    @Column(name = "loginCode")
    private String loginCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getJpushregid() {
        return jpushregid;
    }

    public void setJpushregid(String jpushregid) {
        this.jpushregid = jpushregid;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    public String getRegmobile() {
        return regmobile;
    }

    public void setRegmobile(String regmobile) {
        this.regmobile = regmobile;
    }

    public String getIsTelValid() {
        return isTelValid;
    }

    public void setIsTelValid(String isTelVaild) {
        this.isTelValid = isTelVaild;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }
}
