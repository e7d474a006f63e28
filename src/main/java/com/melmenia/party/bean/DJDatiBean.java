/*
 * Parses a reply into a cent value and a list of DJDatiModel rows, both read from the data object.
 * The text is parsed by the base class, and each array element is filled by the model's own
 * parseJson.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJDatiModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJDatiBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private String cent;
    private ArrayList<DJDatiModel> list;

    /**
     * When data is missing, both fields stay null. When only data.list is missing, cent is still
     * set and list stays null.
     */
    public static DJDatiBean parseJson(String json)
    {
        DJDatiBean bean = new DJDatiBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            bean.setCent(DLJsonUtil.hasAndGetString(tempob, "cent"));
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                ArrayList<DJDatiModel> CurrArray = new ArrayList<DJDatiModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements returned as null by the helper are skipped, so the list size can be
                    // below the array length.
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

    public String getCent()
    {
        return cent;
    }

    public void setCent(String cent)
    {
        this.cent = cent;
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
