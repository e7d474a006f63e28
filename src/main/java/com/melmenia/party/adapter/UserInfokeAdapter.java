/*
 * Lists the user's course records, each row built from layout course_item with a cover image, a
 * title, a formatted creation time and a circular progress value. bindListData copies a new batch
 * into the adapter's own list and calls notifyDataSetChanged. getView then reads each record by
 * position and fills the four views from it.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.model.DJUserInfokeModel;
import com.melmenia.party.utils.ImageLoadUtil;
import com.melmenia.party.view.progressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程Adapter
 */
public class UserInfokeAdapter  extends BaseAdapter {
    private Context context;
    private List<DJUserInfokeModel> list = new ArrayList<>();

    public UserInfokeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing before adding makes repeated calls replace rather than append. A null option throws
     * NullPointerException from addAll.
     */
    public void bindListData(List<DJUserInfokeModel> option) {
        if (list != null) {
            list.clear();
            list.addAll(option);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Either branch returns list.size().
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, R.layout.course_item, position);
        ImageView imageView = (ImageView) holder.getView(R.id.imageView_userke);
        TextView title_userke = (TextView) holder.getView(R.id.textview_userke);
        TextView title_userke_time = (TextView) holder.getView(R.id.textview_userke_time);
        CircleProgressBar userke_progress= (CircleProgressBar) holder.getView(R.id.progress_userke);

        DJUserInfokeModel userInfokeModel=list.get(position);
        // Each view is written only when its value is non-empty; for an empty value the view stays
        // as ViewHolder.get handed it over.
        if(userInfokeModel!=null){
            if(DLStringUtil.notEmpty(userInfokeModel.getImage())){
                ImageLoadUtil.getInstance().glideLoad(context,userInfokeModel.getImage(),imageView);
            }
            if(DLStringUtil.notEmpty(userInfokeModel.getTitle())){
                title_userke.setText(userInfokeModel.getTitle());
            }
            if(DLStringUtil.notEmpty(userInfokeModel.getCreatetime())){
                // createtime is parsed as a long and scaled by 1000L before formatting, so "1500"
                // becomes 1,500,000. A non-numeric value throws NumberFormatException, and the row
                // is never returned.
                title_userke_time.setText(DLDateUtils.formatTime(Long.parseLong(userInfokeModel.getCreatetime())*1000L,"yyyy-MM-dd HH:mm"));
            }
            if (DLStringUtil.notEmpty(userInfokeModel.getRatio())){
                // ratio must be an integer string: "75" passes 75 to setProgress, while "75.5"
                // throws NumberFormatException.
                userke_progress.setProgress(Integer.parseInt(userInfokeModel.getRatio()));
            }
        }
        return holder.getConvertView();
    }
}
