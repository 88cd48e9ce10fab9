package com.fentera.maxrian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop through android.graphics.Movie. A resource that Movie cannot
 * decode is shown as a plain image. The resource comes from android:src or setMovieResource.
 */
public class GifMovieView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie movie; // null while a plain image is shown

    private long movieStart; // uptime of the first frame drawn, 0 before it

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            movie = decodeMovie(resId);
            if (movie != null) {
                setLayerType(LAYER_TYPE_SOFTWARE, null); // Movie.draw needs a software canvas
            }
        }
    }

    /**
     * Shows the resource as an animated GIF, or as a plain image when it is not a GIF. Setting the
     * same resource again restarts the animation.
     */
    public void setMovieResource(int resId) {
        movie = decodeMovie(resId);
        movieStart = 0;
        if (movie != null) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setImageDrawable(null);
            requestLayout();
            invalidate();
        } else {
            setImageResource(resId);
        }
    }

    private Movie decodeMovie(int resId) {
        InputStream is = null;
        try {
            is = getResources().openRawResource(resId);
            Movie m = Movie.decodeStream(is);
            // A stream that is not a GIF gives null or a movie with no size.
            if (m != null && m.width() > 0 && m.height() > 0) {
                return m;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            // No native GIF decoder on this runtime: fall back to a plain image.
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF without a duration shows its first frame only.
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        // The frame is scaled to fit inside the padding box and centred, keeping its aspect ratio.
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availableWidth / movie.width(), availableHeight / movie.height());
        if (scale <= 0) {
            return;
        }
        float left = getPaddingLeft() + (availableWidth - movie.width() * scale) / 2;
        float top = getPaddingTop() + (availableHeight - movie.height() * scale) / 2;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
