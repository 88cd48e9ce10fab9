/*
 * ViewPager that takes over a touch gesture from its children only while enabled, deciding from
 * horizontal travel since the last down event.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that intercepts touch events only when enabled via setReValue,
 * and then only horizontal moves of at least 40px.
 */
public class MyViewPage extends ViewPager {

    private boolean reValue;
    private float downX = 0;

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setReValue(boolean reValue){
        this.reValue =reValue;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (reValue) {
            // A down event only records the start x and then falls through to the pager's own
            // handling, since it is not a move.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            if(ev.getAction()==MotionEvent.ACTION_MOVE){
                // Only horizontal distance counts. For example, after a down at 100 a move to 130
                // stays with the child, while a move to 145 is intercepted.
                if (Math.abs(ev.getX() - downX) < 40) {
                    return false;
                } else {
                    return true;
                }
            }else{
                return super.onInterceptTouchEvent(ev);
            }
        }else{
            return false;
        }
    }
}
