/*
 * Reads one record's flat fields from the data object of a reply into strings. The text is parsed
 * by the base class's parseJsonObject, and each of nine keys is copied by its own setter call. No
 * nested arrays are read and no value is converted, so unum and duration are stored as strings
 * like the rest.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

public class DJStudyinfoean extends DLBaseBean
{
private static final long serialVersionUID = 2579836397846341071L;
private String id;
private String type;          //type,
private String title;          //title,
private String content;          //content,
private String status;
private String attachfile;
private String image;
private String unum;          //unum
private String duration;          //duration

/**
 * Returns a bean in which every field is null when data is missing; otherwise each field holds
 * what the helper returns for its key.
 */
public static DJStudyinfoean parseJson(String json)
{
    DJStudyinfoean bean = new DJStudyinfoean();
    JSONObject tempo = bean.parseJsonObject(json);
    JSONObject tempob = DLJsonUtil.hasAndGetJsonObject(tempo, "data");
    if (tempob != null)
    {
        // The literals must match the server's key names exactly, since each field is looked up by
        // name.
        bean.setId(DLJsonUtil.hasAndGetString(tempob, "id"));
        bean.setType(DLJsonUtil.hasAndGetString(tempob, "type"));
        bean.setTitle(DLJsonUtil.hasAndGetString(tempob, "title"));
        bean.setContent(DLJsonUtil.hasAndGetString(tempob, "content"));
        bean.setStatus(DLJsonUtil.hasAndGetString(tempob, "status"));
        bean.setAttachfile(DLJsonUtil.hasAndGetString(tempob, "attachfile"));
        bean.setImage(DLJsonUtil.hasAndGetString(tempob, "image"));
        bean.setUnum(DLJsonUtil.hasAndGetString(tempob, "unum"));
        bean.setDuration(DLJsonUtil.hasAndGetString(tempob, "duration"));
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

public String getAttachfile()
{
    return attachfile;
}

public void setAttachfile(String attachfile)
{
    this.attachfile = attachfile;
}

public String getImage()
{
    return image;
}

public void setImage(String image)
{
    this.image = image;
}

public String getUnum()
{
    return unum;
}

public void setUnum(String unum)
{
    this.unum = unum;
}

public String getDuration()
{
    return duration;
}

public void setDuration(String duration)
{
    this.duration = duration;
}
}
