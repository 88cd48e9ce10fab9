/*
 * Base for list rows that inflate their own views and handle touches on child views. The
 * constructor binds a TouchHandler to this object, and createView inflates through the activity's
 * LayoutInflater. findWidget maps a touched View back to its TouchWidget by identity, so the
 * handler can swap backgrounds and report clicks.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;

public abstract class EventViewBase implements WidgetContainer, ListChild {

	private HashSet<TouchWidget> widgets = new HashSet<TouchWidget>();
	
    public Activity activity;

    private View.OnTouchListener touchListener;
	private WidgetContainer parent;

    public EventViewBase(Activity c,WidgetContainer aParent) {
        activity = c;
        touchListener = new TouchHandler(this);
        setTouchListener(touchListener);
        parent = aParent;
    }

    @Override
    public View createView() {
    	return inflateView(activity.getLayoutInflater());
    }

    public void setTouchListener(View.OnTouchListener aOnTouchListener) {
        touchListener = aOnTouchListener;
    }

	@Override
	public TouchWidget findWidget(View v) {
		if(v != null){
			for(TouchWidget widget : widgets){
				if(widget.view == v) return widget;
			}
		}
		return null;
	}

	/**
	 * Guards release so recycle runs at most once, however often release is called.
	 */
	private boolean released=false;
    public void release() {
    	if(released == false){
    		recycle();
    		released = true;
    	}
    }
    
}
