/*
 * Draws a circular progress ring: a full background circle, a coloured arc from twelve o'clock
 * whose sweep follows animProgress out of max, and one or two lines of centred text showing either
 * fixed content or the progress percentage. Appearance is read from XML attributes in the
 * constructor and can be changed through setters. setProgress clamps the value and requests a
 * redraw at once. animateProgress instead runs a background thread that steps animProgress from 0
 * up to progress, calling postInvalidate each step. progress, animProgress and max are shared
 * between that thread, callers and onDraw, so setProgress, setMax and the animation's increment
 * all lock on the view itself.
 */
package com.fentera.maxrian.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.maxrian.R;

public class RoundProgrssBar extends View { // 自定义环形进度条

    private int max; //圆环的最大进度

    /**
     * Value used for the percentage text; volatile so onDraw and the animation thread see writes
     * made from other threads.
     */
    private volatile int progress; // 当前圆环的进度

    private int circleColor; // 圆环圆圈的颜色

    private int circleProgressColor; // 圆环进度的颜色

    private int textColor; // 圆环中间文字的颜色

    private float textSize; // 圆环中间文字的大小

    private float roundWidth; // 圆环进度的宽度

    private boolean textIsDisplayable; // 进度中间的数字是否显示

    private int textMode; // 设置圆环中间的样式

    /**
     * Sweep value the arc is drawn with; it trails progress while animateProgress runs and equals
     * progress after setProgress.
     */
    private volatile int animProgress = 0; // 用与设置动态效果

    private String textContent = null; //圆中间的内容

    /**
     * A value of 1 gives the arc round end caps; other values leave the paint's current cap
     * unchanged.
     */
    public int progressStyle; // 圆环的样式

    /**
     * When false, onDraw writes the percentage larger and above centre and textContent2 in gray
     * below it, and textContent is not used.
     */
    private boolean drawOne = true; // 控制画一个圆还是两个圆

    private String textContent2 = ""; //两个圆时，第二个圆显示的内容

    /**
     * Single Paint reused for every shape and text in onDraw, so settings such as typeface and
     * stroke cap persist into later draws.
     */
    private Paint paint = new Paint();

    public String getmTextContent2() {
        return textContent2;
    }

    public void setmTextContent2(String mTextContent2) {
        this.textContent2 = mTextContent2;
    }

    /**
     * Like the other plain setters here, this only stores the value, which shows at the next draw.
     */
    public void setDrawOne(boolean drawOne) {
        this.drawOne = drawOne;
    }

    public String getmTextContent() {
        return textContent;
    }

    public void setmTextContent(String mTextContent) {
        this.textContent = mTextContent;
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }

    public RoundProgrssBar(Context context) {
        this(context, null);
    }

    public RoundProgrssBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgrssBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes come from the RoundProgressBar styleable. The recycle call must stay after the
        // last read.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // getDimension returns pixels, so the fallbacks 15 and 5 are pixel sizes, not scaled
        // units.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        // textMode 0 draws a stroked arc and allows the percentage text, 1 draws a filled wedge,
        // and any other value draws no arc.
        textMode = mTypedArray.getInt(R.styleable.RoundProgressBar_textMode, 0);
        textContent = mTypedArray.getString(R.styleable.RoundProgressBar_textContent);
        progressStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_progressStyle, 0);
        drawOne = mTypedArray.getBoolean(R.styleable.RoundProgressBar_drawOne, true);
        textContent2 = mTypedArray.getString(R.styleable.RoundProgressBar_textContent2);
        // onDraw measures and draws textContent2 directly, so an absent attribute becomes an empty
        // string rather than null.
        if (textContent2 == null) {
            textContent2 = "";
        }
        mTypedArray.recycle();
        if (progress > 0) {
            animateProgress(1000); //进度动画，1秒钟
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width gives both centre coordinates, so the ring is centred in a square view.
        // Example: width 200 and roundWidth 10 give centre 100 and radius 95; the stroke straddles
        // the radius, so its outer edge reaches 100, the view's edge.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        // draw background circle
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        // draw text
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // Example: progress 37 and max 200 give 0.185 × 100 = 18.5, truncated to 18.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // Width of the percentage string at textSize, used to centre it horizontally.
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        //画中间的文字
        if (drawOne) {
            // Non-empty textContent takes precedence over the percentage, whatever
            // textIsDisplayable and textMode say.
            if (textContent != null && !textContent.equals("")) {
                textWidth = paint.measureText(textContent);
                // A baseline half the text size below centre places the glyphs roughly centred
                // vertically.
                canvas.drawText(textContent, centre - textWidth / 2, centre + textSize / 2, paint);
            } else {
                // The percentage appears only when text is displayable, textMode is 0 and percent
                // is above zero; otherwise the literal 0% is drawn.
                if (textIsDisplayable && percent != 0 && textMode == 0) {
                    canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
                } else {
                    canvas.drawText("0%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
                }
            }
        } else {
            if (textIsDisplayable && percent != 0 && textMode == 0) {
                // Two-line layout: the percentage at 1.4 times textSize with its baseline 20
                // pixels above the single-line position, then textContent2 at normal size in gray,
                // 20 pixels below it.
                paint.setTextSize(textSize * 1.4f);
                canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2 - 20, paint); // 画出进度百分比
                paint.setColor(getResources().getColor(R.color.cl_gray));
                paint.setTextSize(textSize);
                canvas.drawText(textContent2, centre - paint.measureText(textContent2) / 2, centre + textSize / 2 + 20, paint); // 画出第二行内容

            } else {
                paint.setTextSize(textSize * 1.4f);
                canvas.drawText("0%", centre - paint.measureText("0%") / 2, centre + textSize / 2 - 20, paint); // 画出进度百分比
                paint.setColor(getResources().getColor(R.color.cl_gray));
                paint.setTextSize(textSize);
                canvas.drawText(textContent2, centre - paint.measureText(textContent2) / 2, centre + textSize / 2 + 20, paint); // 画出第二行内容
            }
        }
        // 画圆弧 ，画圆环的进度

        // 设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        // Stroke width is restored after the text drew with width 0, so the arc matches the
        // background ring's thickness.
        paint.setColor(circleProgressColor); // 设置进度的颜色
        // Bounding square of the ring's centre line, so the arc lies on the background circle.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (textMode) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                if (progressStyle == 1) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                }
                // Start angle -90 is twelve o'clock and the sweep runs clockwise. Integer maths:
                // animProgress 25 and max 100 give 25 × 360 / 100 = 90 degrees, reaching three
                // o'clock; max 0 gives no sweep.
                canvas.drawArc(oval, -90, max > 0 ? animProgress * 360 / max : 0, false, paint); // 根据进度画圆弧
                break;
            }
            case 1: {
                // FILL_AND_STROKE with useCenter true paints a pie wedge from the centre instead
                // of a ring segment.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progressStyle == 1) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                }
                // Nothing is drawn in this mode while progress is 0.
                if (progress != 0)
                    canvas.drawArc(oval, -90, max > 0 ? animProgress * 360 / max : 0, true, paint); // 根据进度画圆弧
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取最大进度
     *
     * @return max
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置当前最大进度
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Negative max is rejected; zero is accepted, and onDraw then draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Restarts the sweep from zero and advances it one unit per step on a new thread until it
     * passes progress, giving progress + 1 steps. Example: time 1000 and progress 50 give a 20 ms
     * sleep, so the arc fills in about one second. progress must be above zero, since it is the
     * divisor.
     */
    public void animateProgress(long time) {
        animProgress = 0;
        final long sleepTime = time / progress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (animProgress <= progress) {
                    // postInvalidate is used because this runs off the UI thread; each redraw
                    // reads the current animProgress.
                    postInvalidate(); //重绘
                    // The increment locks on the view, the same monitor setProgress holds when it
                    // assigns animProgress.
                    synchronized (RoundProgrssBar.this) {
                        animProgress++;
                    }
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw before any field changes.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, and animProgress is set equal so the arc jumps straight to
        // the new value without animating. Example: max 100 and progress 130 store 100.
        if (progress > max) {
            progress = max;
            animProgress = progress;
        }
        if (progress <= max) {
            this.progress = progress;
            animProgress = progress;
            // postInvalidate lets this be called from any thread.
            postInvalidate();
        }

    }

    /**
     * These colour, size and width setters only store the value; a change shows at the next draw.
     */
    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
