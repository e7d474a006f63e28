/*
 * Lists sections, one row each, showing the section title and its items one per line. bindListData
 * copies the given entries into the adapter's own list, so later changes to the caller's list
 * don't show until the next bind. getView takes its row from the shared ViewHolder.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.party.R;
import com.melmenia.party.model.Guifan;
import com.melmenia.party.model.Guifanhua;

import java.util.ArrayList;
import java.util.List;

/**
 * 规范化：每一部分的标题和它的各项（一项一行）
 */
public class GuifanhuaAdapter extends BaseAdapter {
    private List<Guifanhua> list = new ArrayList<Guifanhua>();
    private Context context;

    public GuifanhuaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents, not the reference. The argument must not be null, since addAll would
     * throw on it.
     */
    public void bindListData(List<Guifanhua> list) {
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
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_guifanhua, position);
        TextView title = holder.getView(R.id.tv_guifanhua_title);
        TextView content = holder.getView(R.id.tv_guifanhua_content);
        Guifanhua curr = list.get(position);
        title.setText(curr.getTitle());
        StringBuilder sb = new StringBuilder();
        // A null content list leaves the text empty.
        if (curr.getContent() != null) {
            for (Guifan item : curr.getContent()) {
                // Adds a newline before every item but the first, so there is no trailing line
                // break. Each item prints through Guifan.toString as title：content.
                if (sb.length() > 0) sb.append('\n');
                sb.append(item);
            }
        }
        content.setText(sb);
        return holder.getConvertView();
    }
}
