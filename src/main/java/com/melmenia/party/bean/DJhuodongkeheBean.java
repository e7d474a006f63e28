/*
 * Parses a response that carries "time" and "ratio" strings plus a "list" array of
 * DJDYhuodongModel items, all read from the top-level object. The two strings are set before the
 * array is examined, so they are filled even when "list" is absent. Each array object is parsed by
 * its own new model.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJDYhuodongModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: DJhuodongkeheBean 
* @Description: 活动考核的得分
 */
public class DJhuodongkeheBean extends DLBaseBean {
	private static final long serialVersionUID = 329325278200475128L;
	private String time;
	/**
	 * Stored as the text the response gives; no numeric conversion happens here, so any arithmetic
	 * on it is up to the caller.
	 */
	private String ratio;
	private ArrayList<DJDYhuodongModel> list;

	public static DJhuodongkeheBean parseJson(String json) {
		DJhuodongkeheBean bean = new DJhuodongkeheBean();
		JSONObject tempw = bean.parseJsonObject(json);
		// When parsing fails, time, ratio and list all stay null.
		if (tempw != null) {
			bean.setTime(DLJsonUtil.hasAndGetString(tempw, "time"));
			bean.setRatio(DLJsonUtil.hasAndGetString(tempw, "ratio"));
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempw, "list");
			if (tempArray != null) {
				ArrayList<DJDYhuodongModel> CurrArray = new ArrayList<DJDYhuodongModel>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					// Entries that yield no object are dropped, so list indices need not match
					// positions in the JSON array.
					if (tempTopicO != null) {
						DJDYhuodongModel tempCurr = new DJDYhuodongModel();
						tempCurr.parseJson(tempTopicO);
						CurrArray.add(tempCurr);
					}
				}
				bean.setList(CurrArray);
			}
		}
		return bean;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public ArrayList<DJDYhuodongModel> getList() {
		return list;
	}

	public void setList(ArrayList<DJDYhuodongModel> list) {
		this.list = list;
	}

}
