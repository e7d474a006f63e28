/*
 * Pager adapter for the carousel that creates one ImageView per page, loads it with Glide from the
 * model's image and reports taps with both the picture index and the page number. With two or more
 * pictures the page count is the picture count times LOOP. Each page maps back to its picture by
 * modulo, so swiping appears endless.
 */
package com.melmenia.party.view.banner.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmenia.party.model.LunBoTuModel;

import java.util.List;

/**
 * 轮播图的页面：每张图一页，多于一张时首尾相接循环（页数放大 LOOP 倍）
 */
public class BaseBannerAdapter extends PagerAdapter {

    static final int LOOP = 1000;

    public interface OnItemClickListener {
        /** position 为第几张图，realPosition 为 ViewPager 里的页码 */
        void onItemClick(PagerAdapter parent, View view, int position, int realPosition);
    }

    private Context context;
    private List<LunBoTuModel> datas;
    private OnItemClickListener listener;

    public BaseBannerAdapter(Context context, List<LunBoTuModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getRealCount() {
        return datas.size();
    }

    @Override
    public int getCount() {
        // Example: 4 pictures give 4000 pages. A single picture gives 1 page, so it does not
        // scroll, and an empty list gives 0 pages.
        return datas.size() > 1 ? datas.size() * LOOP : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int realPosition) {
        // An empty list gives a page count of 0, so no page is created and this modulo never
        // divides by zero.
        final int position = realPosition % datas.size();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(datas.get(position).getImage()).into(image);
        // Both indexes are final and captured per page, so each listener reports the page it was
        // built for.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(BaseBannerAdapter.this, v, position, realPosition);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison is enough.
        return view == object;
    }
}
