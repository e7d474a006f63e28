/*
 * Pages through single-choice questions in a ViewPager, pairing each pre-built view in viewItems
 * with the DJDatiModel at the same index in dataItems, so both lists must line up. instantiateItem
 * writes the question and up to four options into the page view and attaches one click listener
 * per option. A click highlights the chosen option, greys the other three, marks the page as
 * answered in map, and adds the page to mapClick or removes it depending on whether the answer
 * letters contain the chosen letter. errortopicNum and isCorrect are recomputed from mapClick
 * after every click, so they follow only the latest choice on each question.
 */
package com.melmenia.party.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.party.R;
import com.melmenia.party.model.DJDatiModel;
import com.melmenia.party.ui.AnswerActivity;
import com.melmenia.party.utils.ConstantUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EminationSubmitAdapter extends PagerAdapter {
	
	
	// List of loaded views, if used
	List<View> viewItems;
	/**
	 * Holds only the page view most recently instantiated; the listeners capture the local holder,
	 * so replacing this field does not affect pages already set up.
	 */
	View convertView;
	/**
	 * Per-page references to the question text and to the row, letter icon and text of each of the
	 * four options; a new holder is made on each instantiateItem and captured by that page's
	 * listeners.
	 */
	public class ViewHolder {
		TextView timu;
		LinearLayout layoutA, layoutB, layoutC, layoutD;
		ImageView ivA, ivB, ivC, ivD;
		TextView tvA, tvB, tvC, tvD;
	}
	
	String imgServerUrl="";
	/**
	 * Counts the questions whose chosen option is wrong (the positions in mapClick); choosing
	 * again on a question replaces its answer.
	 */
	int errortopicNum = 0;
	/**
	 * Index-aligned with viewItems; getE gives the question text, getA to getD the option texts,
	 * and getF is searched for the chosen letter to judge an answer.
	 */
	ArrayList<DJDatiModel> dataItems;
	AnswerActivity mContext;
	
	/**
	 * "1" while no question's chosen option is wrong, else "0".
	 */
	String isCorrect=ConstantUtil.isCorrect;
	
	/** 已作答的题目位置 */
	private Map<Integer, Boolean> map  = new HashMap<Integer, Boolean>();
	/** 选错的题目位置 */
	private Map<Integer, Boolean> mapClick = new HashMap<Integer, Boolean>();
	private Map<Integer, String> mapMultiSelect = new HashMap<Integer, String>();
	

	public EminationSubmitAdapter(AnswerActivity context,List<View> viewItems,ArrayList<DJDatiModel> dataItems,String imgServerUrl) {
		super();
		this.mContext=context;
		this.viewItems = viewItems;
		this.dataItems = dataItems;
		this.imgServerUrl=imgServerUrl;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is removed from the container but stays in viewItems, so a page instantiated
		// again reuses the same view object, keeping any icons and colours set by earlier clicks.
		container.removeView(viewItems.get(position));
	}

	@Override
	public int getCount() {
		return viewItems == null ? 0 : viewItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container,final  int position) {
		
		final ViewHolder holder = new ViewHolder();
		
		// Takes the pre-built view for this position; nothing is inflated here.
		convertView = viewItems.get(position);
		
		holder.timu = (TextView) convertView.findViewById(R.id.tv_timu);
		holder.layoutA = (LinearLayout) convertView.findViewById(R.id.ll_a);
		holder.layoutB = (LinearLayout) convertView.findViewById(R.id.ll_b);
		holder.layoutC = (LinearLayout) convertView.findViewById(R.id.ll_c);
		holder.layoutD = (LinearLayout) convertView.findViewById(R.id.ll_d);
		
		holder.ivA = (ImageView) convertView.findViewById(R.id.iv_a_iamge);
		holder.ivB = (ImageView) convertView.findViewById(R.id.iv_b_iamge);
		holder.ivC = (ImageView) convertView.findViewById(R.id.iv_c_iamge);
		holder.ivD = (ImageView) convertView.findViewById(R.id.iv_d_image);
		
		holder.tvA = (TextView) convertView.findViewById(R.id.tv_a_text);
		holder.tvB = (TextView) convertView.findViewById(R.id.tv_b_text);
		holder.tvC = (TextView) convertView.findViewById(R.id.tv_c_text);
		holder.tvD = (TextView) convertView.findViewById(R.id.tv_d_text);

		// An option with empty text has its row hidden. Rows are never made visible again here,
		// and a null option text throws NullPointerException at equals.
		if(dataItems.get(position).getA().equals("")){
			holder.layoutA.setVisibility(View.GONE);
		}
		if(dataItems.get(position).getB().equals("")){
			holder.layoutB.setVisibility(View.GONE);
		}
		if(dataItems.get(position).getC().equals("")){
			holder.layoutC.setVisibility(View.GONE);
		}
		if(dataItems.get(position).getD().equals("")){
			holder.layoutD.setVisibility(View.GONE);
		}
		
		
		// The option texts are forced visible, so only the row visibility set above decides
		// whether an option shows.
		holder.tvA.setVisibility(View.VISIBLE);
		holder.tvB.setVisibility(View.VISIBLE);
		holder.tvC.setVisibility(View.VISIBLE);
		holder.tvD.setVisibility(View.VISIBLE);
		
		holder.tvA.setText(dataItems.get(position).getA());
		holder.tvB.setText(dataItems.get(position).getB());
		holder.tvC.setText(dataItems.get(position).getC());
		holder.tvD.setText(dataItems.get(position).getD());
		holder.timu.setText("(单选题)"+dataItems.get(position).getE());
		
		
		// 把色设为Spannable对象中指定的字符 
		SpannableStringBuilder builder = new SpannableStringBuilder(holder.timu.getText().toString());  
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0495E0"));  
		// Colours characters 0 to 4, which is exactly the five-character prefix (单选题). With
		// SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not coloured.
		builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.timu.setText(builder);
		
		holder.layoutA.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				map.put(position, true);
				holder.ivA.setImageResource(R.mipmap.ic_a);
				holder.tvA.setTextColor(Color.parseColor("#50b88e"));
				
				holder.ivB.setImageResource(R.mipmap.ic_b_no);
				holder.tvB.setTextColor(Color.parseColor("#333333"));
				
				holder.ivC.setImageResource(R.mipmap.ic_c_no);
				holder.tvC.setTextColor(Color.parseColor("#333333"));
				
				holder.ivD.setImageResource(R.mipmap.ic_d_no);
				holder.tvD.setTextColor(Color.parseColor("#333333"));
				
				// The choice counts as right when getF contains the letter. For example, with F
				// "A", choosing A removes the page from mapClick, and a later choice of B puts it
				// back.
				if(dataItems.get(position).getF().contains("A")){
					mapClick.remove(position);
				}else{
					mapClick.put(position, true);
				}
				// Equals the number of pages whose latest choice is wrong. For example, wrong
				// choices on pages 0 and 3 give 2, and correcting page 3 then gives 1.
				errortopicNum=mapClick.size();
				// Becomes ConstantUtil.isError while any wrong choice remains and returns to
				// ConstantUtil.isCorrect once mapClick is empty.
				isCorrect=mapClick.isEmpty()?ConstantUtil.isCorrect:ConstantUtil.isError;
			}
		});
		// Same steps as option A, with B highlighted and the other three reset.
		holder.layoutB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				map.put(position, true);
				holder.ivB.setImageResource(R.mipmap.ic_b);
				holder.tvB.setTextColor(Color.parseColor("#50b88e"));
				
				holder.ivA.setImageResource(R.mipmap.ic_a_no);
				holder.tvA.setTextColor(Color.parseColor("#333333"));
				
				holder.ivC.setImageResource(R.mipmap.ic_c_no);
				holder.tvC.setTextColor(Color.parseColor("#333333"));
				
				holder.ivD.setImageResource(R.mipmap.ic_d_no);
				holder.tvD.setTextColor(Color.parseColor("#333333"));
				
				if(dataItems.get(position).getF().contains("B")){
					mapClick.remove(position);
				}else{
					mapClick.put(position, true);
				}
				errortopicNum=mapClick.size();
				isCorrect=mapClick.isEmpty()?ConstantUtil.isCorrect:ConstantUtil.isError;
			}
		});
		holder.layoutC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				map.put(position, true);
				holder.ivC.setImageResource(R.mipmap.ic_c);
				holder.tvC.setTextColor(Color.parseColor("#50b88e"));
				
				holder.ivB.setImageResource(R.mipmap.ic_b_no);
				holder.tvB.setTextColor(Color.parseColor("#333333"));
				
				holder.ivA.setImageResource(R.mipmap.ic_a_no);
				holder.tvA.setTextColor(Color.parseColor("#333333"));
				
				holder.ivD.setImageResource(R.mipmap.ic_d_no);
				holder.tvD.setTextColor(Color.parseColor("#333333"));
				
				if(dataItems.get(position).getF().contains("C")){
					mapClick.remove(position);
				}else{
					mapClick.put(position, true);
				}
				errortopicNum=mapClick.size();
				isCorrect=mapClick.isEmpty()?ConstantUtil.isCorrect:ConstantUtil.isError;
			}
		});
		holder.layoutD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				map.put(position, true);
				holder.ivD.setImageResource(R.mipmap.ic_d);
				holder.tvD.setTextColor(Color.parseColor("#50b88e"));
				
				holder.ivB.setImageResource(R.mipmap.ic_b_no);
				holder.tvB.setTextColor(Color.parseColor("#333333"));
				
				holder.ivC.setImageResource(R.mipmap.ic_c_no);
				holder.tvC.setTextColor(Color.parseColor("#333333"));
				
				holder.ivA.setImageResource(R.mipmap.ic_a_no);
				holder.tvA.setTextColor(Color.parseColor("#333333"));
				if(dataItems.get(position).getF().contains("D")){
					mapClick.remove(position);
				}else{
					mapClick.put(position, true);
				}
				errortopicNum=mapClick.size();
				isCorrect=mapClick.isEmpty()?ConstantUtil.isCorrect:ConstantUtil.isError;
			}
		});
		
		// The view added here is also the returned key, which isViewFromObject matches by
		// identity.
		container.addView(viewItems.get(position));
		
		return viewItems.get(position);
	}

}
