/*
 * Builds a LunBoTuBean whose list comes from a top-level "data" array. This differs from the beans
 * that treat "data" as an object holding "list". Each object in that array becomes a LunBoTuModel
 * that parses itself.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.LunBoTuModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LunBoTuBean extends DLBaseBean {
	private static final long serialVersionUID = 1329785090996204877L;
	/**
	 * Capitalised field name, reached only through getList and setList. It stays null if
	 * hasAndGetJsonArray finds no "data" array.
	 */
	private ArrayList<LunBoTuModel> List;

	public static LunBoTuBean parseJson(String json) {
		LunBoTuBean bean = new LunBoTuBean();
		JSONObject tempw = bean.parseJsonObject(json);
		if (tempw != null) {
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempw, "data");
			if (tempArray != null) {
				ArrayList<LunBoTuModel> CurrArray = new ArrayList<LunBoTuModel>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					if (tempTopicO != null) {
						LunBoTuModel tempCurr = new LunBoTuModel();
						tempCurr.parseJson(tempTopicO);
						CurrArray.add(tempCurr);
					}
				}
				// An empty "data" array still sets an empty list here.
				bean.setList(CurrArray);
			}
		}
		return bean;
	}
	public ArrayList<LunBoTuModel> getList() {
		return List;
	}

	public void setList(ArrayList<LunBoTuModel> list) {
		List = list;
	}

}
