/*
 * Reads a result summary from a reply. parseJson parses the text through the base class and takes
 * score, count and duicount as strings from the object under list, which here is a JSON object
 * rather than an array.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

public class DJActivityendBean extends DLBaseBean
{
    private static final long serialVersionUID = 2579836397846341071L;

    private String score;
    //积分
    private String count;
    //题数量
    private String duicount;
    //对题数量

    public static DJActivityendBean parseJson(String json)
    {
        DJActivityendBean bean = new DJActivityendBean();
        JSONObject tempo = bean.parseJsonObject(json);
        // When the list object is absent, all three fields stay null and the bean is still
        // returned.
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "list");
        if (tempob != null)
        {
            bean.setScore(DLJsonUtil.hasAndGetString(tempob, "score"));
            bean.setCount(DLJsonUtil.hasAndGetString(tempob, "count"));
            bean.setDuicount(DLJsonUtil.hasAndGetString(tempob, "duicount"));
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

}
