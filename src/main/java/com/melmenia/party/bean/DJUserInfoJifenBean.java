/*
 * Builds a DJUserInfoJifenBean from a JSON response string by going into the "data" object and
 * turning each object in its "list" array into a DJUserInfoJifenModel, which fills itself from
 * that object. The static parseJson is the only way in, and callers read the result through
 * getList.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJUserInfoJifenModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: DJUserInfoJifenBean 
* @Description: 个人中心纪积分
 */
public class DJUserInfoJifenBean extends DLBaseBean {
	private static final long serialVersionUID = 329325278200475128L;
	/**
	 * Stays null when "data" or its "list" is absent, so callers must tell a null list apart from
	 * an empty one.
	 */
	private ArrayList<DJUserInfoJifenModel> list;

	public static DJUserInfoJifenBean parseJson(String json) {
		DJUserInfoJifenBean bean = new DJUserInfoJifenBean();
		JSONObject tempo = bean.parseJsonObject(json);
		tempo = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
		if (tempo != null) {
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempo, "list");
			if (tempArray != null) {
				ArrayList<DJUserInfoJifenModel> CurrArray = new ArrayList<DJUserInfoJifenModel>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					// Array slots that yield no object are skipped, so a three-element array with
					// one non-object gives a two-element list.
					if (tempTopicO != null) {
						DJUserInfoJifenModel tempCurr = new DJUserInfoJifenModel();
						tempCurr.parseJson(tempTopicO);
						CurrArray.add(tempCurr);
					}
				}
				bean.setList(CurrArray);
			}
		}
		return bean;
	}

	public ArrayList<DJUserInfoJifenModel> getList() {
		return list;
	}

	public void setList(ArrayList<DJUserInfoJifenModel> list) {
		this.list = list;
	}

}
