/*
 * Turns a server reply into one activity record. parseJson parses the text through the base
 * class's parseJsonObject, then reads the flat string fields from the nested data object. It also
 * builds two lists: DJActivityInfoModel rows from data.list and DJActivityInfoUserModel rows from
 * data.userlist. Each list element is handed to its model's own parseJson, so the row field
 * mapping lives in those model classes. Values are stored as strings exactly as the helper returns
 * them, with no conversion. Sections absent from the reply leave their fields null rather than
 * failing, so callers must check for null.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.DJActivityInfoModel;
import com.melmenia.party.model.DJActivityInfoUserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DJActivityInfoBean extends DLBaseBean
{
    private static final long   serialVersionUID = 329325278200475128L;
    private String              id;
    private String              pid;          //pid
    private String              type;          //type
    private String              title;         //title
    private String              content;       //content
    private String              status;         //status
    /**
     * The date and time values here and in endtime are kept as raw text; this class does no date
     * parsing.
     */
    private String              startdate;
    private String              activitydate;
    private String              weigh;
    private String              name;
    private String              fen;
    private String              lei;
    private String              end_content;
    private String              image;             //img
    private String              endtime;
    private String              author;
    /**
     * Rows from data.list; stays null when the reply has no such array.
     */
    private ArrayList<DJActivityInfoModel> list;
    /**
     * Rows from data.userlist, following the same null-versus-empty rule as list.
     */
    private ArrayList<DJActivityInfoUserModel> userlist;

    /**
     * A missing data object leaves every field null. A missing list or userlist array leaves only
     * that list null. An array that is present but empty yields an empty list, so null and empty
     * mean different things to callers.
     */
    public static DJActivityInfoBean parseJson(String json)
    {
        DJActivityInfoBean bean = new DJActivityInfoBean();
        JSONObject tempo = bean.parseJsonObject(json);
        // All scalar fields and both arrays live under the data object, not at the top level of
        // the reply.
        JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
        if (tempob != null)
        {
            // Each key is looked up by its literal name, so the server's key names must match
            // these strings exactly; end_content, for example, keeps its underscore.
            bean.setId(DLJsonUtil.hasAndGetString(tempob, "id"));
            bean.setPid(DLJsonUtil.hasAndGetString(tempob, "pid"));
            bean.setType(DLJsonUtil.hasAndGetString(tempob, "type"));
            bean.setTitle(DLJsonUtil.hasAndGetString(tempob, "title"));
            bean.setContent(DLJsonUtil.hasAndGetString(tempob, "content"));
            bean.setStatus(DLJsonUtil.hasAndGetString(tempob, "status"));
            bean.setStartdate(DLJsonUtil.hasAndGetString(tempob, "startdate"));
            bean.setActivitydate(DLJsonUtil.hasAndGetString(tempob, "activitydate"));
            bean.setWeigh(DLJsonUtil.hasAndGetString(tempob, "weigh"));
            bean.setName(DLJsonUtil.hasAndGetString(tempob, "name"));
            bean.setFen(DLJsonUtil.hasAndGetString(tempob, "fen"));
            bean.setLei(DLJsonUtil.hasAndGetString(tempob, "lei"));
            bean.setEnd_content(DLJsonUtil.hasAndGetString(tempob, "end_content"));
            bean.setImage(DLJsonUtil.hasAndGetString(tempob, "image"));
            bean.setEndtime(DLJsonUtil.hasAndGetString(tempob, "endtime"));
            bean.setAuthor(DLJsonUtil.hasAndGetString(tempob, "author"));
            JSONArray tempArray = DLJsonUtil.hasAndGetJsonArray(tempob, "list");
            if (tempArray != null)
            {
                // A fresh list is built on every call, so beans parsed from separate replies never
                // share a list.
                ArrayList<DJActivityInfoModel> CurrArray = new ArrayList<DJActivityInfoModel>();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    // Elements for which the helper returns null are skipped, so a three-item
                    // array with one such element yields a two-entry list in the array's order.
                    JSONObject tempTopicO = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(tempArray, i);
                    if (tempTopicO != null)
                    {
                        DJActivityInfoModel tempCurr = new DJActivityInfoModel();
                        // The row's fields are filled by the model's own parseJson; this bean only
                        // collects the results.
                        tempCurr.parseJson(tempTopicO);
                        CurrArray.add(tempCurr);
                    }
                }
                // Reached only when the array exists; otherwise list keeps its null default.
                bean.setList(CurrArray);
            }
            // userlist is parsed the same way as list but into DJActivityInfoUserModel, and
            // independently, so a missing userlist does not affect list.
            JSONArray temArray = DLJsonUtil.hasAndGetJsonArray(tempob, "userlist");
            if (temArray != null)
            {
                ArrayList<DJActivityInfoUserModel> currArray = new ArrayList<DJActivityInfoUserModel>();
                for (int i = 0; i < temArray.length(); i++)
                {
                    JSONObject tempTopic = DLJsonUtil.hasAndGetJsonObjectFromJsonArray(temArray, i);
                    if (tempTopic != null)
                    {
                        DJActivityInfoUserModel tempCurr = new DJActivityInfoUserModel();
                        tempCurr.parseJson(tempTopic);
                        currArray.add(tempCurr);
                    }
                }
                bean.setUserlist(currArray);

            }
        }
        return bean;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getPid()
    {
        return pid;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStartdate()
    {
        return startdate;
    }

    public void setStartdate(String startdate)
    {
        this.startdate = startdate;
    }

    public String getActivitydate()
    {
        return activitydate;
    }

    public void setActivitydate(String activitydate)
    {
        this.activitydate = activitydate;
    }

    public String getWeigh()
    {
        return weigh;
    }

    public void setWeigh(String weigh)
    {
        this.weigh = weigh;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFen()
    {
        return fen;
    }

    public void setFen(String fen)
    {
        this.fen = fen;
    }

    public String getLei()
    {
        return lei;
    }

    public void setLei(String lei)
    {
        this.lei = lei;
    }

    public String getEnd_content()
    {
        return end_content;
    }

    public void setEnd_content(String end_content)
    {
        this.end_content = end_content;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getEndtime()
    {
        return endtime;
    }

    public void setEndtime(String endtime)
    {
        this.endtime = endtime;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public ArrayList<DJActivityInfoModel> getList()
    {
        return list;
    }

    public void setList(ArrayList<DJActivityInfoModel> list)
    {
        this.list = list;
    }

    public ArrayList<DJActivityInfoUserModel> getUserlist()
    {
        return userlist;
    }

    public void setUserlist(ArrayList<DJActivityInfoUserModel> userlist)
    {
        this.userlist = userlist;
    }

}
