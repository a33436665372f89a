/*
 * Holds app-wide settings in public fields and writes each change through to the "globals" store
 * obtained from $.getSP. Each setter first saves the value with edit().put...().commit() under a
 * key spelled like its field, then updates the field. The exception is setIkeyGuide, which only
 * changes memory. Nothing here reads the store back, so the fields start at their declared
 * defaults.
 */
package com.zalvovan.cliffordapps.app.models.common;

import com.zalvovan.cliffordapps.app.utils.$;

/**
 * 全局缓存 存在SharedPreferences
 */
public class Globals {

	/****************************************************************************************************/
	/**
	 * ic门禁卡卡号
	 */
	public String icCardNum = "";

	public String getIcCardNum() {
		return this.icCardNum;
	}

	public void setIcCardNum(String icCardNum) {
		// The write happens before the field update, so if it throws the field keeps its old
		// value; commit()'s return value is ignored.
		$.getSP("globals").edit().putString("icCardNum", icCardNum).commit();
		this.icCardNum = icCardNum;
	}

	/****************************************************************************************************/
	/**
	 * 门禁卡使用向导
	 */
	public boolean isIkeyGuide = false;

	public boolean isIkeyGuide() {
		return this.isIkeyGuide;
	}

	public void setIsIkeyGuide(boolean isIkeyGuide) {
		$.getSP("globals").edit().putBoolean("isIkeyGuide", isIkeyGuide).commit();
		this.isIkeyGuide = isIkeyGuide;
	}

	/****************************************************************************************************/
	/**
	 * 门禁开门声音
	 */
	public boolean ikeySoundEnabled = false;

	public boolean isIkeySoundEnabled() {
		return this.ikeySoundEnabled;
	}

	public void setIkeySoundEnabled(boolean voiceStateOK) {
		$.getSP("globals").edit().putBoolean("ikeySoundEnabled", voiceStateOK).commit();
		this.ikeySoundEnabled = voiceStateOK;
	}

	/****************************************************************************************************/
	/**
	 * 门禁卡使用向导版本
	 */
	public int lastVersionCode = -1;

	/**
	 * Unlike setIsIkeyGuide, this writes nothing to the store, so the change exists only in this
	 * object.
	 */
	public void setIkeyGuide(boolean isIkeyGuide) {
		this.isIkeyGuide = isIkeyGuide;
	}

	public int getLastVersionCode() {
		return this.lastVersionCode;
	}

	/**
	 * lastVersionCode starts at -1 until this setter runs, so -1 marks a value never set in this
	 * object.
	 */
	public void setLastVersionCode(int lastVersionCode) {
		$.getSP("globals").edit().putInt("lastVersionCode", lastVersionCode).commit();
		this.lastVersionCode = lastVersionCode;
	}

	/****************************************************************************************************/
	/**
	 * 小区ID
	 */
	public int communityId = 0;

	public int getCommunityId() {
		return this.communityId;
	}

	public void setCommunityId(int communityId) {
		$.getSP("globals").edit().putInt("communityId", communityId).commit();
		this.communityId = communityId;
	}

	/****************************************************************************************************/
	/**
	 * 小区名称
	 */
	public String communityName = "";

	public String getCommunityName() {
		return this.communityName;
	}

	public void setCommunityName(String communityName) {
		$.getSP("globals").edit().putString("communityName", communityName).commit();
		this.communityName = communityName;
	}
}
