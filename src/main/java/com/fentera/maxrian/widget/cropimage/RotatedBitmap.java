/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated output size plus a matrix that
 * turns the image about its centre and places it inside that output box.
 */
package com.fentera.maxrian.widget.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 此类是旋转一张图片，而不是旋转裁剪框
 * 
 */

public class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap b) {
		bitmap = b;
		rotation = 0;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * For a 400×300 bitmap at 90 degrees: translate by (-200,-150), rotate, then move by
	 * (150,200), which is half of the swapped 300×400 size, so the result fills 0..300 by 0..400.
	 */
	public Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			int centerX = bitmap.getWidth() / 2;
			int centerY = bitmap.getHeight() / 2;
			matrix.preTranslate(-centerX, -centerY);
			matrix.postRotate(rotation);
			matrix.postTranslate(getRotatedWidth() / 2,
					getRotatedHeight() / 2);
		}
		return matrix;
	}

	public boolean isRotated90() {
		// True for 90, 270 or -90. Integer division truncates angles that are not multiples of 90,
		// so 135 counts as rotated.
		return (rotation / 90) % 2 != 0;
	}

	public int getRotatedHeight() {
		return isRotated90() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getRotatedWidth() {
		return isRotated90() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
