/*
 * Shows the signed-in user's header (avatar, name, grade, score) above a menu of rows that open
 * other screens. initView looks up the header views and asks the server for the user's info using
 * the stored user key. On a 200 code the header is filled through Xinshi; setXianShi can fill it
 * the same way from the application cache. Seven of the nine tappable views open their screen only
 * when the stored auth value is "1", and otherwise show a toast. The avatar and integral screens
 * return BaseParams through onActivityResult, which xUigai applies to the header. notbutton gates
 * sHaxin so that a new request only goes out after the previous one has finished.
 */
package com.melmenia.party.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.base.base.BaseParams;
import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.ui.ExperienceActivity;
import com.melmenia.party.ui.InPartyActivity;
import com.melmenia.party.ui.MyCurriculumActivity;
import com.melmenia.party.ui.MyPromiseActivity;
import com.melmenia.party.ui.MyactivitiesActivity;
import com.melmenia.party.ui.MyintegralActivity;
import com.melmenia.party.ui.PersonalActivity;
import com.melmenia.party.ui.ResponsibilityActivity;
import com.melmenia.party.ui.SettingActivity;
import com.melmenia.party.utils.ImageLoadUtil;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.party.view.head.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class MineFragment extends BaseFragment {
    /**
     * Request code 0x201 (513) is shared by the profile and integral screens, so onActivityResult
     * treats the results of both screens the same way.
     */
    public static int REQUEST_PERSONAL=0X201;
    private TextView userName;
    private TextView mPostion;
    private TextView mJifen;
    private RelativeLayout mSet;
    private RelativeLayout mIntegral;
    private RelativeLayout mCourse;
    private RelativeLayout mExperience;
    private RelativeLayout mResponsibility;
    private RelativeLayout mWoyaorudang;
    private RelativeLayout mPromise;
    private RelativeLayout mActivity;
    private CircleImageView mTouxiang;
    /**
     * Holds the last bean that came back with code 200; a failed request leaves the earlier value
     * in place.
     */
    private DJUserInfoBean userinfo;
    /**
     * Stays false until an info request ends, by error or by response. sHaxin only sends a request
     * while it is true and then clears it, so calls made during a pending request do nothing.
     */
    private boolean notbutton=false;
    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View v) {
        userName = (TextView)v.findViewById(R.id.tv_user_name);
        mPostion = (TextView)v.findViewById(R.id.tv_position);
        mJifen = (TextView)v.findViewById(R.id.tv_jifen);
        initData();
        mSet = (RelativeLayout) v.findViewById(R.id.rl_setting);
        mIntegral = (RelativeLayout)v.findViewById(R.id.rl_integral);
        mCourse = (RelativeLayout) v.findViewById(R.id.rl_course);
        mExperience = (RelativeLayout) v.findViewById(R.id.rl_experience);
        mResponsibility = (RelativeLayout)v.findViewById(R.id.rl_responsibilty);
        mWoyaorudang = (RelativeLayout) v.findViewById(R.id.rl_woyaorudang);
        mPromise = (RelativeLayout)v.findViewById(R.id.rl_mypromise);
        mActivity = (RelativeLayout) v.findViewById(R.id.rl_myactivity);
        mTouxiang = (CircleImageView)v.findViewById(R.id.iv_user_iamge);
        mSet.setOnClickListener(this);
        mIntegral.setOnClickListener(this);
        mCourse.setOnClickListener(this);
        mExperience.setOnClickListener(this);
        mResponsibility.setOnClickListener(this);
        mWoyaorudang.setOnClickListener(this);
        mPromise.setOnClickListener(this);
        mActivity.setOnClickListener(this);
        mTouxiang.setOnClickListener(this);
        initData();
    }

    /**
     * Fills the header from the DJUserInfoBean cached under its class's simple name, without a
     * network call.
     */
    private void setXianShi() {
        DJUserInfoBean info= (DJUserInfoBean) App.getApplication().getCacheData(DJUserInfoBean.class.getSimpleName());
        Xinshi(info);
    }

    /**
     * Each header field is written only when its value is non-empty, so a blank field keeps
     * whatever text the view already shows. The avatar is loaded from its URL string into the
     * circular view.
     */
    private void Xinshi(DJUserInfoBean userinf) {
        if (DLStringUtil.notEmpty(userinf.getAvatar())) {
            ImageLoadUtil.getInstance().glideLoad(getActivity(),userinf.getAvatar(),mTouxiang);
        }
        if (DLStringUtil.notEmpty(userinf.getUsername())) {
            userName.setText(userinf.getUsername());
        }
        if (DLStringUtil.notEmpty(userinf.getGrade())) {
            mPostion.setText(userinf.getGrade());
        }
        if (DLStringUtil.notEmpty(userinf.getScore())) {
            mJifen.setText(userinf.getScore());
        }
    }

    private void initData() {
        // The wait dialog is shown before the request, and both onError and onResponse hide it
        // again.
        App.getApplication().showWaitDialog(getActivity());
        OkHttpUtils.get().url("http://party-api.example/api/user/info")
                .addParams("uid", SharedUtil.getUserKey(App.getContext())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the header keeps its current content, but the flag is still
                        // set so a later sHaxin call can retry.
                        notbutton=true;
                        App.getApplication().hideWaitDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                        // Only code 200 updates the header and userinfo. Any other code shows the
                        // server's message, or nothing when that message is empty.
                        if (bean.getCode() == 200) {
                            userinfo=bean;
                            Xinshi(bean);
                        } else {
                            if (DLStringUtil.notEmpty(bean.getMsg())) {
                                DLToastUtil.showToastShort(
                                        getActivity(), bean.getMsg());
                            }
                        }
                        // Set on both branches, so a non-200 reply also allows sHaxin to retry.
                        notbutton=true;
                        App.getApplication().hideWaitDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_iamge:
                // The auth value must equal "1" exactly; any other value shows the Jurisdiction
                // string instead of opening the screen.
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    // Started for a result so that changes made on the profile screen flow back
                    // into the header through onActivityResult.
                    startActivityForResult(new Intent(getActivity(),PersonalActivity.class),REQUEST_PERSONAL);
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }


                break;
            case R.id.rl_integral:
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    // Uses the same request code as the avatar, so data returned from the integral
                    // screen also goes through xUigai.
                    startActivityForResult(new Intent(getActivity(), MyintegralActivity.class), REQUEST_PERSONAL);
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            case R.id.rl_course://我的课程
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    startActivity(new Intent(getActivity(),MyCurriculumActivity.class));
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            case R.id.rl_myactivity://我的活动
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    startActivity(new Intent(getActivity(),MyactivitiesActivity.class));
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            case R.id.rl_responsibilty://我的责任
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    startActivity(new Intent(getActivity(), ResponsibilityActivity.class));
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            case R.id.rl_experience:
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    startActivity(new Intent(getActivity(), ExperienceActivity.class));
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            case R.id.rl_mypromise:
                if (SharedUtil.getAuth(getActivity()).equals("1")) {
                    startActivity(new Intent(getActivity(), MyPromiseActivity.class));
                } else {
                    DLToastUtil.showToastShort(
                            getActivity(), getString(R.string.Jurisdiction));
                }
                break;
            // This row and the settings row open without the auth check.
            case R.id.rl_woyaorudang:
                startActivity(new Intent(getActivity(),InPartyActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 5 and 11 both read the "parames" extra as BaseParams and apply it. Any
        // other result code, or any other request code, leaves the header unchanged.
        if (requestCode==REQUEST_PERSONAL){
            if (resultCode==5){
                BaseParams parc= (BaseParams) data.getSerializableExtra("parames");
                xUigai(parc);
            }
            if (resultCode==11){
                BaseParams parc= (BaseParams) data.getSerializableExtra("parames");
                  xUigai(parc);
            }
        }
    }

    /**
     * Updates the header from edited values. The avatar is loaded from a local file path rather
     * than a URL, getZhiwei fills the position view, and empty values are skipped so that field
     * keeps its current text.
     */
    private void xUigai(BaseParams par) {
        if (DLStringUtil.notEmpty(par.getPath())){
            ImageLoadUtil.getInstance().glideLoad(getActivity(),new File(par.getPath()),mTouxiang);

        }
        if (DLStringUtil.notEmpty(par.getName())){
            userName.setText(par.getName());
        }
        if (DLStringUtil.notEmpty(par.getZhiwei())){
            mPostion.setText(par.getZhiwei());

        }
        if (DLStringUtil.notEmpty(par.getScore())){
            mJifen.setText(par.getScore());

        }

    }

    /**
     * Re-requests user info only when the previous request has finished. For example, two quick
     * calls send one request, because the first call resets the flag until that request's callback
     * sets it again.
     */
    public void sHaxin() {
        if (notbutton) {
            initData();
            notbutton=false;
        }
    }
}
