/*
 * Chart marker that shows the touched entry's value as a whole number. It hides its background box
 * for entries at x ≤ 0. Before each draw it records the marker position in LineChartHelper's
 * static touchX and touchY, so other code can read where the marker last appeared.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.LineChartHelper;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class MyMarkerView extends MarkerView {

  private TextView contentText;
	private LinearLayout contentBackground;

  public MyMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    contentText = (TextView) findViewById(R.id.tvContent);
		contentBackground = (LinearLayout) findViewById(R.id.contentBg);
		contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("LINE_Chart", "hheh");
			}
		});
  }

	@Override
	public void draw(Canvas canvas, float posx, float posy) {
		// Written on every draw, so these shared static fields hold the most recent marker
		// position, truncated toward zero (for example 123.8 becomes 123).
		LineChartHelper.touchX = (int) posx;
		LineChartHelper.touchY = (int) posy;
		super.draw(canvas, posx, posy);
	}

  // callbacks everytime the MarkerView is redrawn, can be used to update the
  // content (user-interface)
  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    // Candle entries show their high and any other entry shows its y value, both formatted with no
    // decimal places and with thousands separators.
    if (e instanceof CandleEntry) {
      CandleEntry ce = (CandleEntry) e;
      contentText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
		  // The box is hidden for entries at or left of x = 0 and shown again for any later entry,
		  // so visibility has to be set in both branches.
		  if (e.getX() <= 0) {
			  contentBackground.setVisibility(View.GONE);
		  }else {
			  contentBackground.setVisibility(View.VISIBLE);
		  }
	  }
    else {
      contentText.setText("" + Utils.formatNumber(e.getY(), 0, true));
		  if (e.getX() <= 0) {
			  contentBackground.setVisibility(View.GONE);
		  }else {
			  contentBackground.setVisibility(View.VISIBLE);
		  }
	  }
  }

  @Override
  public int getXOffset(float xpos) {
    // this will center the marker-view horizontally
    return -(getWidth() / 2);
  }

  @Override
  public int getYOffset(float ypos) {
    // this will center the marker-view vertically
    return -getHeight()/2;
  }
}
