package com.fentera.maxrian.adapter.navigation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager的滑动图片不透明度和尺寸都会逐渐缩小不透明度从1到0.5
 */
public class RotateTwoSides implements ViewPager.PageTransformer {

    // viewpager中间页面的透明度为1，两侧为0.5
    private float minAlpha = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Off-screen pages keep the edge value of the [-1,1] ramp, so nothing jumps as they enter.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(minAlpha);
            page.setScaleX(minAlpha);
            page.setScaleY(minAlpha);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position < 0) {// [-1,0)
                // minAlpha sets both alpha and scale. Position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75;
                // -1 gives 0.5, 0 gives 1.
                float scaleFactor = minAlpha + (1 - minAlpha) * (1 + position);
                page.setAlpha(scaleFactor);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                // Mirror of the left side: position 0.25 gives 0.5 + 0.5 * 0.75 = 0.875.
                float scaleFactor = minAlpha + (1 - minAlpha) * (1 - position);
                page.setAlpha(scaleFactor);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(minAlpha);
            page.setScaleX(minAlpha);
            page.setScaleY(minAlpha);
        }
    }
}
