/*
 * Image view for choosing a crop region. It keeps a list of HighlightView overlays whose screen
 * rectangles follow the image matrix through the layout, zoom and pan callbacks of CropViewBase. A
 * touch either picks one highlight among several, while the controller's hasFace flag is set, or
 * drags and resizes the active one and then zooms and pans so it stays visible. setCropImage must
 * come before any touch, since onTouchEvent reads the controller. setCropBitmap loads the image
 * and places one centered square highlight.
 */
package com.fentera.maxrian.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends CropViewBase {

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private CropImageController cropState;
	public ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
	/**
	 * Highlight being dragged or resized between ACTION_DOWN and ACTION_UP when hasFace is off;
	 * null otherwise.
	 */
	HighlightView activeHighlight = null;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each highlight maps through its own copy of the image matrix, so after layout the copy
		// is refreshed and the screen rectangle recomputed; a focused highlight is then zoomed
		// back into view.
		if (displayedBitmap.getBitmap() != null) {
			for (HighlightView hv : highlights) {
				hv.imageMatrix.set(getImageMatrix());
				hv.updateDisplayRect();
				if (hv.focused) {
					zoomToHighlight(hv);
				}
			}
		}
	}

	@Override
	protected void onScaleChanged(float scale, float centerX, float centerY) {
		super.onScaleChanged(scale, centerX, centerY);
		for (HighlightView hv : highlights) {
			hv.imageMatrix.set(getImageMatrix());
			hv.updateDisplayRect();
		}
	}

	@Override
	protected void onPanChanged(float deltaX, float deltaY) {
		super.onPanChanged(deltaX, deltaY);

		for (int i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			// A pan only shifts the image, so the same translation is appended to each highlight's
			// matrix rather than copying the whole matrix.
			hv.imageMatrix.postTranslate(deltaX, deltaY);
			hv.updateDisplayRect();
		}
	}

	/**
	 * Edge flags from getEdgeAt at touch down, plus the last touch point, so each move passes only
	 * the change since the previous event.
	 */
	int touchEdge;
	float touchX;
	float touchY;

	private void selectHighlightAt(MotionEvent event) {
		int i;
		// Unfocuses every highlight first, then focuses the first one whose edge or interior is
		// under the touch, so at most one ends up focused.
		for (i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			hv.setFocused(false);
			hv.updateDisplayRect();
		}
		for (i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			int edge = hv.getEdgeAt(event.getX(), event.getY());
			if (edge == HighlightView.GROW_NONE) {
				continue;
			} 
            if (!hv.isFocused()) {
                hv.setFocused(true);
                hv.updateDisplayRect();
            }
            break;
        }
		invalidate();
	}

	/**
	 * Moves, resizes or selects the highlights following the touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropImageController cropImage = cropState;
		// Once the image is cropped, touches are left unconsumed.
		if (cropImage.cropped)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With hasFace set, a down only changes focus. Otherwise the first highlight hit
			// becomes active, in Move mode for an interior hit and Grow mode for an edge hit.
			if (cropImage.hasFace) {
				selectHighlightAt(event);
			} else {
				int i;
				for (i = 0; i < highlights.size(); i++) {
					HighlightView hv = highlights.get(i);
					int edge = hv.getEdgeAt(event.getX(), event.getY());
					if (edge != HighlightView.GROW_NONE) {
						touchEdge = edge;
						activeHighlight = hv;
						touchX = event.getX();
						touchY = event.getY();
						activeHighlight.setModifyMode(
								(edge == HighlightView.MOVE)
										? HighlightView.ModifyMode.Move
										: HighlightView.ModifyMode.Grow);
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The focused highlight becomes the controller's selection and the others are hidden.
			// Clearing hasFace makes later touches edit that highlight, and returning here skips
			// the recentering below.
			if (cropImage.hasFace) {
				for (int i = 0; i < highlights.size(); i++) {
					HighlightView hv = highlights.get(i);
					if (hv.isFocused()) {
						cropImage.selectedHighlight = hv;
						for (int j = 0; j < highlights.size(); j++) {
							if (j == i) {
								continue;
							}
							highlights.get(j).setHidden(true);
						}
						zoomToHighlight(hv);
						cropState.hasFace = false;
						return true;
					}
				}
			} else if (activeHighlight != null) {
				zoomToHighlight(activeHighlight);
				activeHighlight.setModifyMode(HighlightView.ModifyMode.None);
			}
			activeHighlight = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (cropImage.hasFace) {
				selectHighlightAt(event);
				break;
			} else if (activeHighlight != null) {
				// Deltas are in screen pixels; moveEdge converts them to image space.
				activeHighlight.moveEdge(touchEdge, event.getX() - touchX,
						event.getY() - touchY);
				touchX = event.getX();
				touchY = event.getY();
				panToHighlight(activeHighlight);
			}
			break;

		}

		// Re-centers the image on both axes after every release or move.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			center(true, true);
			break;
		}

		return true;
	}

	private void panToHighlight(HighlightView hv) {
		// Pans just enough to bring the highlight's screen rectangle back inside the view bounds,
		// a left or top overflow taking precedence. Example: with getLeft() 0 and displayRect.left
		// -30, panDeltaX1 is 30 and the image pans 30 px right.
		Rect r = hv.displayRect;
		int panDeltaX1 = Math.max(0, getLeft() - r.left);
		int panDeltaX2 = Math.min(0, getRight() - r.right);

		int panDeltaY1 = Math.max(0, getTop() - r.top);
		int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
		}
	}

	private void zoomToHighlight(HighlightView hv) {
		// Aims for a scale where the highlight fills 60% of the view in its tighter dimension,
		// never below 1. Example: a 1000x800 view and a 250x400 highlight at scale 1 give z1 =
		// 2.4, z2 = 1.2 and zoom 1.2. Since |1.2 - 1| / 1.2 ≈ 0.17 > 0.1, it zooms; changes of 10%
		// or less only pan.
		Rect drawRect = hv.displayRect;
		float width = drawRect.width();
		float height = drawRect.height();

		float thisWidth = getWidth();
		float thisHeight = getHeight();

		float z1 = thisWidth / width * .6F;
		float z2 = thisHeight / height * .6F;

		float zoom = Math.min(z1, z2);
		zoom = zoom * getScale();
		zoom = Math.max(1F, zoom);

		if ((Math.abs(zoom - getScale()) / zoom) > .1) {
			// cropRect is in image coordinates, so its center is mapped through the image matrix
			// to get the screen point to zoom around.
			float[] coordinates = new float[] { hv.cropRect.centerX(),
					hv.cropRect.centerY() };
			getImageMatrix().mapPoints(coordinates);
			zoomTo(zoom,coordinates[0],coordinates[1],300F);
		}

		panToHighlight(hv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Highlights are drawn after the image so they sit on top of it.
		for (int i = 0; i < highlights.size(); i++) {
			highlights.get(i).draw(canvas);
		}
	}

	public void setHighlight(HighlightView hv){
		highlights.clear();
		highlights.add(hv);
		invalidate();
	}

	public void setCropImage(CropImageController cropImage) {
		cropState = cropImage;
	}

	public void setCropBitmap(Bitmap b1) {
		setImageBitmap(b1);
		setImageBitmapResetBase(b1, true);
		setImageMatrix(getImageViewMatrix());

		// Example: a rotated 1000x600 image gives cropWidth = 600 * 4 / 5 = 480, x = 260 and y =
		// 60, so the crop rectangle is (260,60)-(740,540) in image coordinates.
		int width = displayedBitmap.getRotatedWidth();
		int height = displayedBitmap.getRotatedHeight();
		
		Rect imageRect = new Rect(0, 0, width, height);

		// Make the default size about 4/5 of the width or height
		int cropWidth = Math.min(width, height) * 4 / 5;
		@SuppressWarnings("SuspiciousNameCombination")
		int cropHeight = cropWidth;

		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;

		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		HighlightView hv = new HighlightView(this);
		// Rectangular, with the aspect ratio locked, so resizing keeps the square shape.
		hv.setup(getImageViewMatrix(), imageRect, cropRect, false,
				      true);
		hv.setFocused(true);
		setHighlight(hv);
		zoomToHighlight(hv);
		// The mode is reset after zooming, so no grow handle shows until the user touches.
		hv.setModifyMode(HighlightView.ModifyMode.None);
		center(true,true);
		invalidate();
	}
	
}
