// Stand-in for MPAndroidChart's MarkerView: a view, inflated from a layout, that a chart draws at
// the selected value. Subclasses fill it in refreshContent and place it with the offsets.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureToContent();
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);

    /**
     * Draws the marker with its top left corner at (posx, posy) moved by the offsets.
     */
    public void draw(Canvas canvas, float posx, float posy) {
        measureToContent();
        int saveId = canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * The marker is not in the view tree, so it sizes itself to its content.
     */
    private void measureToContent() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
