/*
 * An ImageView that draws itself into an offscreen bitmap, punches transparent wedges out of the
 * chosen corners, then copies the result onto the real canvas. The radii and the corners to round
 * come from the RoundAngleImageView attributes. Each draw builds the corner paths fresh from the
 * current width and height.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentera.maxrian.R;

public class XCRoundRectImageView extends ImageView {

	private Paint cornerPaint;

	private Paint bitmapPaint;

	private int radiusX = 10;

	private int radiusY = 10;

	private boolean roundTopLeft = true;

	private boolean roundTopRight = true;

	private boolean roundBottomLeft = true;

	private boolean roundBottomRight = true;

	public XCRoundRectImageView(Context context) {
		super(context);

		initAttributes(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView);

			// getDimensionPixelOffset truncates to whole pixels. A missing attribute falls back to
			// 10 as raw pixels, without scaling.
			radiusX = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_radiusX,
					radiusX);
			radiusY = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_radiusY,
					radiusY);

			// Each corner has its own attribute; an absent one keeps that corner rounded.
			roundTopLeft = typedArray.getBoolean(R.styleable.RoundAngleImageView_roundTopLeft, true);
			roundTopRight = typedArray.getBoolean(R.styleable.RoundAngleImageView_roundTopRight, true);
			roundBottomLeft = typedArray.getBoolean(R.styleable.RoundAngleImageView_roundBottomLeft, true);
			roundBottomRight = typedArray.getBoolean(R.styleable.RoundAngleImageView_roundBottomRight, true);
			typedArray.recycle();
		} else {
			// Without attributes, the default 10 is treated as dp, so at density 3 the radii
			// become 30 px.
			float density = context.getResources().getDisplayMetrics().density;

			radiusX = (int) (radiusX * density);
			radiusY = (int) (radiusY * density);
		}

		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT erases the destination wherever this paint draws with full alpha, so only the
		// white color's alpha matters.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// A new full-size bitmap is made on every draw, and the view needs a nonzero width and
		// height because createBitmap rejects a zero dimension.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		// The image is drawn first so that the corner paths have existing pixels to erase.
		super.draw(c);

		if (roundTopLeft) {
			drawTopLeftCorner(c);
		}
		if (roundTopRight) {
			drawTopRightCorner(c);
		}
		if (roundBottomLeft) {
			drawBottomLeftCorner(c);
		}
		if (roundBottomRight) {
			drawBottomRightCorner(c);
		}

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		bitmap.recycle();
	}

	private void drawTopLeftCorner(Canvas canvas) {
		// The path encloses the wedge between the corner and a quarter of the oval boxed by 0,0
		// and 2*radiusX,2*radiusY. With radii 10 it runs (0,10), (0,0), (10,0), then arcs from the
		// oval's top at -90 degrees to its left side at -180 degrees.
		Path path = new Path();
		path.moveTo(0, radiusY);
		path.lineTo(0, 0);
		path.lineTo(radiusX, 0);
		path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - radiusY);
		path.lineTo(0, getHeight());
		path.lineTo(radiusX, getHeight());

		// The arc begins at 90 degrees, the oval's bottom point, where the path already stands, so
		// no joining line is added.
		path.arcTo(new RectF(0, getHeight() - radiusY * 2, radiusX * 2 + 0, getHeight()), 90, 90);

		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - radiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - radiusY);

		// The arc begins at 0 degrees, the point (width, height - radiusY) where the path stands,
		// and sweeps to the oval's bottom point.
		path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);

		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), radiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - radiusX, 0);

		// Starting at the top point (width - radiusX, 0), the arc sweeps clockwise to (width,
		// radiusY), where the path began.
		path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2 + 0), -90, 90);

		path.close();

		canvas.drawPath(path, cornerPaint);
	}

}
