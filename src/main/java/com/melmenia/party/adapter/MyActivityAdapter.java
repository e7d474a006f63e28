/*
 * Backs a list widget with activity records: bindListData replaces the held records and signals
 * observers, while getCount, getItem and getView read that same list by position. getView fills
 * one row of layout huodong_item with a title, a source line and a time range. Records are copied
 * into the adapter's own list by addAll, so later changes to the caller's list stay unseen until
 * bindListData runs again.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.model.DJMyActivityModel;

import java.util.ArrayList;
import java.util.List;

public class MyActivityAdapter extends BaseAdapter {
    private Context context;
    private List<DJMyActivityModel> list = new ArrayList<>();

    public MyActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes each call a full replacement, and an empty option leaves no rows. A
     * null option makes addAll throw NullPointerException. Observers get notifyDataSetInvalidated
     * rather than notifyDataSetChanged.
     */
    public void bindListData(ArrayList<DJMyActivityModel> option) {
        if (list != null) {
            list.clear();
            list.addAll(option);
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        // Both branches yield list.size(), so the count is simply the number of held records.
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
                parent, R.layout.huodong_item, position);
        TextView title = (TextView)holder.getView(R.id.myhuodong_title);
        TextView laiyuan = (TextView)holder.getView(R.id.myhuodong_laiyuan);
        TextView time = (TextView)holder.getView(R.id.myhuodong_time);


        // A null record leaves all three text views as ViewHolder.get handed them over.
        DJMyActivityModel activityModel = list.get(position);
        if (activityModel!=null){
            if(DLStringUtil.notEmpty(activityModel.getTitle())){
                title.setText(activityModel.getTitle());
            }else{
                title.setText("");
            }
            if(DLStringUtil.notEmpty(activityModel.getAuthor())){
                laiyuan.setText("来源："+activityModel.getAuthor());
            }else{
                laiyuan.setText("来源：");
            }
            // The time line is set only when both ends are present; otherwise it is cleared.
            if(DLStringUtil.notEmpty(activityModel.getStartdate()) && DLStringUtil.notEmpty(activityModel.getEndtime())){
                // When isDigits accepts both values, each is parsed and scaled by 1000L before
                // formatTime, so a start of "1600" becomes 1,600,000. The end is formatted without
                // the year. If either value fails the check, the two raw strings are shown joined
                // by a dash.
                if (DLRegexUtil.isDigits(activityModel.getStartdate()) && DLRegexUtil.isDigits(activityModel.getEndtime())){
                time.setText("时间："+ DLDateUtils.formatTime(Long.parseLong(activityModel.getStartdate())*1000L,"yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(activityModel.getEndtime())*1000L,"MM-dd HH:mm"));}
                else{
                    time.setText("时间："+activityModel.getStartdate()+"-"+activityModel.getEndtime());
                }

            }else{
                time.setText("");
            }
        }

        return holder.getConvertView();
    }
}
