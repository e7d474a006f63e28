/*
 * Lazily created singleton that walks a view tree depth-first. It recycles each BitmapDrawable it
 * finds as a background or as an ImageView image, and detaches the drawable first so the view no
 * longer draws it.
 */
package com.melmenia.party.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片回收工具
 */
public class BitmapUtils {

    private static BitmapUtils instance;

    private BitmapUtils() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static BitmapUtils getInstance() {
        if (instance == null)
            instance = new BitmapUtils();
        return instance;
    }

    /** 回收布局里所有图片和背景的位图，防止内存泄漏 */
    public void recycle(View layout) {
        if (layout == null)
            return;
        Drawable background = layout.getBackground();
        if (background instanceof BitmapDrawable) {
            // The background is cleared before recycling, so the view is not left holding a
            // recycled bitmap to draw.
            layout.setBackgroundDrawable(null);
            recycle(((BitmapDrawable) background).getBitmap());
        }
        if (layout instanceof ImageView) {
            Drawable d = ((ImageView) layout).getDrawable();
            if (d instanceof BitmapDrawable) {
                ((ImageView) layout).setImageDrawable(null);
                recycle(((BitmapDrawable) d).getBitmap());
            }
        }
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited after the parent's own drawables, so the whole subtree is
                // covered recursively.
                recycle(group.getChildAt(i));
            }
        }
    }

    /**
     * Null and already-recycled bitmaps are skipped, so a bitmap shared by two views is recycled
     * only once.
     */
    private void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
