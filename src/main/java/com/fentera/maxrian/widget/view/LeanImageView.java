/*
 * ImageView that draws its bitmap turned by degrees around the view's centre, stretched to the
 * view's size. degrees comes from the degrees attribute (default 0) or from setmDegrees. The view
 * is always measured square, with height set to width. A nine-patch drawable is not drawn. Any
 * other drawable that is not a BitmapDrawable fails the cast, and the exception is printed and
 * nothing is drawn.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fentera.maxrian.R;

public class LeanImageView extends AppCompatImageView {

	public float getmDegrees() {
		return degrees;
	}

	/**
	 * The int is stored as a float, and invalidate redraws at the new angle.
	 */
	public void setmDegrees(int mDegrees) {
		this.degrees = mDegrees;
		invalidate();
	}

	private float degrees;

	public LeanImageView(Context context) {
		super(context);
	}

	public LeanImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeanImageView);
		degrees = a.getFloat(R.styleable.LeanImageView_degrees, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to equal the measured width, so a 200x120 result becomes 200x200.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Drawable drawable = getDrawable();
			//判断Drawable是否存在且视图已有尺寸
			if (drawable != null && getWidth() != 0 && getHeight() != 0) {
				if (drawable.getClass() == NinePatchDrawable.class)
					return;
				//将Drawable转化为Bitmap
				Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
				canvas.save();    //保存画布到栈中
				// The rotation is about the view's centre, so the image turns in place.
				canvas.rotate((float) degrees, (float) getWidth() / 2, (float) getHeight() / 2);
				float bmWidth = bm.getWidth();
				float bmHeight = bm.getHeight();
				//通过Matrix对bitmap进行缩放平移等操作
				Matrix matrix = new Matrix();
				// A 200x200 view with a 100x50 bitmap gives scales of 2 and 4, producing a 200x200
				// copy.
				float scaleW = getWidth() / bmWidth;
				float scaleH = getHeight() / bmHeight;
				matrix.postScale(scaleW, scaleH);
				Bitmap dstbmp = Bitmap.createBitmap(bm, 0, 0, (int) bmWidth, (int) bmHeight, matrix, true);
				canvas.drawBitmap(dstbmp, getPaddingLeft(), getPaddingTop(), null);
				// Pops the rotation that save pushed, so later drawing on this canvas is not
				// rotated.
				canvas.restore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
