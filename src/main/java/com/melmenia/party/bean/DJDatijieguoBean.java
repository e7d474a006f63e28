/*
 * Parses a result reply that pairs summary values with a list of rows. score, count and duicount
 * are read as strings from the top-level list object, and its content array becomes a list of
 * DJDatiModel, the same row type DJDatiBean uses. The root key here is list, not data, and list is
 * an object.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJDatiModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJDatijieguoBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private String score;
    private String count;
    private String duicount;
    private ArrayList<DJDatiModel> list;

    /**
     * Returns a bean with all four fields null when the list object is absent. A missing content
     * array leaves only list null, with the three summary strings still set.
     */
    public static DJDatijieguoBean parseJson(String json)
    {
        DJDatijieguoBean bean = new DJDatijieguoBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "list");
        if (tempob != null)
        {
            bean.setScore(DLJsonUtil.hasAndGetString(tempob, "score"));
            bean.setCount(DLJsonUtil.hasAndGetString(tempob, "count"));
            bean.setDuicount(DLJsonUtil.hasAndGetString(tempob, "duicount"));
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "content");
            if (tempArray != null)
            {
                // Each call builds its own list, and an empty content array yields an empty list
                // rather than null.
                ArrayList<DJDatiModel> CurrArray = new ArrayList<DJDatiModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements for which the helper returns null are skipped, so a four-item array
                    // with one such element gives three rows.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJDatiModel tempCurr = new DJDatiModel();
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                bean.setList(CurrArray);
            }
        }
        return bean;
    }

    public String getScore()
    {
        return score;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getCount()
    {
        return count;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public String getDuicount()
    {
        return duicount;
    }

    public void setDuicount(String duicount)
    {
        this.duicount = duicount;
    }

    public ArrayList<DJDatiModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJDatiModel> list)
    {
        this.list = list;
    }
}
