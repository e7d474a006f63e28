/*
 * Parses a reply into a list of DJMyActivityModel rows read from the array at data.list. The raw
 * text goes through the base class's parseJsonObject, and each object element is passed to the
 * model's own parseJson.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJMyActivityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJMyActivityBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private ArrayList<DJMyActivityModel> list;

    /**
     * Returns a bean whose list is null when data or data.list is absent, and an empty list when
     * the array is present with no elements.
     */
    public static DJMyActivityBean parseJson(String json)
    {
        DJMyActivityBean bean = new DJMyActivityBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                ArrayList<DJMyActivityModel> CurrArray = new ArrayList<DJMyActivityModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements the helper returns as null are skipped, so a five-item array with
                    // two such elements gives three rows.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJMyActivityModel tempCurr = new DJMyActivityModel();
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                bean.setList(CurrArray);
            }
        }
        return bean;
    }

    public ArrayList<DJMyActivityModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJMyActivityModel> list)
    {
        this.list = list;
    }
}
