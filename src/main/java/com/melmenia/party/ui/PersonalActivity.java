/*
 * Shows and edits the signed-in user's profile, and sends changes to the server. initView binds
 * the rows and then calls initData, which fetches the profile; if the request fails, the cached
 * profile is used instead. Either way, Xinshi fills the views. Picker callbacks in onClick store
 * choices in the String fields, and Tianjiadata posts them together with the two editable texts. A
 * successful post refetches the profile. A new avatar goes from the gallery request (code 188) to
 * onActivityResult, then updateImage, then a Qiniu upload, and finally Tianjiadata. Leaving the
 * screen returns setParams() with result code 5.
 */
package com.melmenia.party.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLKeyBoardUtil;
import com.melmenia.base.util.DLLogUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.wheelview.ChangeAddressPopwindow;
import com.melmenia.base.wheelview.ChangeXueliPopwindow;
import com.melmenia.base.wheelview.ChangenanniuPopwindow;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.bean.TokenBean;
import com.melmenia.party.net.NetUtil;
import com.melmenia.party.utils.ImageLoadUtil;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.party.view.head.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

/**
 * 设置 用户信息界面
 */
public class PersonalActivity extends SuperActivity {
    private CircleImageView photo;
    private EditText etname;
    private TextView etxingbei;
    private TextView etjiguan, etshijian, btback, etxueli, et_lianxii, et_shenfen;
    private EditText etzhiwei;
    private RelativeLayout Touxiang, Xingming, Xingbei, Jiguan, Rudangsj, Xuli, Zhiwei, Lianxi;
    private TextView tijiao;
    /**
     * Captured once when the activity object is created, so it fixes the upper bound of the
     * join-date picker at that moment.
     */
    long now =  System.currentTimeMillis();

    @Override
    protected int getContentResId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        // The submit button starts out as laid out; each row that changes a value sets it visible,
        // and submitting hides it again.
        tijiao = (TextView) findViewById(R.id.tv_compete);
        Touxiang = (RelativeLayout) findViewById(R.id.touxiang);
        Xingming = (RelativeLayout) findViewById(R.id.xingming);
        Xingbei = (RelativeLayout) findViewById(R.id.xingbei);
        Jiguan = (RelativeLayout) findViewById(R.id.jiguan);
        Rudangsj = (RelativeLayout) findViewById(R.id.rudangshijian);
        Xuli = (RelativeLayout) findViewById(R.id.xuli);
        Zhiwei = (RelativeLayout) findViewById(R.id.zhiwei);
        Lianxi = (RelativeLayout) findViewById(R.id.lianxi);
        Touxiang.setOnClickListener(this);
        Xingming.setOnClickListener(this);
        Xingbei.setOnClickListener(this);
        Jiguan.setOnClickListener(this);
        Rudangsj.setOnClickListener(this);
        Xuli.setOnClickListener(this);
        Zhiwei.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        photo = (CircleImageView) findViewById(R.id.iv_touxiang);
        etname = (EditText) findViewById(R.id.et_xingming);
        etxingbei = (TextView) findViewById(R.id.et_xingbei);
        etjiguan = (TextView) findViewById(R.id.et_jiguan);
        etshijian = (TextView) findViewById(R.id.et_rudangshijian);
        etxueli = (TextView) findViewById(R.id.et_xueli);
        etzhiwei = (EditText) findViewById(R.id.et_zhiwei);
        et_lianxii = (TextView) findViewById(R.id.et_lianxi);
        et_shenfen = (TextView) findViewById(R.id.et_shenfengzhen);

        // Name and position start read-only: no cursor, no focus and not focusable by touch, so a
        // tap reaches the row's click handler. The xingming and zhiwei cases unlock one field at a
        // time.
        etname.setCursorVisible(false);
        etname.clearFocus();
        etname.setFocusableInTouchMode(false);
        etzhiwei.setCursorVisible(false);
        etzhiwei.clearFocus();
        etzhiwei.setFocusableInTouchMode(false);

        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
        // The profile is requested only after every view is bound, because the response writes
        // straight into these fields.
        initData();
    }

    //缓存数据
    private void  setXianShi(){

        // The cache is looked up under the bean's simple class name; with nothing cached, the
        // views keep their layout defaults.
        DJUserInfoBean info = (DJUserInfoBean) App.getApplication().getCacheData(DJUserInfoBean.class.getSimpleName());
        if (info == null) return;//还没有缓存
        DLLogUtil.d("wnagdong","使用缓存数据"+info.toString());
        Xinshi(info);
    }

    //刷新数据
    private  void  Xinshi(DJUserInfoBean userinfo){

        // A locally picked image (ipath) takes priority over the server avatar, so a fresh crop
        // stays on screen even after the post-upload refetch. Its path is also recorded through
        // setParams().
        if (DLStringUtil.notEmpty(ipath)) {
            setParams().setPath(ipath);
            ImageLoadUtil.getInstance().glideLoad(this, new File(ipath), photo);
        } else if (DLStringUtil.notEmpty(userinfo.getAvatar())) {
            ImageLoadUtil.getInstance().glideLoad(this, userinfo.getAvatar(), photo);
        }
        // Each view is written only when the value is non-empty, so missing server fields never
        // blank out what is already shown.
        if (DLStringUtil.notEmpty(userinfo.getUsername())) {
            setParams().setName(userinfo.getUsername());
            etname.setText(userinfo.getUsername());
        }
        if (DLStringUtil.notEmpty(userinfo.getSex())) {
            etxingbei.setText(userinfo.getSex());
        }
        if (DLStringUtil.notEmpty(userinfo.getPlace())) {
            etjiguan.setText(userinfo.getPlace());
        }
        if (DLStringUtil.notEmpty(userinfo.getTime())) {
            etshijian.setText(userinfo.getTime());
        }
        if (DLStringUtil.notEmpty(userinfo.getEducation())) {
            etxueli.setText(userinfo.getEducation());
        }
        if (DLStringUtil.notEmpty(userinfo.getPosition())) {
            etzhiwei.setText(userinfo.getPosition());
        }
        if (DLStringUtil.notEmpty(userinfo.getMobile())) {
            et_lianxii.setText(userinfo.getMobile());
        }
        if (DLStringUtil.notEmpty(userinfo.getIdcard())) {
            // Keeps the first and last four digits of an 18-digit run and replaces the middle ten
            // with four asterisks. For example, 110101199001011234 becomes 1101****1234. A value
            // without 18 consecutive digits is shown as it is.
            et_shenfen.setText(userinfo.getIdcard().replaceAll("(\\d{4})\\d{10}(\\d{4})","$1****$2"));
        }


    }

    /**
     * 获取用户信息
     */
    private void initData() {
        // The wait dialog opened here is closed on every callback path below.
        App.getApplication().showWaitDialog(mContext);
        OkHttpUtils.get().url("http://party-api.example/api/user/info").addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .tag(mContext).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the cached profile is shown, so the screen is not empty when offline.
                setXianShi();
                DLToastUtil.showToastShort(mContext, "网络连接失败，请设置网络");
                App.getApplication().hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                if (bean.getCode() == 200) {
                   Xinshi(bean);
                    // Score and grade are not displayed here; they only go into the setParams()
                    // object returned to the caller by fanhuidata.
                    if (DLStringUtil.notEmpty(bean.getScore())){
                        setParams().setScore(bean.getScore());
                    }
                    if (DLStringUtil.notEmpty(bean.getGrade())){
                        setParams().setZhiwei(bean.getGrade());
                    }

                } else {
                    // A non-200 code updates no view; the server message is shown only if there is
                    // one.
                    if (DLStringUtil.notEmpty(bean.getMsg()))
                        DLToastUtil.showToastShort(mContext, bean.getMsg());
                }

                App.getApplication().hideWaitDialog();
            }
        });
    }

    private void updateImage(final String path){
        App.getApplication().showWaitDialog(mContext);
        try {
            // Created lazily and then reused for later uploads from this screen.
            if(uploadManager==null){
                uploadManager = new UploadManager();
            }
            // A fresh upload token is fetched for every image before the upload starts.
            OkHttpUtils.get().url("http://party-api.example/api/qiniu/getapptoken").tag(mContext)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DLToastUtil.showToastShort(PersonalActivity.this,"网络连接失败，请设置网络");
                    App.getApplication().hideWaitDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    TokenBean bean = TokenBean.parseJson(response);
                    if(bean.getCode()==200){
                        // Stored in a field, so the last token fetched stays on the activity.
                        PersonalActivity.this.token = bean.getUptoken();
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Sent as a custom upload parameter; keys in this map carry the x: prefix.
                        map.put("x:phone", "12345678");  //自定义自己想要的key value

                        // NetUtil.uqiniu derives the storage key from the local path; the same key
                        // comes back in complete() and becomes the avatar value.
                        String uqiniu = NetUtil.uqiniu(path);

                        uploadManager.put(path, uqiniu,
                                PersonalActivity.this.token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        // The dialog is closed before the status is checked,
                                        // because Tianjiadata opens its own.
                                        App.getApplication().hideWaitDialog();
                                        if (info.statusCode == 200) {
                                            Toast.makeText(PersonalActivity.this, "图片上传成功", Toast
                                                    .LENGTH_SHORT).show();
                                            // Only a status of 200 saves the avatar key;
                                            // Tianjiadata then posts it with the rest of the
                                            // profile.
                                            avatar = key;
                                            Tianjiadata();
                                        } else {
                                            Toast.makeText(PersonalActivity.this, "图片上传失败", Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    }
                                }, new UploadOptions(map, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
                    } else {
                        // A non-200 token response ends the flow silently, apart from closing the
                        // dialog.
                        App.getApplication().hideWaitDialog();
                    }
                }
            });

        }catch (Exception e){
            App.getApplication().hideWaitDialog();
            DLLogUtil.printErrorMessage(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The result must be set before finish(), so the caller receives the returned
                // parameters.
                fanhuidata();
                finish();
                break;

            case R.id.tv_compete:
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);
                // Saves before the fields are locked again. Tianjiadata reads the current text of
                // both editable fields itself.
                Tianjiadata();
                tijiao.setVisibility(View.GONE);

                etname.setCursorVisible(false);
                etname.clearFocus();
                etname.setFocusableInTouchMode(false);
                etzhiwei.setCursorVisible(false);
                etzhiwei.clearFocus();
                etzhiwei.setFocusableInTouchMode(false);

                break;

            case R.id.touxiang:
                // Request code 188 must match the case in onActivityResult. Crop is enabled with a
                // 1:1 ratio, and only one image can be picked.
                PictureSelector.create(PersonalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .compressGrade(3)
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .compressMode(1)//系统自带 or 鲁班压缩
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(188);
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);
                break;

            case R.id.xingming:
                tijiao.setVisibility(View.VISIBLE);
                etname.setCursorVisible(true);
                // Making the field focusable in touch mode and moving the cursor to the end lets
                // the user keep typing. The position field is locked at the same time, so only one
                // of the two is editable.
                etname.requestFocus();
                etname.setFocusableInTouchMode(true);
                etname.setSelection(etname.getText().toString().trim().length());
                etzhiwei.setCursorVisible(false);
                etzhiwei.clearFocus();
                etzhiwei.setFocusableInTouchMode(false);
                DLKeyBoardUtil.openKeybord(etname, this);
                break;

            case R.id.xingbei:
                tijiao.setVisibility(View.VISIBLE);
                ChangenanniuPopwindow mChangenanniuPopwindow = new ChangenanniuPopwindow(
                        PersonalActivity.this);
                // 添加按钮点击事件
                mChangenanniuPopwindow.showAtLocation(Xingbei,
                        Gravity.BOTTOM, 0, 0);
                mChangenanniuPopwindow
                        .setAddresskListener(new ChangenanniuPopwindow.OnAddressCListener() {
                            @Override
                            public void onClick(String city) {
                                // The choice is kept in sex for Tianjiadata and also shown in the
                                // view; nothing is sent until submit.
                                sex = city;
                                etxingbei.setText(city);
                            }
                        });
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);
                break;

            case R.id.jiguan:
                tijiao.setVisibility(View.VISIBLE);
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(
                        PersonalActivity.this);
                // Sets where the wheel starts; the listener below receives whatever the user
                // confirms.
                mChangeAddressPopwindow.setAddress("北京", "北京市", "昌平区");

                // 添加按钮点击事件
                mChangeAddressPopwindow.showAtLocation(Jiguan,
                        Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow
                        .setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                            @Override
                            public void onClick(String province, String city, String area) {
                                etjiguan.setText(province + city + area);
                                // Province, city and area are joined with no separator, for
                                // example 北京 + 北京市 + 昌平区 gives 北京北京市昌平区.
                                place = province + city + area;
                            }
                        });
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);
                break;
            case R.id.rudangshijian:
                tijiao.setVisibility(View.VISIBLE);
                // The range runs from 1921-07-23 up to the time held in now.
                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {


                        // The selector returns yyyy-MM-dd HH:mm; the first ten characters keep the
                        // date only, so 2001-07-01 00:00 becomes 2001-07-01.
                        String stime = time.substring(0,10);
                        etshijian.setText(stime);
                        mtime = stime;
                    }
                }, "1921-07-23 00:00", DLDateUtils.formatTime(now,"yyyy-MM-dd HH:mm"));
                timeSelector.setIsLoop(true);
                // YMD mode hides the hour and minute wheels, although the returned string still
                // contains a time.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);
                break;

            case R.id.xuli:
                tijiao.setVisibility(View.VISIBLE);
                ChangeXueliPopwindow mChangeXueliPopwindow = new ChangeXueliPopwindow(
                        PersonalActivity.this);
                // 添加按钮点击事件
                mChangeXueliPopwindow.showAtLocation(Xuli,
                        Gravity.BOTTOM, 0, 0);
                mChangeXueliPopwindow
                        .setAddresskListener(new ChangeXueliPopwindow.OnAddressCListener() {
                            @Override
                            public void onClick(String city) {

                                etxueli.setText(city);
                                education = city;
                            }
                        });
                DLKeyBoardUtil.closeKeybord(etzhiwei, this);
                DLKeyBoardUtil.closeKeybord(etname, this);

                break;

            case R.id.zhiwei:
                // Mirrors the xingming case with the two fields swapped.
                etzhiwei.setCursorVisible(true);
                etzhiwei.requestFocus();
                etzhiwei.setFocusableInTouchMode(true);
                etzhiwei.setSelection(etzhiwei.getText().toString().trim().length());
                etname.setCursorVisible(false);
                etname.clearFocus();
                etname.setFocusableInTouchMode(false);
                tijiao.setVisibility(View.VISIBLE);
                DLKeyBoardUtil.openKeybord(etzhiwei, this);
                break;


            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    String  username = null;
    String  commitment = null;
    String  experience = null;
    String  duty = null;
    /**
     * These are set by the picker callbacks or by Tianjiadata and read when the request is built.
     * Each starts as null, and a null or empty value is left out of the request.
     */
    String  sex = null;
    String  place = null;
    String  mtime = null;
    String  education = null;
    String  position = null;
    String  avatar = null;
    String  idcard = null;

    private void Tianjiadata() {

        // Name and position are read from their fields at the moment of sending; the other values
        // come from the fields above.
        username = etname.getText().toString().trim();
        position = etzhiwei.getText().toString().trim();
        App.getApplication().showWaitDialog(mContext);

        Map<String,String> map = new HashMap<>();
        // uid is always sent; every other key is added only when its value is non-empty.
        map.put("uid",SharedUtil.getUserKey(App.getContext()));
        if (DLStringUtil.notEmpty(username))
            map.put("username",username);
        if (DLStringUtil.notEmpty(commitment))
            map.put("commitment",commitment);
        if (DLStringUtil.notEmpty(experience))
            map.put("experience",experience);
        if (DLStringUtil.notEmpty(duty))
            map.put("duty",duty);
        if (DLStringUtil.notEmpty(sex))
            map.put("sex",sex);
        if (DLStringUtil.notEmpty(place))
            map.put("place",place);
        if (DLStringUtil.notEmpty(mtime))
            map.put("time",mtime);
        if (DLStringUtil.notEmpty(education))
            map.put("education",education);
        if (DLStringUtil.notEmpty(position))
            map.put("position",position);
        if (DLStringUtil.notEmpty(avatar))
            map.put("avatar",avatar);
        if (DLStringUtil.notEmpty(idcard))
            map.put("idcard",idcard);

        OkHttpUtils.post().url("http://party-api.example/api/user/update").params(map) .tag(mContext)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DLToastUtil.showToastShort(mContext, "网络连接失败，请设置网络");
                App.getApplication().hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DLBaseBean bean = DLBaseBean.parseJson(response);
                if (bean.getCode() == 200) {
                    // On success the profile is fetched again, so the screen shows what the server
                    // now holds.
                    initData();
                    DLToastUtil.showToastShort(mContext, bean.getMsg());
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg()))
                        DLToastUtil.showToastShort(mContext, bean.getMsg());
                }

                // Closes the dialog opened by this method; initData opens and closes its own.
                App.getApplication().hideWaitDialog();
            }
        });
    }


    //七牛云token
    private String token;
    //选中图片的本地路径
    private String ipath;
    private List<LocalMedia> selectList = new ArrayList<>();
    private UploadManager uploadManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Only the first selected item is used, which fits maxSelectNum(1).
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        LocalMedia loca = selectList.get(0);
                        // Path choice: a cropped but uncompressed image uses the crop path; any
                        // compressed image uses the compress path; an untouched image uses the
                        // original path.
                        if(loca.isCut()&&!loca.isCompressed()){  //裁剪过
                            ipath = loca.getCutPath();
                        }else if (loca.isCompressed() || loca.isCut() && loca
                                .isCompressed()) {
                            ipath = loca.getCompressPath();
                        } else {
                            ipath = loca.getPath();
                        }
                        // The upload starts right away, without waiting for submit.
                        updateImage(ipath);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture selector's cache folder, where its cropped and compressed copies are
        // written.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    /**
     * Returns the object from setParams() under the extra key parames, with result code 5; callers
     * must use the same key and code.
     */
    public  void  fanhuidata(){
        Intent intent = new Intent();
        intent.putExtra("parames", setParams());
        setResult(5, intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /** 返回键：回传数据并关闭页面 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fanhuidata();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
