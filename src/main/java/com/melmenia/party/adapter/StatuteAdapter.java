/*
 * Lists statute titles, one per row, from a copy of the list passed to bindListData. Rows come
 * from the shared ViewHolder. Only the title is shown; the other fields stay on the item for
 * getItem callers.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.party.R;
import com.melmenia.party.model.DJStatuteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 党内法规列表：每行一个法规标题
 */
public class StatuteAdapter extends BaseAdapter {
    private List<DJStatuteModel> list = new ArrayList<DJStatuteModel>();
    private Context context;

    public StatuteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing then adding keeps the same internal list object. notifyDataSetChanged makes the
     * list view ask again for the count and rows.
     */
    public void bindListData(List<DJStatuteModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_statute, position);
        TextView title = holder.getView(R.id.tv_statute_title);
        // A null title shows as empty text.
        title.setText(list.get(position).getTitle());
        return holder.getConvertView();
    }
}
