/*
 * Screen for joining an activity: the user types text, optionally picks images from the gallery or
 * records one video, then submits. The bottom dialog from showDialog sets mode and opens the
 * picker, and onActivityResult replaces selectList, which the grid adapter displays. On submit,
 * checkAndSubmit either posts the form at once or starts uploadSelectedMedia at index 0. That
 * method fetches an upload token, stores the file through the Qiniu UploadManager, and moves to
 * the next index from the completion callback. After the last image, or after the single video,
 * the form is built and sent by postActivityForm, and the ending callback hides the wait dialog.
 */
package com.melmenia.party.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLKeyBoardUtil;
import com.melmenia.base.util.DLLogUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.ShareBottomPopupDialog;
import com.melmenia.party.App;
import com.melmenia.party.FullyGridLayoutManager;
import com.melmenia.party.R;
import com.melmenia.party.adapter.GridImageAdapter;
import com.melmenia.party.bean.TokenBean;
import com.melmenia.party.net.NetUtil;
import com.melmenia.party.utils.SharedUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 参加活动页面
 */

public class CanjiahuodongActivity extends SuperActivity {

    /**
     * all_layout is the anchor view for the bottom popup; mtianjia is the add button, hidden once
     * the user picks images or video.
     */
    private LinearLayout all_layout,mtianjia;
    private EditText etcontent;
    /**
     * mcontent, mtitle and mActid are form values. mimage and mattachfile are filled only by the
     * upload path and are reset on every submit.
     */
    private String mcontent,mtitle,mimage,mActid,mattachfile;
    /**
     * Holds storage keys from completed image uploads in upload order; initTijiao joins them into
     * mimage.
     */
    private List<String> imageUrls;
    /**
     * Overwritten by each token request, so every file is uploaded with the token fetched just
     * before it.
     */
    private String token;
    private int index;

    /**
     * Passed to the adapter as the grid's selection limit.
     */
    private int maxSelectNum=9;
    /**
     * Read by the upload library through the video upload's cancellation signal; volatile makes a
     * write from cancel() visible to whichever thread polls it.
     */
    private volatile boolean isCancelled = false;
    private RecyclerView recyclerView;
    private UploadManager uploadManager;
    private GridImageAdapter adapter;
    /**
     * true means the last choice was to record a video, false means gallery images; set by the
     * dialog buttons and reused by the grid's add cell.
     */
    private boolean mode;
    /**
     * Replaced with a new list object in onActivityResult, which is why the adapter must be handed
     * the list again there.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private int  chooseMode = PictureMimeType.ofAll();


    @Override
    protected int getContentResId() {
        return R.layout.activity_canjiahuodong;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_wancheng).setOnClickListener(this);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        uploadManager = new UploadManager();
        imageUrls = new ArrayList<>();
        mtianjia=(LinearLayout)findViewById(R.id.ll_tianjia);
        mtianjia.setOnClickListener(this);
        themeId = R.style.picture_default_style;
        etcontent=(EditText)findViewById(R.id.et_content);
        // actid and title come from the launching intent and are sent to the server unchanged when
        // non-empty.
        mActid = getIntentParams().getActid();
        mtitle = getIntentParams().getTitle();
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        // Four-column vertical grid for the selected media thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the current selectList instance; a later reassignment of selectList
        // is only seen after another setList call.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo yields 1 for images, 2 for video and 3 for audio; each value
                    // opens the matching external preview, and other values do nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(CanjiahuodongActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(CanjiahuodongActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(CanjiahuodongActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

        });

    }
    /**
     * The grid's add cell reopens the picker in the last mode chosen from the dialog. It uses
     * request code 188, like the dialog, so every pick goes through the same branch of
     * onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {


            if(mode){
                PictureSelector.create(CanjiahuodongActivity.this)
                        .openCamera(PictureMimeType.ofVideo())
                        .maxSelectNum(1)
                        .forResult(188);
            }else{
                 PictureSelector.create(CanjiahuodongActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .forResult(188);
            }

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_back:
                finish();
                break;
            // The keyboard is closed after submit starts; the upload and the post finish later in
            // callbacks.
            case R.id.tv_wancheng:

                checkAndSubmit();

                DLKeyBoardUtil.closeKeybord(etcontent,this);
                break;
            case R.id.ll_tianjia:
                // The dialog decides between video and images; the keyboard is closed so the popup
                // is not covered.
                showDialog();
                DLKeyBoardUtil.closeKeybord(etcontent,this);
        }

    }
        //验证开始提交
        private void checkAndSubmit() {
            // Trimmed first, so text made only of whitespace counts as empty and blocks the
            // submit.
            mcontent=etcontent.getText().toString().trim();
            // Clearing results from an earlier attempt keeps keys from a failed or repeated submit
            // out of the new form.
            imageUrls.clear();
            mimage = null;
            mattachfile = null;
            if (DLStringUtil.isEmpty(mcontent)) {
                DLToastUtil.showToastShort(mContext,"请输入内容");
                return;
            }else if (selectList.size()>0) {//上传图片视频
                // The wait dialog is shown only on the upload path; each success or failure
                // callback in the chain hides it.
                App.getApplication().showWaitDialog(this);
                uploadSelectedMedia(0);
                return;
            }else{
                postActivityForm();    //提交表单
                return;

            }


    }
                /**
                 * uid is always sent. Every other field is added only when non-empty, so a
                 * text-only post carries no image or attachfile parameter.
                 */
                private void postActivityForm() {    //提交表单

                        String url="http://party-api.example/api/activity/add";
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", SharedUtil.getUserKey(App.getContext()));
                        if (DLStringUtil.notEmpty(mActid)) {
                            map.put("actid",mActid);
                        }
                        if(DLStringUtil.notEmpty(mtitle)) {
                            map.put("title",mtitle);
                        }
                        if(DLStringUtil.notEmpty(mcontent)) {
                            map.put("content",mcontent);
                        }
                        if(DLStringUtil.notEmpty(mimage)) {
                            map.put("image",mimage);
                        }
                        if(DLStringUtil.notEmpty(mattachfile)) {
                            map.put("attachfile",mattachfile);
                        }

        // Tagging with the context groups this request with the token requests under one tag.
        OkHttpUtils
                .post()//
                .url(url)
                .params(map)
                .tag(this.mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(CanjiahuodongActivity.this, "网络连接失败，请设置网络");
                        App.getApplication().hideWaitDialog();

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        DLBaseBean bean = DLBaseBean.parseJson(response);
                        // On code 200 the server message is shown. Otherwise it is shown only when
                        // non-empty. In both cases the wait dialog is hidden.
                        if (bean.getCode() == 200) {
                            DLToastUtil.showToastShort(mContext, bean.getMsg());
                        }else if(DLStringUtil.notEmpty(bean.getMsg())){
                            DLToastUtil.showToastShort(mContext, bean.getMsg());
                        }
                        App.getApplication().hideWaitDialog();
                    }
                });
                    }


    // 逐个上传所选图片或视频，全部完成后提交表单
    private void uploadSelectedMedia(final int position) {
        // position must be a valid index into selectList; it starts at 0 from checkAndSubmit and
        // only advances from a successful image completion.
        final LocalMedia medi = selectList.get(position);

        String pictureType = medi.getPictureType();
        int mediaType = PictureMimeType.pictureToVideo(pictureType);
        switch (mediaType) {
            case 1:    // 上传图片


                try {

                    if(uploadManager ==null){
                        uploadManager = new UploadManager();
                    }
                    if (imageUrls ==null){
                        imageUrls = new ArrayList<>();
                    }
                    // A new token is requested before each image, so a three-image submit makes
                    // three token requests and three uploads one after another.
                    OkHttpUtils.get().url("http://party-api.example/api/qiniu/getapptoken").tag(this.mContext).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(CanjiahuodongActivity.this, "网络连接失败，请设置网络");
                            App.getApplication().hideWaitDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            TokenBean bean = TokenBean.parseJson(response);
                            // A non-200 token response stops the chain: nothing is uploaded and
                            // the form is not posted.
                            if (bean.getCode() == 200) {
                                token = bean.getUptoken();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("x:phone", "12345678");
                                // The storage key is derived from the local file path by
                                // NetUtil.uqiniu; the key reported back in complete is what gets
                                // stored in imageUrls.
                                String uqiniu= NetUtil.uqiniu(medi.getPath());     //七牛存储用的key
                                uploadManager.put(medi.getPath(),uqiniu,
                                        token, new UpCompletionHandler() {

                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject res) {

                                                // Only HTTP status 200 counts as success; any other
                                                // status shows a toast and ends the chain without
                                                // posting.
                                                if (info.statusCode == 200) {
                                                    // Keeps at most nine keys. When nine are already
                                                    // stored, the ninth is removed and the new key takes
                                                    // its place, so the list stays at size nine.
                                                    if (imageUrls.size()>=9){
                                                        imageUrls.remove(8);
                                                        imageUrls.add(key);
                                                    }else {
                                                        imageUrls.add(key);
                                                    }

                                                    // With three images, positions 0 and 1 each start
                                                    // the next upload, and position 2 (equal to size
                                                    // minus one) finishes the chain.
                                                    if (position < selectList.size() - 1 ) {
                                                        uploadSelectedMedia(position + 1);
                                                    } else {
                                                        // initTijiao must run before postActivityForm so
                                                        // that mimage already holds the joined keys when the
                                                        // form is built.
                                                        initTijiao();

                                                        postActivityForm();    //提交表单

                                                        // The picker's cache files are removed only after
                                                        // the final upload has succeeded and the post has
                                                        // been sent.
                                                        PictureFileUtils.deleteCacheDirFile(CanjiahuodongActivity.this);
                                                    }
                                                } else {

                                                    Toast.makeText(CanjiahuodongActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                                    App.getApplication().hideWaitDialog();

                                                }
                                            }
                                        }, new UploadOptions(map, null, false,
                                                new UpProgressHandler() {

                                                    @Override
                                                    public void progress(String key, double percent) {
                                                    }
                                                }, null)
                                );
                            }else {
                                if (DLStringUtil.notEmpty(bean.getMsg())) {
                                    DLToastUtil.showToastShort(CanjiahuodongActivity.this,bean.getMsg());
                                }
                                App.getApplication().hideWaitDialog();
                            }
                        }
                    });

                } catch (Exception e) {

                    // An exception thrown while issuing the token request is only logged, and the
                    // chain goes no further.
                    DLLogUtil.printErrorMessage(e);
                }

                break;
            // A video is uploaded once and then the form is posted directly, without advancing to
            // another index; the video camera is limited to one item.
            case 2:    //上传视频

                try {

                    if(uploadManager ==null){
                        uploadManager = new UploadManager();
                    }
                    OkHttpUtils.get().url("http://party-api.example/api/qiniu/getapptoken").tag(this.mContext).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(CanjiahuodongActivity.this, "连接网络失败，请设置网络");
                            App.getApplication().hideWaitDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            TokenBean bean = TokenBean.parseJson(response);
                            if (bean.getCode() == 200) {
                                token = bean.getUptoken();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("x:phone", "12345678");
                                uploadManager.put(medi.getPath(),NetUtil.uqiniu(medi.getPath()),
                                        token, new UpCompletionHandler() {

                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject res) {

                                                if (info.statusCode == 200) {
                                                    DLToastUtil.showToastShort(CanjiahuodongActivity.this,"视频上传成功");
                                                    // The video's storage key becomes the attachfile
                                                    // field; mimage stays null because imageUrls was
                                                    // cleared on submit.
                                                    mattachfile=key;

                                                    postActivityForm();    //提交表单
                                                    PictureFileUtils.deleteCacheDirFile(CanjiahuodongActivity.this);
                                                } else {

                                                    DLToastUtil.showToastShort(CanjiahuodongActivity.this,"视频上传失败");
                                                    App.getApplication().hideWaitDialog();

                                                }
                                            }
                                        }, new UploadOptions(map, null, false,
                                                new UpProgressHandler() {

                                                    @Override
                                                    public void progress(String key, double percent) {
                                                    }
                                                }, new UpCancellationSignal() {
                                            @Override
                                            public boolean isCancelled() {
                                                return isCancelled;
                                            }
                                        })
                                );
                            }else {
                                if (DLStringUtil.notEmpty(bean.getMsg())) {
                                    DLToastUtil.showToastShort(CanjiahuodongActivity.this,bean.getMsg());
                                }
                                App.getApplication().hideWaitDialog();
                            }
                        }
                    });


                } catch (Exception e) {
                    DLLogUtil.printErrorMessage(e);
                }
                break;
        }
    }

    /**
     * Joins the keys with commas and drops the trailing comma, for example keys a and b give
     * "a,b," and then "a,b". Nothing changes when the list is empty, so mimage stays null.
     */
    private void initTijiao() {
        if (imageUrls!= null && imageUrls.size()>0){

            StringBuffer sb = new StringBuffer();
            for (int i=0;i<imageUrls.size();i++){
                sb.append(imageUrls.get(i)+",");
            }

            mimage =sb.toString().substring(0,sb.length()-1);
        }
    }

    /**
     * Sets the flag that the video upload's cancellation signal reports.
     */
    private void cancel() {
        isCancelled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the previous selection stays as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DLLogUtil.i("wangdong", "onActivityResult:" + selectList.size());
                    break;


            }
        }
    }

    /**
     * The bottom popup offers video recording, image selection or cancel. Each choosing button
     * sets mode, hides the add button, shows the grid and launches the picker with request code
     * 188.
     */
    public void showDialog(){
        View inflate = LayoutInflater.from(this).inflate(R.layout.share_bottom_dialog, null);
        final ShareBottomPopupDialog shareBottomPopupDialog = new ShareBottomPopupDialog(this, inflate);
        shareBottomPopupDialog.showPopup(all_layout);
        Button share_shipin = (Button)inflate.findViewById(R.id.shangchuangshiping);
        share_shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mode is set before the picker opens so that later taps on the grid's add cell
                // reopen the video camera.
                mode=true;
                mtianjia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // 单独拍视频
                PictureSelector.create(CanjiahuodongActivity.this)
                        .openCamera(PictureMimeType.ofVideo())
                        .maxSelectNum(1)
                        .forResult(188);

                shareBottomPopupDialog.dismiss();
            }
        });

        Button share_tupian = (Button) inflate.findViewById(R.id.shangchuantupian);
        share_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery mode has no maxSelectNum call here; the grid limit comes from the
                // adapter's selectMax.
                mode=false;
                mtianjia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                PictureSelector.create(CanjiahuodongActivity.this)
                         .openGallery(PictureMimeType.ofImage())
                        .forResult(188);

                shareBottomPopupDialog.dismiss();
            }
        });

        Button share_pop_cancle_btn= (Button) inflate.findViewById(R.id.share_pop_cancle_btn);
        share_pop_cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBottomPopupDialog.dismiss();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the picker's cache directory when the screen is destroyed, including files from
        // selections that were never uploaded.
        PictureFileUtils.deleteCacheDirFile(this);
    }


}
