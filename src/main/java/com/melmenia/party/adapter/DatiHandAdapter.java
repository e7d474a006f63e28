/*
 * Feeds a ListView of quiz rows showing a title, a source, a start-to-end time and a subtitle.
 * bindListData copies the given items into the adapter's own list. getView fills each reused row
 * through ViewHolder, clears empty fields, and falls back to a prompt when the subtitle is empty.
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
import com.melmenia.party.model.DJActivityhandModel;

import java.util.ArrayList;
import java.util.List;

public class DatiHandAdapter extends BaseAdapter {
    private List<DJActivityhandModel> list = new ArrayList<DJActivityhandModel>();
    private Context context;

    public DatiHandAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null. The list is cleared first, so each call replaces the rows.
     */
    public void bindListData(List<DJActivityhandModel> data) {
        if (list != null) {
            list.clear();
            list.addAll(data);
            // Unlike the other list adapters, this calls notifyDataSetInvalidated, which tells
            // observers the old data is no longer valid rather than only changed.
            notifyDataSetInvalidated();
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
                parent, R.layout.dati_item, position);
        TextView title = holder.getView(R.id.tv_Activity_title);//标题
        TextView mlaiyuan= holder.getView(R.id.tv_laiyuan);//来源
        TextView mtime= holder.getView(R.id.tv_time);//时间
        TextView mContent= holder.getView(R.id.tv_content);//副标题
        DJActivityhandModel curr = list.get(position);
        if (curr != null) {
            if(DLStringUtil.notEmpty(curr.getTitle())){
                title.setText(curr.getTitle());
            }else{
                title.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getName())){
                // The source line shows the name field after the label 来源：, or stays blank.
                mlaiyuan.setText("来源："+curr.getName());
            }else{
                mlaiyuan.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getStartdate())&&DLStringUtil.notEmpty(curr.getEndtime())){
                // Digit-only values are Unix seconds; any other text is shown as it is.
                if(DLRegexUtil.isDigits(curr.getStartdate())&&DLRegexUtil.isDigits(curr.getEndtime())){
                    // Seconds multiplied by 1000 give milliseconds, so 1500000000 becomes
                    // 1500000000000. The start prints the year, and the end shows only month, day
                    // and time.
                    mtime.setText("时间："+DLDateUtils.formatTime(Long.parseLong(curr.getStartdate() )* 1000,
                            "yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(curr.getEndtime()) * 1000,
                            "MM-dd HH:mm"));
                }else{
                    mtime.setText("时间："+curr.getStartdate()+"-"+curr.getEndtime());
                }
            }else{
                mtime.setText("");
            }
            if(DLStringUtil.notEmpty(curr.getSubtitle())){
                mContent.setText(curr.getSubtitle());
            }else{
                // An empty subtitle shows the prompt 点击立即答题 instead of blank text.
                mContent.setText("点击立即答题");
            }
        }
        return holder.getConvertView();
    }
}
