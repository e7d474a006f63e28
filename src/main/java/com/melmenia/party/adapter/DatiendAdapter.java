/*
 * Fills a list widget with one row per DJActivityhandModel, showing a title, a source line
 * prefixed with 来源： and a time range. bindListData replaces the contents of the adapter's own list
 * and invalidates the widget. getView then reads entries by position and binds them into the
 * dati_item_end layout, which it gets through ViewHolder.get.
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

public class DatiendAdapter extends BaseAdapter {
	private List<DJActivityhandModel> list;
	private Context context;
	public DatiendAdapter(Context context) {
		this.list = new ArrayList<DJActivityhandModel>();
		this.context = context;
	}
	/**
	 * Copies the entries into the list made by the constructor instead of keeping the caller's
	 * list, so later edits by the caller are not seen until the next bind. A null argument makes
	 * addAll throw NullPointerException.
	 */
	public void bindListData(List<DJActivityhandModel> list) {
		if (this.list != null) {
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetInvalidated();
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
		// The id is the position itself, so an entry's id changes whenever the entries are
		// reordered or bound again.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.dati_item_end, position);
		TextView title = (TextView) holder.getView(R.id.tv_Activity_title);
		TextView laiyuan = (TextView) holder.getView(R.id.tv_laiyuan);
		TextView mtime = (TextView) holder.getView(R.id.tv_time);
		// A null entry leaves the recycled row's previous text in place; empty fields are cleared.
		DJActivityhandModel curr=list.get(position);
		if(curr!=null){
			if (DLStringUtil.notEmpty(curr.getTitle())) title.setText(curr.getTitle());
			else title.setText("");
			if (DLStringUtil.notEmpty(curr.getName())) laiyuan.setText("来源："+curr.getName());
			else laiyuan.setText("");
			// Times are Unix seconds, multiplied by 1000 for milliseconds; e.g. start 1500000000
			// becomes 1500000000000. A non-numeric value is shown as it is. The end shows no year,
			// so the range reads like "2017-07-14 10:40-07-14 12:00".
			if (DLStringUtil.notEmpty(curr.getStartdate())&&DLStringUtil.notEmpty(curr.getEndtime())) {
				if (DLRegexUtil.isDigits(curr.getStartdate())&&DLRegexUtil.isDigits(curr.getEndtime())) mtime.setText("时间："+DLDateUtils.formatTime(Long.parseLong(curr.getStartdate())*1000, "yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(curr.getEndtime())*1000, "MM-dd HH:mm"));
				else mtime.setText("时间："+curr.getStartdate()+"-"+curr.getEndtime());
			} else {
				// A start without an end, or an end without a start, still blanks the time line.
				mtime.setText("");
			}
		}
		return holder.getConvertView();
	}

}
