/*
 * Lists links, one row each with its title and URL. bindListData copies the entries into an
 * internal list and refreshes the view. getView takes its row from the shared ViewHolder, which
 * inflates only when no recycled view is passed.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.party.R;
import com.melmenia.party.model.DJHyperlinkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接列表：每行链接名称和网址
 */
public class LinkAdapter extends BaseAdapter {
    private List<DJHyperlinkModel> list = new ArrayList<DJHyperlinkModel>();
    private Context context;

    public LinkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the adapter's own list, so a later change to the argument is not seen. The
     * argument must not be null.
     */
    public void bindListData(List<DJHyperlinkModel> list) {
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
        // The position doubles as the id, so ids follow order, not content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_link, position);
        TextView title = holder.getView(R.id.tv_link_title);
        TextView url = holder.getView(R.id.tv_link_url);
        DJHyperlinkModel curr = list.get(position);
        title.setText(curr.getTitle());
        url.setText(curr.getUrl());
        return holder.getConvertView();
    }
}
