/*
 * Extracts the "uptoken" string from the top-level object of a JSON response.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

public class TokenBean extends DLBaseBean {
	private static final long serialVersionUID = 1329785090996204877L;
	/**
	 * Left null when the response cannot be parsed into an object. Otherwise it holds whatever
	 * hasAndGetString returns for "uptoken".
	 */
	private String uptoken;
	public static TokenBean parseJson(String json) {
		TokenBean bean = new TokenBean();
		JSONObject tempw = bean.parseJsonObject(json);
		if (tempw != null) {
			bean.setUptoken(DLJsonUtil.hasAndGetString(tempw, "uptoken"));

		}
		return bean;
	}
	public String getUptoken() {
		return uptoken;
	}
	public void setUptoken(String uptoken) {
		this.uptoken = uptoken;
	}

}
