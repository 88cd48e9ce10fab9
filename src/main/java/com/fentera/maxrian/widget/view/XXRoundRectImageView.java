/*
 * Rounds only the top two corners of an ImageView. draw renders the image into an offscreen
 * bitmap, erases a wedge outside a quarter oval at each top corner with a DST_OUT paint, and
 * copies the bitmap to the real canvas.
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

public class XXRoundRectImageView extends ImageView {

	private Paint cornerPaint;

	private Paint bitmapPaint;

	private int radiusX = 10;

	private int radiusY = 10;

	public XXRoundRectImageView(Context context) {
		super(context);

		initAttributes(context, null);
	}

	public XXRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public XXRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView);

			// getDimensionPixelSize rounds to whole pixels and turns any nonzero size into at
			// least 1 px. A missing attribute falls back to 10 raw pixels.
			radiusX = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_radiusX,
					radiusX);
			radiusY = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_radiusY,
					radiusY);
			typedArray.recycle();

		} else {
			float density = context.getResources().getDisplayMetrics().density;

			// Without attributes, 10 is taken as dp, so density 2 gives radii of 20 px.
			radiusX = (int) (radiusX * density);
			radiusY = (int) (radiusY * density);
		}

		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears existing pixels wherever the path is filled, which leaves the corners
		// transparent.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		// The image is drawn before the corner paths so they have pixels to erase. The bitmap
		// needs a nonzero width and height.
		super.draw(c);

		drawTopLeftCorner(c);
		drawTopRightCorner(c);

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		bitmap.recycle();
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, radiusY);
		path.lineTo(0, 0);
		path.lineTo(radiusX, 0);
		// The arc starts at -90 degrees, the top point (radiusX, 0) where the path stands, and
		// sweeps back to the left point (0, radiusY); close then seals the wedge.
		path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), radiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - radiusX, 0);

		// The arc starts at the oval's top point (width - radiusX, 0) and sweeps clockwise to its
		// right point (width, radiusY), where the path began.
		path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2 + 0), -90, 90);

		path.close();

		canvas.drawPath(path, cornerPaint);
	}

}
