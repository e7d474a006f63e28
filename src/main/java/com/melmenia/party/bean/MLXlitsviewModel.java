/*
 * Holds paging state for a list that supports refresh and load-more. It keeps a start position,
 * two in-progress flags and whether more data exists. Both flags start false.
 */
package com.melmenia.party.bean;

import com.melmenia.party.model.DLBaseModel;

/**
 * listview加载更多的数据实体类
 * @ClassName: MLXlitsviewModel 
 */
public class MLXlitsviewModel extends DLBaseModel{
	private static final long serialVersionUID = -3395077308871929357L;
	private boolean isRefresh = false;//刷新标志
	private boolean isLoaingMore = false;//正在加载更多标志
	/**
	 * Kept as a string and set only through the constructor or setStart.
	 */
	private String start;//开始的位数
	private boolean has_more;//是否还有更多数据

	public MLXlitsviewModel(String start) {
		this.start = start;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public boolean isLoaingMore() {
		return isLoaingMore;
	}

	public void setLoaingMore(boolean isLoaingMore) {
		this.isLoaingMore = isLoaingMore;
	}

	public boolean isHas_more() {
		return has_more;
	}

	/**
	 * Turns an integer flag into a boolean: only 1 gives true, so 0, 2 or -1 all give false.
	 */
	public void setHas_more(int shuzi) {
		if (shuzi == 1) {
			this.has_more = true;
		} else {
			this.has_more = false;
		}
	}

}
