package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background colour is drawn as a rounded shape: a circle when the view is
 * square, a pill when it is wider. Used for badges and score labels.
 */
public class RoundTextView extends TextView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int roundColor;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain colour given as android:background is taken over and drawn round instead.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    /**
     * Sets the colour of the round background instead of filling the whole rectangle.
     */
    @Override
    public void setBackgroundColor(int color) {
        roundColor = color;
        setBackground(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundColor != 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            backgroundPaint.setColor(roundColor);
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
