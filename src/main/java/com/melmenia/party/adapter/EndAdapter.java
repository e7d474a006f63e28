/*
 * Fills a list widget with one row per DJActivityhandModel, showing an image, a title, a source
 * line prefixed with 来源： and a time range. bindListData replaces the contents of the adapter's own
 * list and invalidates the widget. getView reads the entry at each position and binds it into the
 * end_item_item layout, which it gets through ViewHolder.get.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.model.DJActivityhandModel;
import com.melmenia.party.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class EndAdapter extends BaseAdapter {
	private List<DJActivityhandModel> list;
	private Context context;
	
	public EndAdapter(Context context) {
		this.list = new ArrayList<DJActivityhandModel>();
		this.context = context;
	}
	/**
	 * Copies the given entries instead of keeping the caller's list, so the caller's later edits
	 * need another bind to appear. A null argument makes addAll throw NullPointerException.
	 */
	public void bindListData(ArrayList<DJActivityhandModel> list) {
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
		// The position doubles as the id, so ids are not stable across rebinds.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row reads the view ids iv_image, tv_text, tv_text_laiyuan and tv_time_text from
		// end_item_item.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.end_item_item, position);
		ImageView image = (ImageView) holder.getView(R.id.iv_image);
		TextView title = (TextView) holder.getView(R.id.tv_text);
		TextView laiyuan = (TextView) holder.getView(R.id.tv_text_laiyuan);
		TextView time = (TextView) holder.getView(R.id.tv_time_text);
		DJActivityhandModel curr=list.get(position);
		// Fields with empty values are cleared, so a recycled row keeps nothing of an earlier item.
		if(curr!=null){
			if (DLStringUtil.notEmpty(curr.getImage())) ImageLoadUtil.getInstance().glideLoad(context, curr.getImage(), image);
			else ImageLoadUtil.getInstance().glideLoad(context, (String) null, image);
			if (DLStringUtil.notEmpty(curr.getTitle())) title.setText(curr.getTitle());
			else title.setText("");
			if (DLStringUtil.notEmpty(curr.getName())) laiyuan.setText("来源："+curr.getName());
			else laiyuan.setText("");
			// Start and end are Unix seconds, scaled by 1000 to milliseconds; e.g. 1500000000
			// becomes 1500000000000. Non-numeric text is shown as it is. Only the start shows the
			// year.
			if (DLStringUtil.notEmpty(curr.getStartdate())&&DLStringUtil.notEmpty(curr.getEndtime())) {
				// The numeric path is taken only when DLRegexUtil.isDigits accepts both values.
				// The start uses the pattern yyyy-MM-dd HH:mm and the end uses MM-dd HH:mm.
				if (DLRegexUtil.isDigits(curr.getStartdate())&&DLRegexUtil.isDigits(curr.getEndtime())) time.setText("时间："+DLDateUtils.formatTime(Long.parseLong(curr.getStartdate())*1000, "yyyy-MM-dd HH:mm")+"-"+DLDateUtils.formatTime(Long.parseLong(curr.getEndtime())*1000, "MM-dd HH:mm"));
				else time.setText("时间："+curr.getStartdate()+"-"+curr.getEndtime());
			} else {
				// If either time is empty, the whole time line is blanked.
				time.setText("");
			}
		}
		return holder.getConvertView();
	}

}
