package com.fentera.maxrian.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap through a matrix: the base matrix fits the bitmap into the
 * view, and the supplementary matrix adds the user's zoom and pan on top. Subclasses hear about
 * zooms through onScaleChanged and about pans through onPanChanged.
 */
public abstract class CropViewBase extends ImageView {

	/** Fits the bitmap into the view, centred; recomputed on layout. */
	private final Matrix baseMatrix = new Matrix();
	/** Zoom and pan on top of the base matrix; scale 1 means no zoom. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	/** The bitmap being shown, or a RotatedBitmap holding null when there is none. */
	protected final RotatedBitmap displayedBitmap = new RotatedBitmap(null);

	private float maxZoom = 1F;

	public CropViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The base matrix depends on the view size, so it is redone once the size is known.
		if (displayedBitmap.getBitmap() != null) {
			computeBaseMatrix();
			setImageMatrix(getImageViewMatrix());
			maxZoom = computeMaxZoom();
		}
	}

	/**
	 * Shows the bitmap fitted into the view. With resetSupp the zoom and pan are dropped too. A
	 * null bitmap clears the view.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		super.setImageBitmap(bitmap);
		displayedBitmap.setBitmap(bitmap);
		displayedBitmap.setRotation(0);
		computeBaseMatrix();
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = computeMaxZoom();
	}

	/**
	 * Drops the shown bitmap, its zoom and its pan, so a new image starts from a clean view.
	 */
	public void clearCropBoxes() {
		setImageBitmapResetBase(null, true);
	}

	/**
	 * The combined base and supplementary matrix. The same instance is returned each time, so
	 * callers that keep it must copy it.
	 */
	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The user's zoom: 1 when the bitmap is just fitted into the view.
	 */
	protected float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Pans so the bitmap is centred on each chosen axis where it is smaller than the view, and so
	 * no gap shows at an edge where it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = displayedBitmap.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);

		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	/**
	 * Moves the image by the given screen distance.
	 */
	protected void panBy(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
		onPanChanged(deltaX, deltaY);
	}

	/**
	 * Zooms to scale around the screen point (centerX, centerY), animated over durationMs.
	 */
	protected void zoomTo(final float scale, final float centerX,
			final float centerY, final float durationMs) {
		final float incrementPerMs = (scale - getScale()) / durationMs;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();

		post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				zoomTo(oldScale + (incrementPerMs * currentMs), centerX, centerY);
				if (currentMs < durationMs) {
					post(this);
				}
			}
		});
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		onScaleChanged(scale, centerX, centerY);
		center(true, true);
	}

	/**
	 * Called after each zoom step, with the new scale and the zoom centre.
	 */
	protected void onScaleChanged(float scale, float centerX, float centerY) {
	}

	/**
	 * Called after each pan, with the distance moved.
	 */
	protected void onPanChanged(float deltaX, float deltaY) {
	}

	private void computeBaseMatrix() {
		baseMatrix.reset();
		Bitmap bitmap = displayedBitmap.getBitmap();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float w = displayedBitmap.getRotatedWidth();
		float h = displayedBitmap.getRotatedHeight();
		// Small bitmaps are enlarged at most three times. For example, a 200x100 bitmap in a
		// 1000x1000 view gets scale 3 and is centred at 600x300.
		float scale = Math.min(Math.min(viewWidth / w, 3F), Math.min(viewHeight / h, 3F));
		baseMatrix.postConcat(displayedBitmap.getRotationMatrix());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	/**
	 * The zoom limit: four times the size at which the bitmap's larger side meets the view, and
	 * never below 1.
	 */
	private float computeMaxZoom() {
		Bitmap bitmap = displayedBitmap.getBitmap();
		if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
			return 1F;
		}
		float fw = (float) displayedBitmap.getRotatedWidth() / getWidth();
		float fh = (float) displayedBitmap.getRotatedHeight() / getHeight();
		return Math.max(1F, Math.max(fw, fh) * 4);
	}
}
