package com.fentera.maxrian.widget.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The RadioGroup used in the screen layouts. Its children carry RadioGroup.LayoutParams, which
 * callers reach as AutoRadioGroup.LayoutParams.
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
