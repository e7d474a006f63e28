/*
 * Feeds a grid with one cell per title, showing icons[i] beside titles[i]. Both arrays are held as
 * given. The count comes from titles, so icons must be at least as long.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.party.R;

/**
 * 首页六个菜单格：图标和名称，由 HomeFragment 给出
 */
public class HomeAdapter extends BaseAdapter {
    private Context context;
    private String[] titles;
    private int[] icons;

    public HomeAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string at that position.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view and its child lookups are reused through ViewHolder, so inflation happens
        // only for new rows.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_home, position);
        ImageView icon = holder.getView(R.id.iv_home_icon);
        TextView title = holder.getView(R.id.tv_home_title);
        icon.setImageResource(icons[position]);
        title.setText(titles[position]);
        return holder.getConvertView();
    }
}
