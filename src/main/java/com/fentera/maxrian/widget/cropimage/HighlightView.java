/*
 * Crop overlay that keeps a crop rectangle in image coordinates and a display rectangle in view
 * coordinates, derived through its own copy of the image matrix. The owning view calls setup
 * first, which sets the matrix, bounds, paints and handle drawables the other methods rely on. The
 * owner then turns touches into edge flags with getEdgeAt, passes them to moveEdge, and calls draw
 * from its onDraw. moveBy and resizeBy keep the crop inside the image bounds and above a minimum
 * size, then refresh displayRect and invalidate the view.
 */
package com.fentera.maxrian.widget.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentera.maxrian.R;

public class HighlightView {

	public boolean focused;
	boolean hidden;
	/**
	 * In Grow mode a circular crop draws its diagonal handle; setModifyMode redraws only when the
	 * mode actually changes.
	 */
	private ModifyMode modifyMode = ModifyMode.None;
	public Rect displayRect;
	public RectF cropRect;
	public RectF imageBounds;
	public Matrix imageMatrix;
	private boolean maintainAspectRatio=false;
	/**
	 * Width over height of the crop rectangle given to setup; ties one resize axis to the other
	 * while the ratio is locked.
	 */
	private float aspectRatio;
	private boolean circle=false;

	private final Paint focusedShadePaint = new Paint();
	private final Paint dimmedShadePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private Drawable bigHandle;
	private Drawable smallHandle;

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public enum ModifyMode {
		None, Move, Grow
	}

	View view;

	public HighlightView(View ctx) {
		view = ctx;
	}

	private void loadHandles() {
		bigHandle =view.getResources().getDrawable(R.mipmap.crop_big);
		smallHandle = view.getResources().getDrawable(R.mipmap.crop_small);
	}

	public void draw(Canvas canvas) {
		if (hidden)
			return;
		canvas.save();
		Path path = new Path();
		// An unfocused highlight is only outlined in black; the shade, colored border and handles
		// appear only when it is focused.
		if (!isFocused()) {
			borderPaint.setColor(Color.BLACK);
	        canvas.drawRect(displayRect, borderPaint);
		}else{
			Rect viewDrawingRect = new Rect();
	        view.getDrawingRect(viewDrawingRect);
	        if (circle) {
	            float width = displayRect.width();
	            float height = displayRect.height();

	            path.addCircle(
                        displayRect.left + (width / 2),
                        displayRect.top + (height / 2), 
                        (width / 2), 
                        Path.Direction.CW);
	            borderPaint.setColor(0xffef04d6);
	        } else {
	            path.addRect(new RectF(displayRect), Path.Direction.CW);
	            borderPaint.setColor(0xffff8a00);
	        }

	        // Shades the view's drawing rect minus displayRect, painting the region's rectangles
	        // one by one so the crop area stays clear; for a circle the shade stops at the
	        // bounding square.
	        Region r = new Region();
	        r.set(viewDrawingRect);
	        r.op(displayRect, Region.Op.DIFFERENCE);
	        RegionIterator iter = new RegionIterator(r);
	        Rect r2 = new Rect();
	        while (iter.next(r2)) {
	            canvas.drawRect(r2, isFocused() ? focusedShadePaint : dimmedShadePaint);
	        }
	        canvas.restore();
	        canvas.drawPath(path, borderPaint);
	        if (modifyMode == ModifyMode.Grow && circle) {
	                int width = bigHandle.getIntrinsicWidth();
	                int height = bigHandle.getIntrinsicHeight();
	                // Puts the big handle at the 45-degree point on the upper right of the circle.
	                // Example: a 200 px wide circle gives d = round(0.7071 * 100) = 71, so the
	                // handle centers 71 px right of and above the center.
	                int d = (int) Math.round(Math.cos(/*45deg*/Math.PI/4D) * (displayRect.width() / 2D));
	                int x = displayRect.left + (displayRect.width() / 2) + d - width / 2;
	                int y = displayRect.top + (displayRect.height() /2) - d - height / 2;
	                bigHandle.setBounds(x, y, x+bigHandle.getIntrinsicWidth(), y+bigHandle.getIntrinsicHeight());
	                bigHandle.draw(canvas);
	        }
	        // Rectangular crops get four corner handles, small at top-left and bottom-right and
	        // big at the other two, each centered on a slightly offset corner; all four use half
	        // the big handle's intrinsic size.
	        if (!circle) {
	                int left = displayRect.left + 1;
	                int right = displayRect.right + 1;
	                int top = displayRect.top + 4;
	                int bottom = displayRect.bottom + 3;

	                int widthWidth = bigHandle.getIntrinsicWidth() / 2;
	                int widthHeight = bigHandle.getIntrinsicHeight() / 2;
			        smallHandle.setBounds(left-widthWidth, top-widthHeight, left+widthWidth, top+widthHeight);
	                smallHandle.draw(canvas);
	                bigHandle.setBounds(right-widthWidth, top-widthHeight, right+widthWidth, top+widthHeight);
	                bigHandle.draw(canvas);
	                bigHandle.setBounds(left-widthWidth, bottom-widthHeight, left+widthWidth, bottom+widthHeight);
	                bigHandle.draw(canvas);
	                smallHandle.setBounds(right-widthWidth, bottom-widthHeight, right+widthWidth, bottom+widthHeight);
	                smallHandle.draw(canvas);
	        }
 		}
	}

	public void setModifyMode(ModifyMode mode) {
		if (mode != modifyMode) {
			modifyMode = mode;
			view.invalidate();
		}
	}

	/**
	 * Distinct bits so flags can be combined; a touch near the left and top edges gives
	 * GROW_LEFT_EDGE | GROW_TOP_EDGE = 2 | 8 = 10.
	 */
	public static final int GROW_NONE         = (1 << 0);
	public static final int GROW_LEFT_EDGE    = (1 << 1);
	public static final int GROW_RIGHT_EDGE   = (1 << 2);
	public static final int GROW_TOP_EDGE     = (1 << 3);
	public static final int GROW_BOTTOM_EDGE  = (1 << 4);
	public static final int MOVE              = (1 << 5);

	public int getEdgeAt(float x, float y) {
		// Touch tolerance in view pixels; hit testing uses a freshly computed rectangle instead of
		// the cached displayRect.
		final int DELTA=20;
		Rect r=computeDisplayRect();
	    if (circle) {
	        // A touch within 20 px of the radius grows along the dominant axis of its offset.
	        // Example: dx = 5 and dy = -98 on a radius-100 circle give d = 98 and GROW_TOP_EDGE;
	        // inside the ring is MOVE, outside is GROW_NONE.
	        float dx = x - r.centerX();
	        float dy = y - r.centerY();
	        int d = (int) Math.sqrt(dx*dx+dy*dy);
	        int r1 = displayRect.width()/2;
	        int delta_outer1 = d-r1;
	        if (Math.abs(delta_outer1) <= DELTA) {
	            // dx >= dy -> right
	            return Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE) : (dx < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE);
	        } else if(d < r1) {
	            return MOVE;
	        } else
	            return GROW_NONE;
	    }
	    
	    {
	    	int edge = GROW_NONE;
	    	 // verticalCheck makes sure the position is between the top and
		    // the bottom edge (with some tolerance). Similar for horizCheck.
		    boolean verticalCheck = (y >= r.top - DELTA)&& (y < r.bottom + DELTA);
		    boolean horizCheck = (x >= r.left - DELTA) && (x < r.right + DELTA);

		    // Check whether the position is near some edge(s)
		    if ((Math.abs(r.left - x) < DELTA) && verticalCheck) {
		        edge |= GROW_LEFT_EDGE;
		    }
		    if ((Math.abs(r.right - x) < DELTA) && verticalCheck) {
		        edge |= GROW_RIGHT_EDGE;
		    }
		    if ((Math.abs(r.top - y) < DELTA) && horizCheck) {
		        edge |= GROW_TOP_EDGE;
		    }
		    if ((Math.abs(r.bottom - y) < DELTA) && horizCheck) {
		        edge |= GROW_BOTTOM_EDGE;
		    }
		    // MOVE only when no edge matched and the point is inside; a point far outside stays
		    // GROW_NONE.
		    if (edge == GROW_NONE && r.contains((int) x, (int) y)) {
		        edge = MOVE;
		    }
		    return edge;
	 	}
	    
	}

	public void moveEdge(int edge, float dx, float dy) {
		// Screen deltas are scaled by the crop-to-display size ratio, so at 2x zoom a 10 px drag
		// moves the crop 5 image pixels.
		Rect r = computeDisplayRect();
	    if (edge == GROW_NONE) {
	        return;
	    } else if (edge == MOVE) {
	        // Convert to image space before sending to moveBy()
	        moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
	    } else {
	        // Zeroes the axis the grabbed edges don't control, so dragging only the top edge
	        // ignores horizontal motion.
	        if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
	            dx = 0;
	        }

	        if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
	            dy = 0;
	        }

	        // Convert to image space before sending to resizeBy()
	        float xDelta = dx * (cropRect.width() / r.width());
	        float yDelta = dy * (cropRect.height() / r.height());
	        // Left and top edges flip the sign because resizeBy grows both sides at once: dragging
	        // the left edge 10 px left (xDelta -10) becomes a +10 growth.
	        resizeBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * xDelta, ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * yDelta);
	    }
	}

	void moveBy(float dx, float dy) {
		Rect invalRect = new Rect(displayRect);

        // Put the cropping rectangle inside image rectangle
        cropRect.offset(dx, dy);
        // Shifts the rectangle back by any overshoot past the left or top, then the right or
        // bottom bound, so a move stops at the edge instead of being rejected; a crop left at -15
        // against bounds at 0 shifts 15 right.
        cropRect.offset(Math.max(0, imageBounds.left - cropRect.left), Math.max(0, imageBounds.top - cropRect.top));
        cropRect.offset(Math.min(0, imageBounds.right - cropRect.right), Math.min(0, imageBounds.bottom - cropRect.bottom));
        displayRect = computeDisplayRect();
        invalRect.union(displayRect);
        invalRect.inset(-10, -10);
        view.invalidate();
	}

	void resizeBy(float dx, float dy) {
		// With the ratio locked, a horizontal change drives the vertical one; ratio 1.5 and dx 30
		// give dy 20. A purely vertical change drives dx.
		if (maintainAspectRatio) {
	        if(dx != 0) {
	            dy = dx / aspectRatio;
	        } else if (dy != 0) {
	            dx = dy * aspectRatio;
	        }
	    }

	    RectF r = new RectF(cropRect);
	    // A growth past the image width is cut to what remains, split over both sides: width 400
	    // in a 500-wide image caps dx at 50.
	    if (dx > 0F && r.width() + 2 * dx > imageBounds.width()) {
	        dx = (imageBounds.width() - r.width()) / 2F;
	        if (maintainAspectRatio) {
	            dy = dx / aspectRatio;
	        }
	    }
	    if (dy > 0F && r.height() + 2 * dy > imageBounds.height()) {
	        dy = (imageBounds.height() - r.height()) / 2F;
	        if (maintainAspectRatio) {
	            dx = dy * aspectRatio;
	        }
	    }

	    // Negative insets grow each side, so the width changes by 2 * dx.
	    r.inset(-dx, -dy);
	    // Ignore resizes below the minimum size
	    final float widthCap = 25F;
	    // A resize below 25 image pixels wide, or the matching height when locked, is dropped
	    // entirely rather than clamped.
	    if (r.width() < widthCap) {
	        return;
	    }
	    float heightCap = maintainAspectRatio ? (widthCap / aspectRatio) : widthCap;
	    if (r.height() < heightCap) {
	        return;
	    }

        // Put the cropping rectangle inside the image rectangle
        if (r.left < imageBounds.left) {
            r.offset(imageBounds.left - r.left, 0F);
        } else if (r.right > imageBounds.right) {
            r.offset(-(r.right - imageBounds.right), 0F);
        }
        if (r.top < imageBounds.top) {
            r.offset(0F, imageBounds.top - r.top);
        } else if (r.bottom > imageBounds.bottom) {
            r.offset(0F, -(r.bottom - imageBounds.bottom));
        }

        cropRect.set(r);
        displayRect = computeDisplayRect();
        view.invalidate();
	}
	
	public Rect getCropRect() {
		// Truncates each float side toward zero.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	private Rect computeDisplayRect(){
		// Maps a copy so cropRect itself stays in image coordinates, then rounds each side to
		// whole pixels.
		RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
	    imageMatrix.mapRect(r);
	    return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void updateDisplayRect(){
		displayRect = computeDisplayRect();
	}
	
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		// A circle always locks the aspect ratio.
		if (circle)
			maintainAspectRatio = true;
		// A copy, so changes to the view's matrix reach this highlight only when the owner updates
		// imageMatrix.
		imageMatrix = new Matrix(m);

		// Kept by reference, so moves and resizes edit the caller's RectF.
		this.cropRect = cropRect;
		imageBounds = new RectF(imageRect);
		this.maintainAspectRatio = maintainAspectRatio;
		this.circle = circle;
		aspectRatio = this.cropRect.width()/this.cropRect.height();
		displayRect = computeDisplayRect();

		// Initialize the Paints
		focusedShadePaint.setARGB(125, 50, 50, 50);
		dimmedShadePaint.setARGB(125, 50, 50, 50);

		borderPaint.setStrokeWidth(3);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		modifyMode = ModifyMode.None;
		loadHandles();
	} 
	
}
