/*
 * Feeds a ListView of course-study rows: a title, the time spent formatted by Shezhishijian, and a
 * creation date. Unlike the other list adapters, it shares the list passed to its constructor
 * rather than copying it, and it offers no method to replace the data.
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
import com.melmenia.party.model.DJXuexikaoheModel;

import java.util.List;

public class DJYanyuanXuexiAdapter extends BaseAdapter{
    private List<DJXuexikaoheModel> list;
    private Context context;

    public DJYanyuanXuexiAdapter(Context context,List<DJXuexikaoheModel> data) {
        this.context = context;
        // The caller's list is kept by reference and must not be null, since getCount reads its
        // size. Items the caller adds appear only after notifyDataSetChanged is called.
        list=data;
    }
    @Override
    public int getCount() {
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
                parent, R.layout.xuexikaohe_item, position);
        TextView title = holder.getView(R.id.kecheng_title);//课程名称
        TextView mtime= holder.getView(R.id.kecheng_time);//时长
        TextView mRiqi= holder.getView(R.id.kecheng_riqi);//日期
        DJXuexikaoheModel curr = list.get(position);
        if (curr != null) {
            if(DLStringUtil.notEmpty(curr.getTitle())){
                title.setText(curr.getTitle());
            }else{
                title.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getTime())){
                 // getTime must hold a whole number of seconds, because Shezhishijian parses it
                 // with Long.parseLong.
                 mtime.setText(Shezhishijian(curr.getTime()));
            }else{
                mtime.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getCreatetime())){
                if(DLRegexUtil.isDigits(curr.getCreatetime())){
                    // The creation time is read as seconds and multiplied by 1000 to give
                    // milliseconds before formatting.
                    mRiqi.setText(DLDateUtils.formatTime(Long.parseLong(curr.getCreatetime()) * 1000,
                            "yyyy-MM-dd HH:mm"));
                }else{
                    mRiqi.setText(curr.getCreatetime());
                }

            }else{
                mRiqi.setText("");
            }
        }
        return holder.getConvertView();
    }

    // 把秒数格式化为“X天X小时X分X秒”
    private String Shezhishijian(String time) {
        // Splits seconds into days, hours, minutes and seconds by repeated division of the
        // milliseconds, skipping zero parts: 90061 gives 1天1小时1分1秒, 3600 gives 1小时, and 0 gives an
        // empty string.
        long ms = Long.parseLong(time)*1000;
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        // A day is 86400000 ms, which still fits in an int. Only the products with the long counts
        // need long arithmetic.
        int dd = hh * 24;
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+"天");
        }
        if(hour > 0) {
            sb.append(hour+"小时");
        }
        if(minute > 0) {
            sb.append(minute+"分");
        }
        if(second > 0) {
            sb.append(second+"秒");
        }
        return sb.toString();
    }

}
