/*
 * Feeds a ListView of activity rows, each showing a title and a start-to-end time, with separator
 * lines above and below that are hidden at the ends of the list. bindListData replaces the
 * adapter's own list with the given items and triggers a redraw, and getView fills a row through
 * ViewHolder.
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
import com.melmenia.party.model.DJActivityInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ActivitylistAdapter extends BaseAdapter {
    /**
     * The adapter keeps its own list, so bindListData copies items in and later changes to the
     * caller's list are not seen.
     */
    private List<DJActivityInfoModel> list = new ArrayList<DJActivityInfoModel>();
    private Context context;

    public ActivitylistAdapter(Context context) {
        this.context = context;
    }

    /**
     * The incoming list must not be null. The adapter's list is cleared first, so each call
     * replaces rather than appends.
     */
    public void bindListData(List<DJActivityInfoModel> data) {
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, R.layout.discuss_listv_item, position);
        View lines = holder.getView(R.id.v_line_s);
        View linex = holder.getView(R.id.v_line_x);
        TextView content = holder.getView(R.id.tv_title);
        TextView time = holder.getView(R.id.tv_time);
        DJActivityInfoModel curr = list.get(position);
        if (curr != null) {
            // Rows are reused, so both lines are shown first and then hidden where the row needs it.
            lines.setVisibility(View.VISIBLE);
            linex.setVisibility(View.VISIBLE);
            // For three rows: row 0 hides its top line, row 1 shows both, and row 2 hides its
            // bottom line.
            if (position == 0) {//第一条view前面线设置不显示
                lines.setVisibility(View.INVISIBLE);
            }
            if (position == (list.size() - 1)) {//最后一条数据尾线不用显示
                linex.setVisibility(View.INVISIBLE);
            }
            // With one row, position 0 is also the last, so both lines end up hidden.
            if (list.size() == 1) {
                lines.setVisibility(View.INVISIBLE);
                linex.setVisibility(View.INVISIBLE);
            }
            if (DLStringUtil.notEmpty(curr.getTitle())) {
                content.setText(curr.getTitle());
            }else{
                content.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getStartdate())&&DLStringUtil.notEmpty(curr.getEndtime())){
                if(DLRegexUtil.isDigits(curr.getStartdate())&&DLRegexUtil.isDigits(curr.getEndtime())){
                    // Both times are whole seconds, multiplied by 1000 to give milliseconds, so
                    // 1500000000 becomes 1500000000000. The end time omits the year.
                    time.setText("时间："+DLDateUtils.formatTime(Long.parseLong(curr.getStartdate()) * 1000,
                            "yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(curr.getEndtime()) * 1000,
                            "MM-dd HH:mm"));
                }else{
                    time.setText("时间："+curr.getStartdate()+"-"+
                            curr.getEndtime());
                }

            }else{
                time.setText("");
            }
        }
        return holder.getConvertView();
    }
}
