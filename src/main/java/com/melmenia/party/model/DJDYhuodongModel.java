package com.melmenia.party.model;

/**
 * 活动考核的一条：/api/assess/huodong 的 list[]，与“我的活动”同样的键
 */
public class DJDYhuodongModel extends DJMyActivityModel {
}
