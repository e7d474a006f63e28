/*
 * Grid adapter of activity participants: bindListData replaces the held items and refreshes the
 * grid, and getView fills each cell with an avatar and a name.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.model.DJActivityInfoUserModel;
import com.melmenia.party.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动参与者宫格：头像和名字
 */
public class ActivityUserlistAdapter extends BaseAdapter {
    private List<DJActivityInfoUserModel> list = new ArrayList<DJActivityInfoUserModel>();
    private Context context;

    public ActivityUserlistAdapter(Context context) {
        this.context = context;
    }

    public void bindListData(List<DJActivityInfoUserModel> list) {
        // Copies into its own list, so the caller's list can change afterwards without affecting
        // the grid.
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
        // Ids are positions, so they do not stay stable across rebinds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_activity_user, position);
        ImageView avatar = holder.getView(R.id.iv_user_avatar);
        TextView name = holder.getView(R.id.tv_user_name);
        DJActivityInfoUserModel curr = list.get(position);
        // Cleared first so a reused cell never keeps an earlier user's avatar when this user has
        // none.
        avatar.setImageDrawable(null);
        if (DLStringUtil.notEmpty(curr.getAvatar())) {
            ImageLoadUtil.getInstance().glideLoad(context, curr.getAvatar(), avatar);
        }
        name.setText(curr.getUsername());
        return holder.getConvertView();
    }
}
