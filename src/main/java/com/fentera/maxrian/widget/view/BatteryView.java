/*
 * Draws a vertical battery gauge: a rounded frame, a fill that rises from the bottom in proportion
 * to power over fullPower, and the percentage as text. Styled attributes set the colours, sizes
 * and both power values once, at construction. onSizeChanged records the view size. On each pass,
 * onDraw rebuilds every rectangle from that size and the current power. setmPower requests a
 * redraw; the other setters only change state that the next draw reads.
 */
package com.fentera.maxrian.widget.view;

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

import java.text.DecimalFormat;

public class BatteryView extends View {
	/**
	 * 电池的圆角半径
	 */
	private float	roundRadius	= 1;

	/**
	 * 电池边框颜色
	 */
	private int		batteryColor	= Color.GRAY;

	/**
	 * 电池电量颜色
	 */
	private int		powerColor			= Color.GREEN;

	/**
	 * 电池文字颜色
	 */
	private int		percentColor			= Color.BLACK;

	/**
	 * View高度
	 */
	private float	viewHeight	= 0;

	/**
	 * View宽度
	 */
	private float	viewWidth	= 0;

	/**
	 * 电池当前电量
	 */
	private float		power		= 0;

	/**
	 * Denominator of the fill ratio. Zero or less shows "0%" with no fill. A power above it gives
	 * a ratio over 1, so the text passes 100% and the fill is taller than the view.
	 */
	private float		fullPower	= 100;

	/**
	 * 电池文字大小
	 */
	private float	textSize;

	/**
	 * 电池外框画笔
	 */
	private Paint	batteryPaint;
	/**
	 * 电池文字画笔
	 */
	private Paint	textPaint;

	/**
	 * 电池填充画笔
	 */
	private Paint		powerPaint;

	/**
	 * 电池外框
	 */
	private RectF	batteryRect;

	/**
	 * 电池填充
	 */
	private RectF		powerRect;

	/**
	 * 电池头部
	 */
	private RectF	edgeRect;

	/**
	 * 电池填充高度
	 */
	private float		fillHeight;

	/**
	 * 电池填充宽度
	 */
	private float		powerWidth;

	public BatteryView(Context context)
	{
		super(context);
		// With no AttributeSet, values come from the theme or from the fallbacks in
		// applyAttributes.
		applyAttributes(context.obtainStyledAttributes(null, R.styleable.BatteryView));
	}

	public BatteryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
		applyAttributes(ta);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
		applyAttributes(ta);
	}

	/**
	 * Takes effect at the next draw, because unlike setmPower it does not call invalidate.
	 */
	public void setmFullPower(float mFullPower) {
		fullPower = mFullPower;
	}

	public void applyAttributes(TypedArray ta) {
		// Each default applies when the attribute is absent. The array is recycled at the end, so callers must not reuse it.
		textSize = ta.getDimension(R.styleable.BatteryView_textSize, 12);
		powerColor = ta.getColor(R.styleable.BatteryView_powerColor, Color.GREEN);
		batteryColor = ta.getColor(R.styleable.BatteryView_batteryColor, Color.GRAY);
		percentColor = ta.getColor(R.styleable.BatteryView_percentColor, Color.BLACK);
		roundRadius = ta.getDimension(R.styleable.BatteryView_roundRadius, 4);
		fullPower = ta.getFloat(R.styleable.BatteryView_fullPower, 100f);
		power = ta.getFloat(R.styleable.BatteryView_power, 0f);

		// Every constructor calls this method, so these paints exist before any setter recolours
		// them.
		batteryPaint = new Paint();
		batteryPaint.setColor(batteryColor);
		batteryPaint.setAntiAlias(true);
		batteryPaint.setStyle(Paint.Style.FILL);

		powerPaint = new Paint();
		powerPaint.setColor(powerColor);
		powerPaint.setAntiAlias(true);
		powerPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setStrokeWidth(0);
		textPaint.setColor(percentColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT);

		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 绘制电池外框
		batteryRect = new RectF(0, 0, viewWidth, viewHeight);

		// 计算电池电量
		String textContent = "0%";
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		// Example: power 45, fullPower 100 and height 200 give percent 0.45, the text "45.0%" and
		// a fillHeight of 90, so the fill spans y 110 to 200.
		if (fullPower > 0) {
			float percent = power / fullPower;
			textContent = decimalFormat.format(percent * 100) + "%";
			fillHeight = viewHeight * percent;
		} else {
			fillHeight = viewHeight * 0;
		}
		powerRect = new RectF(0, viewHeight - fillHeight, viewWidth, viewHeight);
		// 绘制电池头部
		edgeRect = new RectF(0, viewHeight - fillHeight, powerWidth + roundRadius, (viewHeight - fillHeight) + roundRadius);
		float textWidth = textPaint.measureText(textContent);

		// 绘制电池底色
		canvas.drawRoundRect(batteryRect, roundRadius, roundRadius, batteryPaint);
		// 绘制电量
		canvas.drawRoundRect(powerRect, roundRadius, roundRadius, powerPaint);

		// A square strip roundRadius tall covers the fill's rounded top corners and gives it a
		// flat top. When the gap above the fill is no more than the radius, the strip is skipped
		// and a near-full fill keeps the frame's rounded top.
		if (viewHeight - fillHeight > roundRadius)
		{
			// 绘制电池填充
			canvas.drawRect(edgeRect, powerPaint);
		}
		// The baseline sits on the fill's top edge while more than textSize of room is left above
		// it, e.g. y 110 in the example above. Otherwise the text is centred vertically.
		if (viewHeight - fillHeight > textSize) {
			canvas.drawText(textContent, viewWidth / 2 - textWidth / 2, viewHeight - fillHeight, textPaint);
		} else {
			canvas.drawText(textContent, viewWidth / 2 - textWidth / 2, viewHeight / 2, textPaint);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		viewHeight = h;
		viewWidth = w;
		// onDraw recomputes fillHeight from power before using it, so this 80% value is replaced.
		// powerWidth sets the width of the flat-top strip.
		fillHeight = (float) (viewHeight * 0.8);
		powerWidth = viewWidth;
		postInvalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 设置电池外圈颜色
	 * 
	 * @param mBetteryColor
	 */
	public void setmBetteryColor(int mBetteryColor)
	{
		this.batteryColor = mBetteryColor;
		batteryPaint.setColor(mBetteryColor);
	}

	/**
	 * 设置圆角半径
	 * 
	 * @param mRound
	 */
	public void setmRound(float mRound)
	{
		this.roundRadius = mRound;
	}

	public void setmPowerColor(int mPowerColor)
	{
		this.powerColor = mPowerColor;
		powerPaint.setColor(mPowerColor);
	}

	public void setmPercentColor(int mPercentColor)
	{
		this.percentColor = mPercentColor;
		textPaint.setColor(mPercentColor);
	}

	public void setmPower(float power)
	{
		this.power = power;
		// Only this setter requests a redraw itself.
		invalidate();
	}
}
