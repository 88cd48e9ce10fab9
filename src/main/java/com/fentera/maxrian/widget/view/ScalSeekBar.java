/*
 * A drag-to-select scale with one tick per label. The cursor image follows the finger through its
 * right margin. On release it snaps to the nearest tick, shows that tick's label and reports the
 * tick's index to the MoveChangeListener. Ticks are measured from the ruler's width on the first
 * touch.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;

import java.util.ArrayList;
import java.util.List;

public class ScalSeekBar extends FrameLayout{
	
	private String[] labels = new String[]{"一个星期","一个月","两个月","三个月","六个月","一年"};
	
	private View ruler;
	
	private int tickWidth;
	
	private TextView desc;
	
	private Context context;
	
	private ImageView course; 
	
	private List<Integer> tickPositions = new ArrayList<Integer>();
	
	private boolean initialized = false;
	
	private int defaultPosition = 4;
	
	private MoveChangeListener moveChangeListener;
	
	public ScalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.scal_seek_bar, this); 
		ruler = findViewById(R.id.ruler);
		desc = (TextView)findViewById(R.id.desc);
		course = (ImageView)findViewById(R.id.course);
		course.setOnTouchListener(touchListener);
		this.context = context;
	}

	public ScalSeekBar(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public ScalSeekBar(Context context) {
		this(context, null);
	}

	// Tick positions are stored from the right end of the ruler to the left
    private void initTicks(){
    	// Six labels give five gaps. A 500 px ruler gives tickWidth 100 and positions 500, 400,
    	// 300, 200, 100, 0, so labels[0] matches the right end.
    	this.tickWidth = ruler.getWidth()/(labels.length - 1);
    	for(int i=labels.length - 1; i >= 0; i--){
    		this.tickPositions.add(tickWidth * i);  
    	}
    	initialized = true;
    }


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	

	private final OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int[] location = new int[2];
			getLocationInWindow(location);
			
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					// Ticks are measured once, at the first touch, when the ruler has been laid
					// out and has a width.
					if(!initialized){
						initTicks();
					}
				}
				break;
				case MotionEvent.ACTION_MOVE : {
					moveCursor(v, event.getRawX() - (float)location[0], event.getY());
				}
				break;
				case MotionEvent.ACTION_UP:{
					snapToTick(v, (int)event.getRawX() - location[0]);
				}
				break;
			}
			// Returning true consumes ACTION_DOWN, so the later MOVE and UP events keep reaching
			// this listener.
			return true;
		}
	};
	
	private void moveCursor(View v, float rawX, float rawY){
		// The cursor's parent must be a RelativeLayout. A right margin of 0 puts the cursor at the
		// ruler's right end.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int maxLayout = ruler.getWidth() - v.getWidth();
		int moveWidth = (int)(ruler.getWidth() - rawX);
		// The margin stays between 0 and the ruler width minus the cursor width. With a 500 px
		// ruler and a 40 px cursor, a touch at x 20 gives 480, which is clamped to 460.
		if(moveWidth > maxLayout){
			moveWidth = maxLayout;
		}
		if(moveWidth < 0){
			moveWidth = 0;
		}
		
		params.rightMargin = moveWidth;
		
		v.setLayoutParams(params);
	}
	
	private void snapToTick(View v, int rawX){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		
		int maxLayout = ruler.getWidth() - v.getWidth();
		
		int position = 0;
		int minDistance = 0;
		for(int index = 0; index < this.tickPositions.size(); index ++){
			if(index == 0){
				minDistance = Math.abs(rawX - this.tickPositions.get(index)); 
				position = index;
			}else{
				int distance = Math.abs(rawX - this.tickPositions.get(index));
				// Only a strictly smaller distance replaces the current best, so a tie keeps the
				// lower index, which lies further right. With ticks 500 to 0 and a release at 260,
				// the distances 240, 140, 40, 60, 160, 260 pick index 2.
				if(minDistance > distance){
					minDistance = distance;
					position = index;
				}
			}
		}
		
		// Index 2 on a 500 px ruler gives a margin of 200. The leftmost tick gives 500, which is
		// clamped so the cursor still fits.
		int moveWidth = ruler.getWidth() - tickPositions.get(position);
		
		if(moveWidth > maxLayout){
			moveWidth = maxLayout;
		}
		
		desc.setText(labels[position]);
		
		params.rightMargin = moveWidth;
		
		v.setLayoutParams(params);
		
		if(moveChangeListener != null){
			moveChangeListener.onPositionChanged(position);
		}
	}
	
	public void setMoveChangeListener(MoveChangeListener change){
		this.moveChangeListener = change;
	}
	
	public interface MoveChangeListener{
		void onPositionChanged(int position);
	}
}
