/*
 * Parses a reply into a list of DJStatuteModel rows read from the array at data.list. The text is
 * parsed by the base class, and each object element is filled by the model's own parseJson.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJStatuteModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJStatuteBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private ArrayList<DJStatuteModel> list;

    /**
     * A missing data or data.list leaves list null. An empty array gives an empty list, so callers
     * should handle both cases.
     */
    public static DJStatuteBean parseJson(String json)
    {
        DJStatuteBean bean = new DJStatuteBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                ArrayList<DJStatuteModel> CurrArray = new ArrayList<DJStatuteModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Null results from the helper are skipped, so the list can be shorter than
                    // the array while keeping its order.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJStatuteModel tempCurr = new DJStatuteModel();
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                bean.setList(CurrArray);
            }
        }
        return bean;
    }

    public ArrayList<DJStatuteModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJStatuteModel> list)
    {
        this.list = list;
    }
}
