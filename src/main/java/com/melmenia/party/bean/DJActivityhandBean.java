/*
 * Parses a reply into a list of DJActivityhandModel rows. The text goes through the base class's
 * parseJsonObject, then the array at data.list is walked in order. Each object element is filled
 * by the model's own parseJson.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJActivityhandModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJActivityhandBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private ArrayList<DJActivityhandModel> list;

    /**
     * Returns a bean whose list is null when data or data.list is missing, and empty when the
     * array is present but has no elements.
     */
    public static DJActivityhandBean parseJson(String json)
    {
        DJActivityhandBean bean = new DJActivityhandBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                ArrayList<DJActivityhandModel> CurrArray = new ArrayList<DJActivityhandModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements the helper returns as null are skipped rather than added, so the
                    // list may be shorter than the array.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJActivityhandModel tempCurr = new DJActivityhandModel();
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                bean.setList(CurrArray);
            }
        }
        return bean;
    }

    public ArrayList<DJActivityhandModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJActivityhandModel> list)
    {
        this.list = list;
    }
}
