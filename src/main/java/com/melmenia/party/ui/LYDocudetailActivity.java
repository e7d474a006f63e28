/*
 * Shows a detail screen for one remote file named by the path in the launch intent parameters: an
 * icon picked from the path's extension, and a button that downloads the file and later opens it.
 * A tap on the download button only asks for the external-storage write permission with request
 * code 1. When the base class reports it granted, permissionSuccess either starts the download or,
 * once a download has finished, opens the saved file with DLCallOtherOpeanFile. The download
 * callback and permissionSuccess share the saved File and a flag, and the callback also relabels
 * the button, so one button both downloads and views.
 */
package com.melmenia.party.ui;

import android.Manifest;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLCallOtherOpeanFile;
import com.melmenia.base.util.DLFileUtil;
import com.melmenia.base.util.DLFolderManager;
import com.melmenia.base.util.DLMD5Util;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.R;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class LYDocudetailActivity extends SuperActivity {

    private TextView tv_docudetail_cardImage;  //图片
    private TextView tv_docudetail_cardSize;  //大小
    private TextView tv_docudetail_cardState;  //状态
    private TextView tvBack;    //返回

    private ImageView iv_docudetail_image;

    private Button bt_docudetail_download;  //下载
    private ProgressBar pb_docudetail_progress; //进度

    /**
     * Read once in initView; Download uses it both as the request URL and as the source of the
     * saved file name.
     */
    private String mpath;
    private String fileExtension;


    @Override
    protected int getContentResId() {
        return R.layout.activity_lydocudetail;
    }

    @Override
    public void initView() {
        iv_docudetail_image = (ImageView) findViewById(R.id.iv_docudetail_image);
        tv_docudetail_cardImage = (TextView) findViewById(R.id.tv_docudetail_cardImage);
        tv_docudetail_cardSize = (TextView) findViewById(R.id.tv_docudetail_cardSize);
        tv_docudetail_cardState = (TextView) findViewById(R.id.tv_docudetail_cardState);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        bt_docudetail_download = (Button) findViewById(R.id.bt_docudetail_download);
        pb_docudetail_progress = (ProgressBar) findViewById(R.id.pb_docudetail_progress);

        bt_docudetail_download.setOnClickListener(this);

        pb_docudetail_progress.setVisibility(View.GONE);    //进度条隐藏
        tv_docudetail_cardState.setVisibility(View.GONE);   //下载状态隐藏

        mpath = getIntentParams().getPath();

        // The extension comes from the same path as mpath and drives the icon choice below.
        fileExtension = DLFileUtil.getExtension(getIntentParams().getPath());
        sHezhixianshiiamge(fileExtension);
    }

    //文件格式，设置显示图片
    private void sHezhixianshiiamge(String Extension) {

        // Compares fileExtension with String.equals, which is exact and case-sensitive, so "PDF"
        // falls through to the generic icon; several extensions share one drawable, such as doc
        // and docx both showing the word icon.
        if (fileExtension.equals("doc")) {
            iv_docudetail_image.setImageResource(R.drawable.file_word);
        } else if (fileExtension.equals("docx")) {
            iv_docudetail_image.setImageResource(R.drawable.file_word);
        } else if (fileExtension.equals("xls")) {
            iv_docudetail_image.setImageResource(R.drawable.file_excel);
        } else if (fileExtension.equals("xlsx")) {
            iv_docudetail_image.setImageResource(R.drawable.file_excel);
        } else if (fileExtension.equals("ppt")) {
            iv_docudetail_image.setImageResource(R.drawable.file_ppt);
        } else if (fileExtension.equals("pptx")) {
            iv_docudetail_image.setImageResource(R.drawable.file_ppt);
        } else if (fileExtension.equals("pdf")) {
            iv_docudetail_image.setImageResource(R.drawable.file_pdf);
        } else if (fileExtension.equals("png")) {
            iv_docudetail_image.setImageResource(R.drawable.file_image);
        } else if (fileExtension.equals("jpg")) {
            iv_docudetail_image.setImageResource(R.drawable.file_image);
        } else if (fileExtension.equals("jpeg")) {
            iv_docudetail_image.setImageResource(R.drawable.file_image);
        } else if (fileExtension.equals("gif")) {
            iv_docudetail_image.setImageResource(R.drawable.file_gif);
        } else if (fileExtension.equals("mp4")) {
            iv_docudetail_image.setImageResource(R.drawable.file_video);
        } else if (fileExtension.equals("mp3")) {
            iv_docudetail_image.setImageResource(R.drawable.file_voice);
        } else if (fileExtension.equals("zip")) {
            iv_docudetail_image.setImageResource(R.drawable.file_zip);
        } else if (fileExtension.equals("rar")) {
            iv_docudetail_image.setImageResource(R.drawable.file_zip);
        } else {
            iv_docudetail_image.setImageResource(R.drawable.file_other);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.bt_docudetail_download:
                // Nothing is downloaded here; the work happens in permissionSuccess only after
                // request code 1 is granted.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);

        switch (requestCode) {
            case 1:
                // yier stays false until onResponse has stored the finished file, so the first
                // granted tap downloads and a later one opens wjpath.
                if (yier) {
                    //当文件下载后执行
                    DLCallOtherOpeanFile.openFile(wjpath, LYDocudetailActivity.this);


                } else {
                    Download();
                }
                break;
        }
    }

    /**
     * Set only by onResponse to the File the callback wrote; null before any successful download.
     */
    File wjpath; //文件下载路径
    private String wenjianpath;  //文件打开路径
    /**
     * Becomes true after a successful download and is never reset, so the button then always opens
     * the file.
     */
    private boolean yier = false;


    private void Download() {
        // The bar is shown before the path check, so it becomes visible even when mpath is empty
        // and no request is made.
        pb_docudetail_progress.setVisibility(View.VISIBLE);
        String uid = SharedUtil.getUserKey(mContext);
        if (DLStringUtil.notEmpty(mpath)) {
            // Files go in a folder chosen per user key, so different users keep separate
            // downloads.
            File tempDir = DLFolderManager.getFileFolderForUser(uid);
            // The name is the md5To32 result of the full path plus "." and the path's extension,
            // so the same path always maps to the same file name in that folder.
            String filename = DLMD5Util.md5To32(mpath) + "." + DLFileUtil.getExtension(mpath);

            OkHttpUtils.get()
                    .url(mpath)
                    .build()
                    .execute(new FileCallBack(tempDir.getAbsolutePath(), filename) {

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // The callback's progress is scaled by 100 and truncated by the int
                            // cast, so 0.375 becomes 37 on the bar.
                            int pro = (int) (progress * 100);
                            pb_docudetail_progress.setProgress(pro);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the bar is hidden and yier stays false, so the next
                            // granted tap starts the download again.
                            DLToastUtil.showToastShort(mContext, "下载失败");
                            pb_docudetail_progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // The file is stored before yier is set, so by the time the flag
                            // allows opening, wjpath is not null.
                            wjpath = response;
                            Log.i("haha", "onResponse file" + response.toString());

                            pb_docudetail_progress.setVisibility(View.GONE);
                            bt_docudetail_download.setText("查看文件");
                            yier = true;

                        }
                    });
        }
    }
}
