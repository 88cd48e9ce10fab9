package com.fentera.maxrian.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fentera.maxrian.R;

/**
 * A half-ring gauge: a background arc over the upper half, a progress arc that grows clockwise
 * from the left end, and the centre text under the arc's middle.
 */
public class HalfRoundProgrssBar extends View { // 自定义半环形进度条

    private int max = 100; // 最大进度

    private int progress; // 当前进度

    private float animProgress; // 动画中画到的进度

    private String textContent = null; // 中间的内容，为空时显示百分比

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF oval = new RectF();

    private ValueAnimator animator;

    public HalfRoundProgrssBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTextContent(String mTextContent) {
        this.textContent = mTextContent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The half ring needs a box twice as wide as it is high, so the radius is limited by
        // whichever side is shorter. The stroke stays inside the bounds.
        float roundWidth = Math.max(4, Math.min(width / 2, height) / 8);
        float radius = Math.min(width / 2, height) - roundWidth / 2;
        if (radius <= 0) {
            return;
        }
        float centreX = getPaddingLeft() + width / 2;
        float centreY = getPaddingTop() + (height + radius + roundWidth / 2) / 2;
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);

        // 背景半圆弧
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.widget_half_round_bg));
        canvas.drawArc(oval, 180, 180, false, paint);

        // 进度圆弧，从左端顺时针增长
        if (max > 0 && animProgress > 0) {
            paint.setColor(getResources().getColor(R.color.widget_half_round_progress));
            canvas.drawArc(oval, 180, 180 * Math.min(animProgress, max) / max, false, paint);
        }

        // 中间文字
        String text = textContent;
        if (text == null || text.equals("")) {
            text = (max > 0 ? progress * 100 / max : 0) + "%";
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(radius / 2);
        paint.setColor(getResources().getColor(R.color.widget_half_round_text));
        canvas.drawText(text, centreX - paint.measureText(text) / 2, centreY - radius / 8, paint);
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    /**
     * Values above max are drawn as a full half ring; the arc jumps to the value without animation.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.progress = progress;
        animator = null;
        animProgress = progress;
        postInvalidate();
    }

    /**
     * Draws the arc from 0 up to the current progress over time milliseconds.
     */
    public void animateProgress(long time) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                synchronized (HalfRoundProgrssBar.this) {
                    if (animation != animator) {
                        return;
                    }
                    animProgress = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }
}
