/*
 * Touch listener that gives views registered with a WidgetContainer pressed feedback. On down it
 * applies the widget's pressed background. On up it restores the released background, performs the
 * click, plays a key-click sound and passes the widget's clickAction to the container.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

public class TouchHandler implements View.OnTouchListener {

	private WidgetContainer container;
	
	public TouchHandler(WidgetContainer aContainer) {
		container = aContainer;
	}
	  
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			TouchWidget sWidget = container.findWidget(v);
			if(sWidget != null){
				// Integer.MIN_VALUE marks an unset background, which leaves the view's current
				// background in place.
				if(sWidget.pressedBackground != Integer.MIN_VALUE)	v.setBackgroundResource(sWidget.pressedBackground);
			}
			break;

		case MotionEvent.ACTION_UP:
			TouchWidget sWidget2 = container.findWidget(v);
			if(sWidget2 != null) {
				if(sWidget2.releasedBackground != Integer.MIN_VALUE)	v.setBackgroundResource(sWidget2.releasedBackground);
				v.performClick();
				v.playSoundEffect(AudioManager.FX_KEY_CLICK);
				
				container.onWidgetClick(sWidget2.clickAction);
			}
			break;
		}
		// Consumes every event, so the view keeps receiving the rest of the gesture.
		return true;
	}
	  
}
