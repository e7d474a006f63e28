/*
 * Feeds a ListView of activity rows showing a title, a source line and a start-to-end time.
 * bindListData copies the given items into the adapter's own list and redraws. getView fills one
 * reused row per item through ViewHolder and turns numeric times into dates.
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
import com.melmenia.party.model.DJDYhuodongModel;

import java.util.ArrayList;
import java.util.List;

public class DJDYhuodongkaheAdapter extends BaseAdapter {
    private List<DJDYhuodongModel> list = new ArrayList<DJDYhuodongModel>();
    private Context context;

    public DJDYhuodongkaheAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null. The list is cleared before the copy, so each call replaces
     * the rows.
     */
    public void bindListData(List<DJDYhuodongModel> data) {
        if (list != null) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }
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
                parent, R.layout.huodong_item_item, position);
        TextView title = holder.getView(R.id.houdong_title);//标题
        TextView mlaiyuan= holder.getView(R.id.huodong_laiyuan);//来源
        TextView mtime= holder.getView(R.id.huodongshijian_kaishi_jieshu);//时间
        DJDYhuodongModel curr = list.get(position);
        if (curr != null) {
            // Empty fields are cleared, so a reused row keeps nothing of the previous item.
            if(DLStringUtil.notEmpty(curr.getTitle())){
               title.setText(curr.getTitle());
            }else{
                title.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getAuthor())){
                // The source is the author field shown after the fixed label 来源：.
                mlaiyuan.setText("来源："+curr.getAuthor());
            }else{
                mlaiyuan.setText("");
            }
            // Both times must be present or the time line is blank; one time alone is not shown.
            if(DLStringUtil.notEmpty(curr.getStartdate())&&DLStringUtil.notEmpty(curr.getEndtime())){
                if(DLRegexUtil.isDigits(curr.getStartdate()) && DLRegexUtil.isDigits(curr.getEndtime())){
                    // Times are read as seconds and multiplied by 1000, so 1600000000 becomes
                    // 1600000000000 ms. The start includes the year, and the end shows only month,
                    // day and time.
                    mtime.setText("时间："+DLDateUtils.formatTime(Long.parseLong(curr.getStartdate()) * 1000,
                            "yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(curr.getEndtime()) * 1000,
                            "MM-dd HH:mm"));
                }else{
                    // Values that fail isDigits are shown unformatted between the label and a
                    // dash.
                    mtime.setText("时间："+curr.getStartdate()+"-"+
                            curr.getEndtime());
                }
            }else{
                mtime.setText("");
            }
        }
        return holder.getConvertView();
    }
}
