/*
 * Shows DJActivityhandModel records row by row from layout yikehand_item_item: an image, a title,
 * a source line built from the record's name, and a start-to-end time line. bindListData replaces
 * the adapter's own list and calls notifyDataSetInvalidated. getView looks up the record by
 * position and writes only the fields that have values.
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
import com.melmenia.party.model.DJActivityhandModel;
import com.melmenia.party.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class YIkeEndAdapter extends BaseAdapter {
    private Context context;
    private List<DJActivityhandModel> list = new ArrayList<>();

    public YIkeEndAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing and then calling addAll makes each call a full replacement. A null option throws
     * NullPointerException. Observers are told with notifyDataSetInvalidated.
     */
    public void bindListData(List<DJActivityhandModel> option) {
        if (list != null) {
            list.clear();
            list.addAll(option);
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        // Either branch returns list.size().
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, R.layout.yikehand_item_item, position);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        TextView title = (TextView) holder.getView(R.id.tv_text);
        TextView laiyuan=(TextView) holder.getView(R.id.tv_text_laiyuan);
        TextView time = (TextView) holder.getView(R.id.tv_time_text);
        DJActivityhandModel activityhandModel = list.get(position);
        // Views are set only for non-empty values; for empty ones, the row keeps whatever its
        // views already showed.
        if(activityhandModel!=null){
            if(DLStringUtil.notEmpty(activityhandModel.getImage())){
                ImageLoadUtil.getInstance().glideLoad(context,activityhandModel.getImage(),imageView);
            }

            if(DLStringUtil.notEmpty(activityhandModel.getTitle())){
                title.setText(activityhandModel.getTitle());
            }
            if(DLStringUtil.notEmpty(activityhandModel.getName())){
                laiyuan.setText("来源："+activityhandModel.getName());
            }
            // Both ends must be non-empty. Each is parsed with Long.valueOf, unboxed and
            // multiplied by 1000L, so "1700" reaches formatTime as 1,700,000. The start keeps the
            // year, the end omits it, and a non-numeric value throws NumberFormatException.
            if(DLStringUtil.notEmpty(activityhandModel.getStartdate())&&DLStringUtil.notEmpty(activityhandModel.getEndtime())){
                time.setText("时间："+DLDateUtils.formatTime(Long.valueOf(activityhandModel.getStartdate())*1000L,"yyyy-MM-dd HH:mm")
                        +"-"+DLDateUtils.formatTime(Long.valueOf(activityhandModel.getEndtime())*1000L,"MM-dd HH:mm"));
            }
        }
        return holder.getConvertView();
    }
}
