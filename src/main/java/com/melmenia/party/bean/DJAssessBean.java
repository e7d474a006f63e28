/*
 * Wraps one AssessBean held in list, with a getter and setter and no JSON parsing of its own, so
 * list stays null until setList is called.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;

public class DJAssessBean extends DLBaseBean
{
    private static final long serialVersionUID = 329325278200475128L;
    private AssessBean list;

    public AssessBean getList()
    {
        return list;
    }

    public void setList(AssessBean list)
    {
        this.list = list;
    }
}
