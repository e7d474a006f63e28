/*
 * Shows five fixed images, each decoded by DLImageUtil.readBitMap into its own Bitmap field, and
 * recycles all five in onDestroy. The back text view only finishes the activity.
 */
package com.melmenia.party.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLImageUtil;
import com.melmenia.party.R;

public class InPartyActivity extends SuperActivity {
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private ImageView mImage5;
    private TextView btback;
    /**
     * Kept as fields so onDestroy can recycle exactly the bitmaps decoded in initView.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private Bitmap bitmap5;
    @Override
    protected int getContentResId() {
        return R.layout.activity_in_party;
    }

    @Override
    protected void initView() {
        mImage1 = (ImageView) findViewById(R.id.image1);
        mImage2 = (ImageView) findViewById(R.id.image2);
        // The ids iamge3 to iamge5 are spelled as they stand in the layout resources.
        mImage3 = (ImageView) findViewById(R.id.iamge3);
        mImage4 = (ImageView) findViewById(R.id.iamge4);
        mImage5 = (ImageView) findViewById(R.id.iamge5);

        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);

        // Each bitmap is decoded once here, and it is recycled only in onDestroy.
        bitmap1 = DLImageUtil.readBitMap(mContext, R.mipmap.ic_rudang_1);
        bitmap2 = DLImageUtil.readBitMap(mContext, R.mipmap.ic_rudang_2);
        bitmap3 = DLImageUtil.readBitMap(mContext, R.mipmap.ic_rudang_3);
        bitmap4 = DLImageUtil.readBitMap(mContext, R.mipmap.ic_rudang_4);
        // The resource name ic_rudand_5 is used as it stands.
        bitmap5 = DLImageUtil.readBitMap(mContext, R.mipmap.ic_rudand_5);
        mImage1.setImageBitmap(bitmap1);
        mImage2.setImageBitmap(bitmap2);
        mImage3.setImageBitmap(bitmap3);
        mImage4.setImageBitmap(bitmap4);
        mImage5.setImageBitmap(bitmap5);


    }

    /**
     * tv_back is the only view this activity registers for clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //先判断是否已经回收
        if (!bitmap1.isRecycled()) {
            // 回收
            bitmap1.recycle();
            // Asks the runtime to collect after each recycle, one request per bitmap.
            System.gc();
        }
        //先判断是否已经回收
        if (!bitmap2.isRecycled()) {
            // 回收
            bitmap2.recycle();
            System.gc();
        }
        //先判断是否已经回收
        if (!bitmap3.isRecycled()) {
            // 回收
            bitmap3.recycle();
            System.gc();
        }
        //先判断是否已经回收
        if (!bitmap4.isRecycled()) {
            // 回收
            bitmap4.recycle();
            System.gc();
        }
        //先判断是否已经回收
        if (!bitmap5.isRecycled()) {
            // 回收
            bitmap5.recycle();
            System.gc();
        }

    }
}
