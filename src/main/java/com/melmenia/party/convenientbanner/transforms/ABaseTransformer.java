/*
 * Base for page-flip effects. transformPage runs a reset, then the subclass transform, then an
 * empty post step, in that order. The reset undoes the rotation, scale, pivot and translation left
 * by the previous frame, and hides pages a full page or more away.
 */
package com.melmenia.party.convenientbanner.transforms;

import android.view.View;

/**
 * 翻页动画的基类：position 为页面相对当前页的位置（-1 左一页，0 当前页，1 右一页）。
 * support-v4 r7 的 ViewPager 没有 PageTransformer 接口，由调用方在滚动时调用 transformPage。
 */
public abstract class ABaseTransformer {

    /** 子类在这里做具体的变换 */
    protected abstract void onTransform(View view, float position);

    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
        onPostTransform(page, position);
    }

    /** 屏幕外的页面是否隐藏 */
    protected boolean hideOffscreenPages() {
        return true;
    }

    /** true 时页面仍随手指平移，false 时页面被抵消平移、叠在原位 */
    protected boolean isPagingEnabled() {
        return false;
    }

    /** 先把上一次变换留下的属性复位 */
    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // With paging disabled, shifting by -width*position cancels the pager's own scroll. For
        // example, position 0.5 on a 1080 px page moves it -540 px, so the page stays in place for
        // the subclass to animate.
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        if (hideOffscreenPages()) {
            // Pages at exactly -1 or 1 are hidden as well.
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1f);
        }
    }

    protected void onPostTransform(View page, float position) {
    }
}
