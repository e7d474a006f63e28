/*
 * Parses a JSON response into a DJUserInfokeBean. It goes through the "data" object to its "list"
 * array and has a new DJUserInfokeModel parse each object found there. The resulting models are
 * exposed through getList.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJUserInfokeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: DJUserInfokeBean 
* @Description: 个人中心积分
 */
public class DJUserInfokeBean extends DLBaseBean {
	private static final long serialVersionUID = 329325278200475128L;
	/**
	 * Null unless the response has both a "data" object and a "list" array inside it.
	 */
	private ArrayList<DJUserInfokeModel> list;

	public static DJUserInfokeBean parseJson(String json) {
		DJUserInfokeBean bean = new DJUserInfokeBean();
		JSONObject tempo = bean.parseJsonObject(json);
		tempo = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
		if (tempo != null) {
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempo, "list");
			if (tempArray != null) {
				ArrayList<DJUserInfokeModel> CurrArray = new ArrayList<DJUserInfokeModel>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					if (tempTopicO != null) {
						DJUserInfokeModel tempCurr = new DJUserInfokeModel();
						tempCurr.parseJson(tempTopicO);
						CurrArray.add(tempCurr);
					}
				}
				// The list is set only after the loop, so an empty "list" array gives an empty,
				// non-null list rather than null.
				bean.setList(CurrArray);
			}
		}
		return bean;
	}

	public ArrayList<DJUserInfokeModel> getList() {
		return list;
	}

	public void setList(ArrayList<DJUserInfokeModel> list) {
		this.list = list;
	}

}
