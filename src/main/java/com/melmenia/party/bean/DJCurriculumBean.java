/*
 * Parses a paged reply into a bean. The paging values offset and has_more come from the data
 * object, while type, type1, id and the rows come from a nested object at data.list. The rows are
 * the array data.list.content, and each object element is filled by DJCurriculumModel's own
 * parseJson. Here list is an object, not an array, so the row array sits one level deeper than in
 * the sibling beans.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJCurriculumModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJCurriculumBean extends DLBaseBean
{
    private static final long serialVersionUID = 2579836397846341071L;
    private String offset;
    /**
     * Held as an int read with hasAndGetInt, unlike the string fields. DJGridViewLoad.setHas_more
     * takes such an int and treats only 1 as true.
     */
    private int has_more;
    private String type;
    private String type1;
    private String id;
    private ArrayList<DJCurriculumModel> list;

    public static DJCurriculumBean parseJson(String json)
    {
        DJCurriculumBean bean = new DJCurriculumBean();
        JSONObject tempo = bean.parseJsonObject(json);
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            bean.setOffset(DLJsonUtil.hasAndGetString(tempob, "offset"));
            bean.setHas_more(DLJsonUtil.hasAndGetInt(tempob, "has_more"));
            // If data.list is missing, type, type1, id and list all stay null, while offset and
            // has_more have already been set.
            JSONObject tempData = DLJsonUtil.hasAndGetJsonObject(tempob, "list");
            if (tempData != null)
            {
                bean.setType(DLJsonUtil.hasAndGetString(tempData, "type"));
                bean.setType1(DLJsonUtil.hasAndGetString(tempData, "type1"));
                bean.setId(DLJsonUtil.hasAndGetString(tempData, "id"));
                JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempData, "content");
                if (tempArray != null)
                {
                    // An empty content array gives an empty list, which is distinct from the null
                    // left when content is absent.
                    ArrayList<DJCurriculumModel> CurrArray = new ArrayList<DJCurriculumModel>();
                    for (int i = 0; i < tempArray.length(); i++)
                    {
                        // Elements for which the helper returns null are skipped, so the row count
                        // can be lower than the array length.
                        JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                        if (tempTopicO != null)
                        {
                            DJCurriculumModel tempCurr = new DJCurriculumModel();
                            tempCurr.parseJson(tempTopicO);
                            CurrArray.add(tempCurr);
                        }
                    }
                    bean.setList(CurrArray);
                }
            }
        }
        return bean;
    }

    public String getOffset()
    {
        return offset;
    }

    public void setOffset(String offset)
    {
        this.offset = offset;
    }

    public int getHas_more()
    {
        return has_more;
    }

    public void setHas_more(int has_more)
    {
        this.has_more = has_more;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType1()
    {
        return type1;
    }

    public void setType1(String type1)
    {
        this.type1 = type1;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public ArrayList<DJCurriculumModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJCurriculumModel> list)
    {
        this.list = list;
    }
}
