/*
 * Forwards touches on this view to a ViewPager while telling taps apart from swipes by horizontal
 * travel in raw screen pixels. A down event always goes to the pager. A move goes to the pager
 * once it is more than 20 px from the down point, and smaller moves are consumed. On up, the flag
 * listener is told the current posFlag. Travel under 40 px counts as a tap, which goes to the
 * pager in the centre position and otherwise to the ref listener. setVpContent and setOnTouchFlag
 * need to be called before touches arrive.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: CustomTouchView
 */
public class CustomTouchView extends View {

	/**
	 * Receives every forwarded event; it stays null until setVpContent is called.
	 */
	private ViewPager viewPager;
	private int currentX;
	/**
	 * Raw screen X of the down point, so travel does not depend on where this view sits.
	 */
	private int downX;
	private final int posLeft = 0x01;
	private final int posCenter = 0x02;
	private final int posRight = 0x03;
	/**
	 * Starts at the centre code 0x02, the only value under which a tap is handed to the pager.
	 */
	private int posFlag = 0x02;

	public CustomTouchView(Context context) {
		super(context);
	}

	public CustomTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getPosFlag() {
		return posFlag;
	}

	public void setPosFlag(int posFlag) {
		this.posFlag = posFlag;
	}

	public void setVpContent(ViewPager vpContent) {
		viewPager = vpContent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		int absX;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getRawX();
			// An up event with no move in between measures zero travel and so counts as a tap.
			currentX = downX;
			try {
				result = viewPager.dispatchTouchEvent(event);
			} catch (Exception e) {
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			currentX = (int) event.getRawX();
			// With a down at 100, a move to 115 gives 15 and is consumed, while a move to 125
			// gives 25 and is forwarded.
			absX = Math.abs(downX - currentX);
			if (absX > 20) {
				try {
					result = viewPager.dispatchTouchEvent(event);
				} catch (Exception e) {
					Log.e("NullPointException", "please setting ViewPage Instance!");
				}
			} else {
				// Returning true keeps this view receiving the gesture, even though the pager
				// never sees these small moves.
				result = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchFlagListener.onFlagChanged(getPosFlag());

			// currentX comes from the last move, not from this up event. A down at 100 with a last
			// move at 130 gives 30, which is a tap.
			absX = Math.abs(downX - currentX);
			if (absX < 40) {
				try {
					if (getPosFlag() == 0x02) {
						// Returning here skips the result = true below, so the pager's own answer
						// is used.
						return viewPager.dispatchTouchEvent(event);
					} else {
						touchRefListener.onRefTouched();
					}
				} catch (Exception e) {
					Log.e("NullPointException", "please setting OnTouchRef CallBack!");
				}
				result = true;
			} else {
				try {
					result = viewPager.dispatchTouchEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
					result = true;
				}
			}
		}

		return result;
	}

	public interface OnTouchRefListener {

		void onRefTouched();
	}

	private OnTouchRefListener touchRefListener;
	private OnTouchFlagListener touchFlagListener;

	public void setOnTouchRef(OnTouchRefListener onTouchRef) {
		this.touchRefListener = onTouchRef;
	}

	public interface OnTouchFlagListener {
		void onFlagChanged(int flag);
	}

	public void setOnTouchFlag(OnTouchFlagListener onTouchFlag) {
		this.touchFlagListener = onTouchFlag;
	}
}
