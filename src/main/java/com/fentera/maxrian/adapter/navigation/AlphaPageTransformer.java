/*
 * Fades a separate target view while the second-to-last pager page slides left. Each page's tag
 * must hold its Integer index, and only that page's position drives the target's alpha.
 */
package com.fentera.maxrian.adapter.navigation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager中倒数第二页滑动时，目标视图的不透明度随该页位置变化
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private View page;
    private int count;
    private float alpha = 1.0f;

    public AlphaPageTransformer(View view, int count) {
        this.page = view;
        this.count = count;
    }

    @Override
    public void transformPage(View view, float position) {
        // Every page needs an Integer tag; a missing tag fails on unboxing.
        int i = (int) view.getTag();
        if (i == this.count - 2) {// 当前页为倒数第二页时，目标视图的不透明度随滑动位置变化
            if (position < -1) { // [-Infinity,-1)
                this.page.setAlpha(alpha);
            } else if (position >= -1 && position < 0) { // [-1,0)
                // With alpha 1, position -0.25 gives 0.25 and -1 gives fully opaque.
                this.page.setAlpha(-alpha * position);
            }
        }
    }
}
