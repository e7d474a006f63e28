/*
 * Lists score records, one row per DJUserInfoJifenModel, showing a title, the score gained and the
 * creation time. bindListData copies the entries into the adapter's own list and invalidates the
 * widget, and getView binds each entry into the integral_item layout through ViewHolder.get.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.model.DJUserInfoJifenModel;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {
	private List<DJUserInfoJifenModel> list;
	private Context context;
	
	public IntegralAdapter(Context context) {
		this.list = new ArrayList<DJUserInfoJifenModel>();
		this.context = context;
	}
	public void bindListData(ArrayList<DJUserInfoJifenModel> list) {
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.integral_item, position);
		TextView title = (TextView) holder.getView(R.id.tv_name_sp);
		TextView mtime = (TextView) holder.getView(R.id.tv_time_year);
		TextView mjfyc = (TextView) holder.getView(R.id.tv_jifen_yici);
		DJUserInfoJifenModel curr=list.get(position);
		// No field has an else branch, so a recycled row keeps the earlier item's title, score or
		// time wherever the new item's field is empty.
		if(curr!=null){
			if (DLStringUtil.notEmpty(curr.getTitle())) title.setText(curr.getTitle());
			// The score is shown with a plus sign, so "5" is shown as "+5".
			if (DLStringUtil.notEmpty(curr.getScore())) mjfyc.setText("+"+curr.getScore());
			if (DLStringUtil.notEmpty(curr.getCreatetime())) {
				// Seconds are multiplied by 1000 to get milliseconds; for example, 1500000000
				// becomes 1500000000000. There is no digit check, so non-numeric text makes
				// Long.parseLong throw NumberFormatException.
				mtime.setText(DLDateUtils.formatTime(Long.parseLong(curr.getCreatetime())*1000));
			}
		}
		return holder.getConvertView();
	}

}
