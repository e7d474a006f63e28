package com.melmenia.party.bean;

/** 
* @ClassName: ZhibuListener 
 */
public interface ZhibuListener {
	/*
	 * 得分的监听器，添加完之后执行
	 */
	public void zhibuSuccess(AssessBean assessBean);
}
