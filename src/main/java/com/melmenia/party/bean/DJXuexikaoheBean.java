/*
 * Parses a paged response of DJXuexikaoheModel rows. Unlike the user-info beans, it reads "time",
 * "offset", "has_more" and "list" straight from the top-level object, with no "data" wrapper. Each
 * object in "list" parses itself into a model, while offset and has_more are kept as the raw
 * values given.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJXuexikaoheModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: DJXuexikaoheBean 
* @Description: 党员学习考核的得分
 */
public class DJXuexikaoheBean extends DLBaseBean {
	private static final long serialVersionUID = 329325278200475128L;
	private String time;
	private String offset;
	/**
	 * Raw integer flag; MLXlitsviewModel.setHas_more takes the same int form and treats only 1 as
	 * true.
	 */
	private int has_more;
	private ArrayList<DJXuexikaoheModel> list;

	public static DJXuexikaoheBean parseJson(String json) {
		DJXuexikaoheBean bean = new DJXuexikaoheBean();
		JSONObject tempw = bean.parseJsonObject(json);
		// If the response cannot be parsed into an object, every field keeps its Java default:
		// time and offset null, has_more 0 and list null.
		if (tempw != null) {
			bean.setTime(DLJsonUtil.hasAndGetString(tempw, "time"));
			bean.setOffset(DLJsonUtil.hasAndGetString(tempw, "offset"));
			bean.setHas_more(DLJsonUtil.hasAndGetInt(tempw, "has_more"));

			// The scalar fields above are set before the array is read, so they are filled even
			// when "list" is absent.
			JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempw, "list");
			if (tempArray != null) {
				ArrayList<DJXuexikaoheModel> CurrArray = new ArrayList<DJXuexikaoheModel>();
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject tempTopicO = DLJsonUtil
							.hasAndGetJsonObjectFromJsonArray(tempArray, i);
					if (tempTopicO != null) {
						DJXuexikaoheModel tempCurr = new DJXuexikaoheModel();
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

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public int getHas_more() {
		return has_more;
	}

	public void setHas_more(int has_more) {
		this.has_more = has_more;
	}

	public ArrayList<DJXuexikaoheModel> getList() {
		return list;
	}

	public void setList(ArrayList<DJXuexikaoheModel> list) {
		this.list = list;
	}

}
