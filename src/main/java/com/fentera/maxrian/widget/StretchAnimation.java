package com.fentera.maxrian.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Stretches one view from the collapsed size to the expanded size, along its width (horizontal) or
 * its height (vertical), and reports the end to an AnimationEndListener.
 */
public class StretchAnimation {

    public enum TYPE {
        horizontal, vertical
    }

    public interface AnimationEndListener {
        void animationEnd(View v);
    }

    private int maxSize; // 展开后的大小
    private int minSize; // 收起时的大小
    private TYPE type;
    private long duration;
    private Interpolator interpolator;
    private AnimationEndListener endListener;
    private ValueAnimator animator;

    public StretchAnimation(int maxSize, int minSize, TYPE type, int duration) {
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.type = type;
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnAnimationEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    public TYPE getType() {
        return type;
    }

    /**
     * Grows the view's width (or height) from minSize to maxSize. A run still in progress is
     * cancelled first; the listener is called only for a run that finishes.
     */
    public void startAnimation(final View view) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(minSize, maxSize);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int size = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (type == TYPE.horizontal) {
                    params.width = size;
                } else {
                    params.height = size;
                }
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endListener != null) {
                    endListener.animationEnd(view);
                }
            }
        });
        animator.start();
    }
}
