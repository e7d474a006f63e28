/*
 * Wraps a single MLUserModel that is filled from the "data" object of a JSON response.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.MLUserModel;

import org.json.JSONObject;

/** 
* @ClassName: MLUserBean 
 */
public class MLUserBean extends DLBaseBean {
	private static final long serialVersionUID = 5118979098455955272L;
	/**
	 * Null unless the response parses and contains a "data" object. In that case a fresh model
	 * fills itself from that object and is stored here.
	 */
	private MLUserModel user;
	public static MLUserBean parseJson(String json) {
		MLUserBean bean = new MLUserBean();
		JSONObject tempO = bean.parseJsonObject(json);
		if (tempO != null) {
			JSONObject tempData = DLJsonUtil
					.hasAndGetJsonObject(tempO, "data");
			if (tempData != null) {
				MLUserModel tempUser = new MLUserModel();
				tempUser.parseJson(tempData);
				bean.setUser(tempUser);
			}
		}
		return bean;
	}

	public MLUserModel getUser() {
		return user;
	}

	public void setUser(MLUserModel user) {
		this.user = user;
	}

}
