/*
 * Turns a JSON response into a list of Baifenshai entries. It reads the "list" array directly from
 * the top-level object, with no "data" wrapper, and hands each array object to a new Baifenshai to
 * parse itself.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.Baifenshai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: DJdangyuankaoheBean 
* @Description: 党员考核的
 */
public class DJdangyuankaoheBean extends DLBaseBean {
	private static final long serialVersionUID = 329325278200475128L;
	/**
	 * Null when the response or its "list" is missing. Empty when the array is present but holds
	 * no usable objects.
	 */
	private ArrayList<Baifenshai> list;

	public static DJdangyuankaoheBean parseJson(String json) {
		DJdangyuankaoheBean bean = new DJdangyuankaoheBean();
		JSONObject tempw = bean.parseJsonObject(json);
		if (tempw != null) {
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempw, "list");
			if (tempArray != null) {
				ArrayList<Baifenshai> CurrArray = new ArrayList<Baifenshai>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					// Non-object entries are dropped, so list positions need not match positions
					// in the JSON array.
					if (tempTopicO != null) {
						Baifenshai tempCurr = new Baifenshai();
						tempCurr.parseJson(tempTopicO);
						CurrArray.add(tempCurr);
					}
				}
				bean.setList(CurrArray);
			}
		}
		return bean;
	}

	public ArrayList<Baifenshai> getList() {
		return list;
	}

	public void setList(ArrayList<Baifenshai> list) {
		this.list = list;
	}

}
