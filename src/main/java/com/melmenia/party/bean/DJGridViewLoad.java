/*
 * Holds paging state: a start marker given at construction, refresh and load-more flags that begin
 * false, and a has_more flag set from the integer the server sends.
 */
package com.melmenia.party.bean;

import com.melmenia.party.model.DLBaseModel;

public class DJGridViewLoad extends DLBaseModel
{
    private static final long serialVersionUID = -3395077308871929357L;
    private boolean isRefresh = false;
    private boolean isLoaingMore = false;
    /**
     * Defaults to false until setHas_more is called.
     */
    private boolean has_more;
    private String start;

    public DJGridViewLoad(String start)
    {
        this.start = start;
    }

    public String getStart()
    {
        return start;
    }

    public void setStart(String start)
    {
        this.start = start;
    }

    public boolean isRefresh()
    {
        return isRefresh;
    }

    public void setRefresh(boolean refresh)
    {
        isRefresh = refresh;
    }

    public boolean isLoaingMore()
    {
        return isLoaingMore;
    }

    public void setLoaingMore(boolean loaingMore)
    {
        isLoaingMore = loaingMore;
    }

    public boolean isHas_more()
    {
        return has_more;
    }

    /**
     * Only 1 counts as true; 0, 2 or -1 all make has_more false.
     */
    public void setHas_more(int shuzi)
    {
        has_more = shuzi == 1 ? true : false;
    }
}
