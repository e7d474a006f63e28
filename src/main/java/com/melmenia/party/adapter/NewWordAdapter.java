/*
 * Feeds rows of curriculum records to a list widget, each row built from layout newword_item with
 * an image, a bracketed title and a content text. Records arrive either through the second
 * constructor, which keeps the caller's list itself, or through bindListData. bindListData clears
 * and refills whichever list is held, then calls notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

public class NewWordAdapter extends BaseAdapter {

    private Context context;
    private List<DJCurriculumModel> list=new ArrayList<>();


    public NewWordAdapter(Context context){
        this.context=context;
    }

    /**
     * The given list is kept, not copied, so a later bindListData clears and refills the caller's
     * own list. With a null channelList, bindListData does nothing and getCount throws
     * NullPointerException.
     */
    public NewWordAdapter(Context activity, List<DJCurriculumModel> channelList) {
        this.context=activity;
        this.list=channelList;
    }

    public void bindListData(ArrayList<DJCurriculumModel> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            // Unlike some sibling adapters, observers here receive notifyDataSetChanged.
            notifyDataSetChanged();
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
        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, R.layout.newword_item, position);

        ImageView imageView_newword=(ImageView)holder.getView(R.id.iv_tags_image);
        TextView title_newword=(TextView)holder.getView(R.id.tv_tags_title);
        TextView content_newword=(TextView)holder.getView(R.id.tv_content);

        DJCurriculumModel channels = list.get(position);

        if(channels != null){
            // An empty image URL or title clears what the recycled view held.
            if(DLStringUtil.notEmpty(channels.getImage())){
                ImageLoadUtil.getInstance().glideLoad(context,channels.getImage(),imageView_newword);
            }else{
                // The cast gives the null argument a String static type for the glideLoad call.
                ImageLoadUtil.getInstance().glideLoad(context,(String) null,imageView_newword);
            }
            if(DLStringUtil.notEmpty(channels.getTitle())){
                // A title "X" is shown as 【X】.
                title_newword.setText("【"+channels.getTitle()+"】");
            }else{
                title_newword.setText("");
            }

            // The test runs on getUnum() turned into text by concatenation, which is never null,
            // while the text shown is getContent(). When the test fails, the content view keeps
            // what it already held.
            if (DLStringUtil.notEmpty(""+channels.getUnum())){
                content_newword.setText(channels.getContent());
            }
        }


        return holder.getConvertView();
    }

}
