package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import org.xwalk.core.XWalkView;

/**
 * The Crosswalk view that the H5 game and evaluation screens declare in their layouts.
 */
public class MyXwalkview extends XWalkView {

    public MyXwalkview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
