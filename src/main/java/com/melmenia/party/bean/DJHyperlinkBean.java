/*
 * Parses a reply into a list of DJHyperlinkModel rows taken from the array at data.list. The text
 * is parsed through the base class, and each object element is filled by the model's own
 * parseJson.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJHyperlinkModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJHyperlinkBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private ArrayList<DJHyperlinkModel> list;

    /**
     * list stays null if data or data.list is missing, and is empty when the array exists with no
     * elements.
     */
    public static DJHyperlinkBean parseJson(String json)
    {
        DJHyperlinkBean bean = new DJHyperlinkBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                ArrayList<DJHyperlinkModel> CurrArray = new ArrayList<DJHyperlinkModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements the helper returns as null are dropped, so the list may be shorter
                    // than the array; kept rows stay in the array's order.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJHyperlinkModel tempCurr = new DJHyperlinkModel();
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                bean.setList(CurrArray);
            }
        }
        return bean;
    }

    public ArrayList<DJHyperlinkModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJHyperlinkModel> list)
    {
        this.list = list;
    }
}
