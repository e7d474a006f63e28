/*
 * Runs a three-step password reset. The user first requests a verification code for a phone
 * number, then submits the number and code for checking, then enters and confirms a new password.
 * The field dijige holds the current step ("one", "two" or "three"). xianshi redraws the step
 * icons and shows only the matching panel. The one submit button dispatches on dijige, and a step
 * moves forward only when its server reply has code 200. A 60-second TimeCount locks the code
 * button between requests, and tempphone carries the verified number into the password request.
 */
package com.melmenia.party.ui;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLKeyBoardUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DLcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgotActivity extends SuperActivity {
    /**
     * Current step. onClick and xianshi recognise only "one", "two" and "three"; any other value
     * makes the submit button and xianshi do nothing.
     */
    private String dijige="one";//第1个,2,3
    private LinearLayout yZxinxi;//输入验证信息
    private LinearLayout yZmima;//重置密码
    private LinearLayout Wangchen;//完成信息
    private EditText zh_phone;//新密码
    private TextView tubiao1;//图标1
    private TextView tubiao2;//图标2
    private TextView tubiao3;//图标3
    private EditText et_phone;//手机号
    private EditText et_yanzheng;//验证码
    private ImageView iv_qingkong;//清空手机号
    private TimeCount time;//计时器
    /**
     * Phone number sent with the password request. getCode assigns the raw input, and a successful
     * mYanzheng overwrites it with the number the server accepted.
     */
    private String tempphone;//临时手机号
    /**
     * Assigned only when the code request returns code 200.
     */
    private DLcodeBean bean;//获取验证码返回的数据
    private EditText zhmima;//确认密码
    private ImageView iskejian;//确认密码是否可见
    private ImageView zhqingkong;//新密码是否可见
    private  Button bt_send;//获取验证码
    private Button bt_tijiao;//重置密码
    private TextView btback;//返回按钮
    /**
     * canSee tracks zhmima and canSeeu tracks zh_phone; each click flips the flag together with
     * the field's transformation and icon, so the field alternates between masked and plain text.
     */
    private boolean canSee = false;
    private boolean canSeeu = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_forgot;
    }

    @Override
    protected void initView() {
         tubiao1 = (TextView) findViewById(R.id.tv_one);
         tubiao2 = (TextView) findViewById(R.id.tv_two);
         tubiao3 = (TextView) findViewById(R.id.tv_three);
        bt_send = (Button) findViewById(R.id.bt_huoquyanzhenma);
        bt_send.setOnClickListener(this);
        bt_tijiao = (Button) findViewById(R.id.bt_chongzhimima);
        bt_tijiao.setOnClickListener(this);
        yZxinxi = (LinearLayout) findViewById(R.id.yanzhengxinxi);
        et_phone = (EditText) findViewById(R.id.et_phone_text);
        iv_qingkong = (ImageView) findViewById(R.id.iv_qingkong);
        iv_qingkong.setOnClickListener(this);
        et_yanzheng = (EditText) findViewById(R.id.et_verification);
        yZmima = (LinearLayout) findViewById(R.id.chongzhimima);
        zh_phone = (EditText) findViewById(R.id.zh_phone_text);
        zhqingkong = (ImageView) findViewById(R.id.kejianbu);
        zhqingkong.setOnClickListener(this);
        zhmima = (EditText) findViewById(R.id.zhmima);
        iskejian = (ImageView) findViewById(R.id.kejianbukejian);
        iskejian.setOnClickListener(this);
        Wangchen = (LinearLayout) findViewById(R.id.ll_wancheng);
        // Must run after the three panels and three icons are looked up, because xianshi
        // dereferences all of them; on open it shows the step-one panel.
        xianshi(dijige);
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);

        // 60000 ms in total with a 1000 ms tick. onTick shows the whole seconds left, so 45000 ms
        // remaining reads 45.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating bt_send after the activity is destroyed.
        time.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back://返回按钮
                finish();
                break;
            case R.id.iv_qingkong://清空
                et_phone.setText("");
                break;
            case R.id.bt_huoquyanzhenma:
                    getCode();//获取验证码
                break;
            case R.id.kejianbu:
                // The first click masks zh_phone and sets canSeeu; the next click unmasks it and
                // clears the flag, and the pattern repeats.
                if (!canSeeu) {
                    //设置密码不可见
                    zh_phone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    zhqingkong.setImageResource(R.mipmap.ic_mimabukejian_bg);
                    canSeeu = true;
                } else {
                    //密码可见
                    zh_phone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    zhqingkong.setImageResource(R.mipmap.ic_mimakejian);
                    canSeeu = false;
                }
                break;
            case R.id.kejianbukejian:
                if (!canSee) {
                    //设置密码不可见
                    zhmima.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iskejian.setImageResource(R.mipmap.ic_mimabukejian_bg);
                    canSee = true;
                } else {
                    //密码可见
                    zhmima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iskejian.setImageResource(R.mipmap.ic_mimakejian);
                    canSee = false;
                }
                break;
            case R.id.bt_chongzhimima:
                // The same button does different work per step. The request handlers advance
                // dijige, so a failed request leaves the user on the same step.
                if (dijige.equals("one")){
                    mYanzheng();//验证手机号和验证码
                }else if (dijige.equals("two")){//修改密码
                    mXiugaimima();
                }else if (dijige.equals("three")){//修改成功
                    finish();
                }
                break;
        }

    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_send.setText("重新获取验证");
            bt_send.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled again on every tick, so the button stays unclickable for the whole 60
            // seconds.
            bt_send.setClickable(false);
            bt_send.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }


    }

    //成功页面设置
    private void chenggong() {
        // dijige is set before redrawing, so the next submit click reaches the "three" branch and
        // finishes the activity.
        dijige = "three";
        xianshi("three");
    }

    //修改密码
    private void mXiugaimima() {
        // Both entries are trimmed before comparison, so "abc1" and "abc1 " count as equal. They
        // must be non-empty and identical before any request is sent.
        final String password = zh_phone.getText().toString().trim();
        String pas = zhmima.getText().toString().trim();
        if (DLStringUtil.isEmpty(password)){
            DLToastUtil.showToastShort(mContext,"请输入修改密码");
        }else if (DLStringUtil.isEmpty(pas)){
            DLToastUtil.showToastShort(mContext,"请再次输入密码");
        }else if (!password.equals(pas)){
            DLToastUtil.showToastShort(mContext,"两次输入不一样");
        }else {
            // The wait dialog is hidden in both callbacks, so it never outlives the request.
            App.getApplication().showWaitDialog(mContext);
            OkHttpUtils.post()
                    .url("https://party.example/api/user/pwd")
                    .addParams("mobile", tempphone)
                    .addParams("password", pas)
                    .tag(mContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(ForgotActivity.this, "网络连接失败，请设置网络");
                            App.getApplication().hideWaitDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DLBaseBean bean = DLBaseBean.parseJson(response);
                            // A non-200 reply leaves the user on step two with no message, and
                            // only the dialog is hidden.
                            if (bean.getCode() == 200) {//请求返回成功
                                chenggong();//修改成功
                            }
                            App.getApplication().hideWaitDialog();
                        }
                    });
        }

    }

    //重置密码的验证返回
    private void mYanzheng() {
        // Only emptiness is checked here; the number's format is left to the server.
        final String tempphon = et_phone.getText().toString().trim();
        String tempcode = et_yanzheng.getText().toString().trim();
        if (DLStringUtil.isEmpty(tempphon)){
            DLToastUtil.showToastShort(mContext,"请输入手机号");
        }else if (DLStringUtil.isEmpty(tempcode)){
            DLToastUtil.showToastShort(mContext,"请输入验证码");
        }else {
            App.getApplication().showWaitDialog(mContext);
            OkHttpUtils.get()
                    .url("http://party.example/api/user/verify/verify")
                    .addParams("mobile", tempphon)
                    .addParams("code", tempcode)
                    .tag(mContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(ForgotActivity.this, "网络连接失败，请设置网络");
                            App.getApplication().hideWaitDialog();

                        }

                        @Override
                        public void onResponse(String response, int id) {

                            DLBaseBean bean = DLBaseBean.parseJson(response);
                            if (bean.getCode() == 200) {//验证通过
                                // Storing the number that passed verification means step two
                                // resets that number, not whatever et_phone holds later.
                                tempphone = tempphon;//重置验证过的手机号的密码
                                xiayigeXianshi();//下一步
                                DLToastUtil.showToastShort(mContext,bean.getMsg());//验证成功
                            } else {
                                // A failure reply shows its message only when it is non-empty;
                                // otherwise the user just sees the dialog close.
                                if (DLStringUtil.notEmpty(bean.getMsg()))
                                    DLToastUtil.showToastShort(ForgotActivity.this, bean.getMsg());

                            }
                            App.getApplication().hideWaitDialog();
                        }
                    });
        }


    }

    //下一步显示重置密码
    private void xiayigeXianshi() {
        dijige="two";
        xianshi(dijige);
    }

    //图标显示
    public void xianshi(String diji){
        // The active step's icon gets textview_radius and the others get textview_radius_no. Step
        // three swaps icon 3 for an image and clears its text, so steps one and two restore the
        // "3". Only step three changes bt_tijiao's label.
        if (diji.equals("one")){
            tubiao1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius));
            tubiao2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao3.setText("3");
            yZxinxi.setVisibility(View.VISIBLE);
            yZmima.setVisibility(View.GONE);
            Wangchen.setVisibility(View.GONE);

        }else if (diji.equals("two")){
            tubiao1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius));
            tubiao3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao3.setText("3");
            yZxinxi.setVisibility(View.GONE);
            yZmima.setVisibility(View.VISIBLE);
            Wangchen.setVisibility(View.GONE);
        }else if(diji.equals("three")){
            tubiao1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_radius_no));
            tubiao3.setBackgroundResource(R.mipmap.ic_wancheng_bg);
            tubiao3.setText("");
            yZxinxi.setVisibility(View.GONE);
            yZmima.setVisibility(View.GONE);
            Wangchen.setVisibility(View.VISIBLE);
            bt_tijiao.setText("登录");
        }

    }


    //获取验证码
    private void getCode() {
       // Reads the number, then registers a focus listener that warns when focus leaves and
       // tempphone is shorter than 11 characters. The listener reads the field tempphone, which
       // holds the value from the latest getCode call, not the text being edited.
       tempphone = et_phone.getText().toString().trim();
       et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {
               if(!hasFocus){
                   if (tempphone.length()<11){
                       DLToastUtil.showToastShort(mContext,"手机号码位数不正确！");
                   }
               }
           }
       });
        // Empty and malformed input show the same prompt. Only a number that
        // DLStringUtil.isPhoneNumbers accepts is sent.
        if (DLStringUtil.isEmpty(tempphone)) {
            DLToastUtil.showToastShort(mContext, "请输入手机号码");
        }else if (!DLStringUtil.isPhoneNumbers(tempphone)) {
            DLToastUtil.showToastShort(mContext, "请输入手机号码");
        } else {
            // The keyboard is closed before the wait dialog appears over the screen.
            DLKeyBoardUtil.closeKeybord(et_phone, mContext);
            App.getApplication().showWaitDialog(mContext);
            OkHttpUtils.get()
                    .url("http://party.example/api/user/verify")
                    .addParams("mobile", tempphone)
                    .tag(mContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(ForgotActivity.this, "网络连接失败，请设置网络");
                            App.getApplication().hideWaitDialog();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DLcodeBean beano = DLcodeBean.parseJson(response);
                            // The countdown starts only on success, so a failed request leaves the
                            // button clickable for an immediate retry.
                            if (beano.getCode() == 200) {
                                bean = beano;
                                time.start();//开始倒计时
                                DLToastUtil.showToastShort(mContext, beano.getMsg());
                            } else {
                                // Falls back to getMessage when getMsg is null, so one of the two
                                // texts is always toasted on failure.
                                if (beano.getMsg() != null) {
                                    DLToastUtil.showToastShort(ForgotActivity.this, beano.getMsg());
                                } else {
                                    DLToastUtil.showToastShort(ForgotActivity.this, beano.getMessage());
                                }
                            }
                            App.getApplication().hideWaitDialog();
                        }
                    });
        }
    }

}
