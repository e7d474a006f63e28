/*
 * Shows course rows, each with an image, a title and a count of learners, from a DJCurriculumModel
 * list. The list is supplied to the constructor, and getView binds the entry at each position into
 * the curriculum_item layout, which it gets through ViewHolder.get.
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
import com.melmenia.party.model.DJCurriculumModel;
import com.melmenia.party.utils.ImageLoadUtil;

import java.util.List;

public class KeChengAdapter extends BaseAdapter {
	private List<DJCurriculumModel> list;
	private Context context;
	
	/**
	 * Keeps the caller's list itself instead of a copy, so getView reads whatever is in that list
	 * at the time it is called.
	 */
	public KeChengAdapter(Context context, List<DJCurriculumModel> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Returns the list size; a null list makes this throw NullPointerException.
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
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.curriculum_item, position);
		ImageView image = (ImageView) holder.getView(R.id.iv_image_name);
		TextView title = (TextView) holder.getView(R.id.tv_title);
		TextView nunm = (TextView) holder.getView(R.id.tv_nunm);
		DJCurriculumModel curr=list.get(position);
		if(curr!=null){
			// Empty image or title clears the recycled row's old content.
			if (DLStringUtil.notEmpty(curr.getImage())) ImageLoadUtil.getInstance().glideLoad(context, curr.getImage(), image);
			else ImageLoadUtil.getInstance().glideLoad(context, (String) null, image);
			if (DLStringUtil.notEmpty(curr.getTitle())) title.setText(curr.getTitle());
			else title.setText("");
			// Shows the count followed by 人正在学习; for example, 12 gives 12人正在学习. There is no else
			// branch here, so a recycled row keeps its old text when the check fails.
			if (DLStringUtil.notEmpty(curr.getUnum()+"")) nunm.setText(curr.getUnum()+"人正在学习");
		}
		return holder.getConvertView();
	}

}
