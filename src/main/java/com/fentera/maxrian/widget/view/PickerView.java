/*
 * Draws a vertical wheel of strings with the item at selectedIndex at the centre, largest and most
 * opaque, while the others shrink and fade with distance along a clamped parabola. Dragging adds
 * to offsetY. Each time offsetY passes half an item spacing the list rotates by one place, so the
 * index stays fixed while the content scrolls. On release a Timer task posts to the handler every
 * 10 ms, which eases offsetY back to zero and then reports the centred item to the listener. Sizes
 * come from onMeasure, so nothing is drawn before measuring, and setData must come before
 * setSelected.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮控件显示项
 */
public class PickerView extends View {
	
	private int selectedIndex;
    private List<String> data;
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private float lastTouchY;
    /**
     * These are only defaults; onMeasure resets the two text sizes to a quarter and an eighth of
     * the view height.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int textColor = 0x333333;
    private Timer timer;
    private float offsetY = 0;
    private OnSelectListener listener;
    private ScrollTask scrollTask;
    private boolean initialized = false;

    public PickerView(Context context) {
        super(context);
        initPaint();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelect() {
        if (listener != null)
            listener.onSelect(data.get(selectedIndex));
    }

    public void setData(List<String> datas) {
        data = datas;
        // Starts with the middle item selected, for example index 2 of 5 or index 2 of 4. The list
        // is kept rather than copied, so later rotations reorder the caller's list.
        selectedIndex = datas.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        // Rotates the list so the chosen item lands at index size/2. Example: size 5 with selected
        // 4 gives distance -2, so the head moves to the tail twice ([a,b,c,d,e] becomes
        // [c,d,e,a,b]) and index 2 now holds e.
        int distance = data.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveHeadToTail();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveTailToHead();
                selectedIndex++;
            }
        }
        invalidate();
    }

    public void setSelected(String mSelectItem) {
        // Matches by equals and selects the first hit; an item not in the list changes nothing.
        for (int i = 0; i < data.size(); i++)
            if (data.get(i).equals(mSelectItem)) {
                setSelected(i);
                break;
            }
    }

    private void moveHeadToTail() {
        String head = data.get(0);
        data.remove(0);
        data.add(head);
    }

    private void moveTailToHead() {
        String tail = data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0, tail);

    }

    // 松手后逐步回弹到中间位置
    Handler handler = new Handler() {
        // Runs on the looper thread this Handler was bound to, fed by ScrollTask every 10 ms. Each
        // tick moves offsetY 2 px toward zero, e.g. 7, 5, 3, 1, then 0. Once under 2 px the task
        // is cancelled and the listener is told.
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offsetY) < 2) {
                offsetY = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelect();
                }
            } else {
				 offsetY = offsetY - offsetY / Math.abs(offsetY) * 2;
            }
            invalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Example: a 400 px tall view gives text sizes 100 and 50, and items spaced 2.8 × 50 = 140
        // px apart.
        maxTextSize = viewHeight / 4f;
        minTextSize = maxTextSize / 2f;
        // Drawing waits for this flag because the sizes above are only known after measuring.
        initialized = true;
        invalidate();
    }

    private void initPaint() {
        timer = new Timer();
        data = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Style.FILL);
        paint.setTextAlign(Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
            // Resumes the settle animation only if one was in progress when the view was detached
            // and its timer cancelled.
            if (scrollTask != null) {
                scrollTask = new ScrollTask(handler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (initialized && !data.isEmpty())
            drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        // 绘制中间高亮的text
        float scale = calculateScale(viewHeight / 4f, offsetY);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offsetY);
        FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom centres the glyphs vertically on y instead of
        // putting the baseline there.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(data.get(selectedIndex), x, baseline, paint);

        // 绘制上方data
        for (int i = 1; (selectedIndex - i) >= 0; i++)
            drawItem(canvas, i, -1);

        // 绘制下方data
        for (int i = 1; (selectedIndex + i) < data.size(); i++)
            drawItem(canvas, i, 1);
    }

    private void drawItem(Canvas canvas, int position, int type) {
        // Items sit 2.8 × minTextSize apart per step. Since type is ±1, y works out to centre +
        // type × step × position + offsetY, so every item moves with the drag. With height 400, a
        // neighbour at 140 px scales to 0, so at rest only the centre item is drawn larger.
        float offset = 2.8f * minTextSize * position + type * offsetY;
        float scale = calculateScale(viewHeight / 4f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * offset);
        FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(data.get(selectedIndex + type * position),
                (float) (viewWidth / 2.0), baseline, paint);
    }

    // 抛物线
    private float calculateScale(float zero, float x) {
        // Clamped at zero so distant items never go below minTextSize or minAlpha.
        float result = (float) (1.0 - Math.pow((x / zero), 2));
        if (result < 0)
            result = 0;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        // Every event is consumed so this view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any settle animation but leaves offsetY where it was, so the drag
        // continues from that offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        offsetY += event.getY() - lastTouchY;
        // Past half an item spacing the list rotates one place and the offset moves back by a full
        // spacing, so the text stays under the finger while selectedIndex never changes. Example
        // with spacing 140: offsetY 75 rotates tail to head and becomes −65.
        if (offsetY > minTextSize * 2.8f / 2f) {
            moveTailToHead();
            offsetY -= minTextSize * 2.8f;
        } else if (offsetY < -2.8f * minTextSize / 2f) {
            moveHeadToTail();
            offsetY += minTextSize * 2.8f;
        }
        // Updated on each move so offsetY accumulates the per-event deltas.
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no drift needs no animation, and the listener is not notified in this
        // case.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            // Any running task is replaced so a single task ticks the handler. It starts at once
            // and repeats every 10 ms on the Timer's thread.
            scrollTask = new ScrollTask(handler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    public interface OnSelectListener {
        void onSelect(String item);
    }

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only posts a message, so offsetY changes and redraws happen on the handler's thread
            // rather than the Timer thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }

}
