/*
 * Holder for the carousel's picture list that is passed to Banner.setData; the list is stored and
 * returned as given.
 */
package com.melmenia.party.view.banner.internal;

import com.melmenia.party.model.LunBoTuModel;

import java.util.List;

/**
 * 轮播图的数据
 */
public class BannerData {

    private List<LunBoTuModel> datas;

    public List<LunBoTuModel> getDatas() {
        return datas;
    }

    public void setDatas(List<LunBoTuModel> datas) {
        this.datas = datas;
    }
}
