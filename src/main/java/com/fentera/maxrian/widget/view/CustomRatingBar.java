package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.maxrian.R;

/**
 * A row of starCount five-pointed stars; the first star of them are filled, the rest grey. For
 * example, setStarCount(3) and setStar(2) show two filled stars and one grey star.
 */
public class CustomRatingBar extends View {

    private int starCount; // 星星总数
    private int star; // 点亮的星星数

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStarCount(int starCount) {
        this.starCount = Math.max(0, starCount);
        requestLayout();
        invalidate();
    }

    public void setStar(int star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content each star takes a 16dp square cell.
        int cell = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        int width = resolveSize(starCount * cell + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(cell + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starCount <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Cells are square, as large as the height allows while all stars still fit the width.
        float cell = Math.min(height, width / starCount);
        float outer = cell * 0.45f;
        float inner = outer * 0.4f;
        float centreY = getPaddingTop() + height / 2;
        for (int i = 0; i < starCount; i++) {
            float centreX = getPaddingLeft() + cell * i + cell / 2;
            starPath.reset();
            // Ten points alternate between the outer and inner radius, starting at the top.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = (p % 2 == 0) ? outer : inner;
                float x = centreX + (float) (r * Math.cos(angle));
                float y = centreY + (float) (r * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            paint.setColor(getResources().getColor(i < star ? R.color.widget_star_on : R.color.widget_star_off));
            canvas.drawPath(starPath, paint);
        }
    }
}
