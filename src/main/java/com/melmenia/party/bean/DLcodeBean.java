/*
 * Wraps the verification-code reply. Parsing only runs the base-class parse, which holds
 * everything this reply carries.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;

/**
 * 获取短信验证码（/api/user/verify）的返回：只有 code、msg（没有 msg 时提示 message），都由 DLBaseBean 读出
 */
public class DLcodeBean extends DLBaseBean {
    private static final long serialVersionUID = -2630553468437412964L;

    public static DLcodeBean parseJson(String json) {
        DLcodeBean bean = new DLcodeBean();
        bean.parseJsonObject(json);
        return bean;
    }
}
