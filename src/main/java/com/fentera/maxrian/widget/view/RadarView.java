/*
 * Draws a radar chart in this order: concentric polygon or circle rings, one axis per side,
 * optional labels, a default-value polygon and a current-value polygon. Side count, max value,
 * colours, shape, stroke width and default values are read from XML attributes in the
 * constructors, and centre and radius come from onSizeChanged. Axis i points at angle angleStep ×
 * i, turned counterclockwise from straight up. Ring vertices, axis tips, labels and data points
 * all use that same sin/cos formula. Setters change data, labels and colours for later draws.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.maxrian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图
 */
public class RadarView extends View {
    private int sideCount = 5; /* 图形边数 */
    private String[] texts = {"a", "b", "c", "d", "e"}; /* 顶点text */
    private float maxValue = 130; /* 最大值 */

    private boolean showText = false;
    private float radius; /* 外圆半径 */
    private float angleStep; /* 等分角度 */
    private int centerX; /* 中心点坐标 */
    private int centerY;

    private Paint gridPaint; /* 网格画笔 */
    private Paint valuePaint; /* 当前数据画笔 */
    private Paint defValuePaint; /* 默认数据画笔 */
    private Paint textPaint; /* 文字画笔 */ 

    private int gridColor; /* 网格颜色 */
    private int valueColor; /* 数值线颜色 */
    private int defValueColor; /*默认数值线颜色 */
    private int shapeMode; /* 绘制模式，多边形或者圆形 */
    private float strokeWidth; /* 画笔宽度 */
    
    private List<Integer> valueData; /* 当前雷达值 */
    private List<Integer> defValue; /* 默认雷达值 */
    /**
     * Non-zero means defValue was loaded from an int-array resource; onDraw also checks it when
     * deciding whether to draw the defaults.
     */
    private int defValueResId = 0; /* 资源默认radar */
    /**
     * Set only by setValueDate; until then onDraw skips the value polygon, so valueData can stay
     * null.
     */
    private boolean hasValue = false; /* 是否有值属性 */

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads side count, max value, grid/value/default colours, shape mode, default-value
        // resource, showText and stroke width from the RadarView styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        readAttributes(ta);
    }

    public RadarView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        readAttributes(ta);
    }

    public RadarView(Context context) {
        // Delegates with null attributes, so every styled attribute takes its default.
        this(context, null);
    }

    private void readAttributes(TypedArray ta) {
    	showText = ta.getBoolean(R.styleable.RadarView_showText, false);
    	// With a default-value resource, the side count defaults to the smaller of its length and
    	// the label count, e.g. 4 values and 5 labels give 4 sides. Without one it defaults to the
    	// label count.
    	defValueResId = ta.getResourceId(R.styleable.RadarView_defValue, 0);
    	if(defValueResId == 0){
    		sideCount = ta.getInt(R.styleable.RadarView_sideCount, texts.length); 
    	}else {
    		defValue = new ArrayList<Integer>();
    		int[] defV = getResources().getIntArray(defValueResId);
    		for (int i : defV) {
    			defValue.add(i);
			}
    		sideCount = ta.getInt(R.styleable.RadarView_sideCount, Math.min(defValue.size(),texts.length));
    	}
        maxValue = ta.getInt(R.styleable.RadarView_maxValue, 130);
        // Derived once here from the side count read above. Example: 5 sides give 2π/5, or 72°
        // between axes.
        angleStep = (float) (2 * Math.PI / sideCount);
        gridColor = ta.getColor(R.styleable.RadarView_gridColor, Color.GRAY);
        valueColor = ta.getColor(R.styleable.RadarView_valueColor, Color.BLUE);
        defValueColor =	ta.getColor(R.styleable.RadarView_defValueColor, Color.GREEN);
        shapeMode = ta.getInt(R.styleable.RadarView_shapeMode, 1);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RadarView_strokeWidth, 4);
        initPaints();
        // Recycled last because every attribute has been read; the TypedArray must not be used
        // after this.
        ta.recycle();
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setStyle(Paint.Style.STROKE);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setTextSize(20); /* 如果需要新属性，可在此处添加 */
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);

        defValuePaint = new Paint(); /* 如果需要新属性，可在此处添加 */
        defValuePaint.setAntiAlias(true);
        defValuePaint.setColor(defValueColor);
        defValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        /*
         * 此处设置半径的放大系数，可以根据项目需求进行修改, 调节控件显示的大小。
         */
        radius = Math.min(h, w) / 2 * 0.9f;
        // The radius above halves the smaller side in integer arithmetic before scaling: w 500 and
        // h 401 give 401 / 2 = 200, then 180 px.
        centerX = w / 2;
        centerY = h / 2;
        // A redraw is requested because the grid and both polygons depend on the new centre and
        // radius.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /* 画网格 */
        if (shapeMode == 1) {
            // shapeMode 1, the XML default, draws polygon rings; any other value draws circles.
            drawPolygonGrid(canvas);
        } else {
            drawCircleGrid(canvas);
        }
        /* 画轴线 */
        drawAxes(canvas);
        /* 画文字 */
        if(showText)
        	drawLabels(canvas);
        /* 画默认数据 */
        if((defValue != null && defValue.size() > 0)|| defValueResId != 0){
        	// Drawn after the grid, axes and labels but before the current values, so the current
        	// polygon paints over it.
        	drawDefValue(canvas);
        }
        /* 画数据*/
        if(hasValue){
        	// hasValue is set by setValueDate, so this waits until values are supplied.
        	drawValue(canvas);
        }
    }

    /* 绘制网格 */
    private void drawPolygonGrid(Canvas canvas) {
        Path path = new Path();
        // Spaces sideCount − 1 rings evenly out to the radius, e.g. radius 180 with 5 sides gives
        // rings at 45, 90, 135 and 180. The first ring is one step out, not at the centre.
        float ringStep = radius / (sideCount - 1); /* 画圈的间隔步长 */
        float curR; /* 当前半径 */
        for (int i = 1; i < sideCount; i++) {
            curR = ringStep * i;
            path.reset();
            for (int j = 0; j < sideCount; j++) {
                if (j == 0) {
                    // Vertex 0 is straight above the centre, the same point the sin/cos formula
                    // gives at angle 0.
                    path.moveTo(centerX, centerY - curR);
                } else {
                    // Vertices follow angleStep × j counterclockwise from the top, matching the
                    // axes and data points.
                    float x = (float) (centerX - curR * Math.sin(angleStep * j));
                    float y = (float) (centerY - curR * Math.cos(angleStep * j));
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, gridPaint);
        }
    }

    /* 绘制网格 */
    private void drawCircleGrid(Canvas canvas) {
        // Uses the same ring radii as the polygon grid, so the mode changes only the ring shape.
        float ringStep = radius / (sideCount - 1);
        float curR ; /* 当前半径 */
        for (int i = 1; i < sideCount; i++) {
            curR = ringStep * i;
            canvas.drawCircle(centerX, centerY, curR, gridPaint);
        }
    }

    /* 绘制轴线 */
    private void drawAxes(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < sideCount; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            float x = (float) (centerX - radius * Math.sin(angleStep * i));
            float y = (float) (centerY - radius * Math.cos(angleStep * i));
            path.lineTo(x, y);
            // A 1 px circle marks each axis tip.
            canvas.drawCircle(x, y, 1, gridPaint);
            canvas.drawPath(path, gridPaint);
        }
    }

    /* 绘制文字 */
    private void drawLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Labels sit half of this height beyond the radius so they clear the outer ring.
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        for (int i = 0; i < sideCount; i++) {/* 计算绘制文本的坐标 */
            // Labels are placed like the axes, so they start at the top and run
            // counterclockwise, half a font height beyond the radius.
            float x = (float) (centerX - (radius + fontHeight / 2) * Math.sin(angleStep * i));
            float y = (float) (centerY - (radius + fontHeight / 2) * Math.cos(angleStep * i));
            // Labels on the left half (angles between 0 and π) are shifted left by their
            // width so they end at the anchor. Right-half labels start at it.
            if (angleStep * i == 0 || angleStep * i >= Math.PI && angleStep * i < Math.PI * 3 / 2) {
                // Example for 5 sides: axes 1 and 2 (72° and 144°) fall in the shifted branches
                // below, while axes 0, 3 and 4 (0°, 216°, 288°) are drawn from the anchor.
                canvas.drawText(texts[i], x, y, textPaint);
            } else if (angleStep * i >= Math.PI * 3 / 2 && angleStep * i <= Math.PI * 2) {
                canvas.drawText(texts[i], x, y, textPaint);
            } else if (angleStep * i > Math.PI / 2 && angleStep * i < Math.PI) {
                float dis = textPaint.measureText(texts[i]);/* 获取字体长度 */
                canvas.drawText(texts[i], x - dis, y, textPaint);
            } else if (angleStep * i > 0 && angleStep * i <= Math.PI / 2) {
                float dis = textPaint.measureText(texts[i]);
                canvas.drawText(texts[i], x - dis, y, textPaint);
            }
        }
    }

    /* 绘制默认雷达*/
    private void drawDefValue(Canvas canvas) {
        Path path = new Path();
        double percent;
        for (int i = 0; i < sideCount; i++) {/* 计算雷达数据的坐标点 */     	
        	// An Integer divided by the float maxValue gives a fractional ratio, e.g. 65 / 130 =
        	// 0.5 puts the point halfway along its axis. Values above maxValue reach beyond the
        	// outer ring. The list needs at least sideCount entries.
        	percent = defValue.get(i)/maxValue ;
            float x = (float) (centerX - radius * Math.sin(angleStep * i) * percent);
            float y = (float) (centerY - radius * Math.cos(angleStep * i) * percent);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Outline first, then fill with the same paint. The style is set back to FILL_AND_STROKE,
        // the value initPaints gave it.
        defValuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, defValuePaint);
        defValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, defValuePaint);
    }
    
    /* 绘制雷达*/
    private void drawValue(Canvas canvas) {
        Path path = new Path();
        double percent;
        for (int i = 0; i < sideCount; i++) {/* 计算雷达数据的坐标点 */     	
        	// Same scaling as the default polygon, e.g. 130 / 130 reaches the outer ring.
        	// valueData needs at least sideCount entries.
        	percent = valueData.get(i)/maxValue ;
            float x = (float) (centerX - radius * Math.sin(angleStep * i) * percent);
            float y = (float) (centerY - radius * Math.cos(angleStep * i) * percent);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, valuePaint);
    }
    
    /* 设置text*/
    public void setTexts(String[] texts) {
        // drawLabels reads texts[i] for each side, so the array needs at least sideCount entries;
        // the side count itself is not changed here.
        this.texts = texts;
    }
    
    /* 获取设置的最大值*/
    public float getMaxValue() {
        return maxValue;
    }
    
    /* 设置最大值*/
    public void setMaxValue(float maxValue) {
        // Serves as the divisor for every data point on the next draw; the grid does not depend on
        // it.
        this.maxValue = maxValue;
    }
    
    /* 设置text颜色（可添加其他text属性*/
    public void setTextPaintColor(int color){
    	// Changes the paint directly, since labels are drawn straight from textPaint.
    	textPaint.setColor(color);
    }
    /* 设置value颜色*/
    public void setValuePaintColor(int color){
    	valuePaint.setColor(color);
    }
    /* 设置默认值颜色*/
    public void setDefValueColor(int defValueColor) {
		this.defValueColor = defValueColor;
		// Both the field and the paint are updated, but drawing reads only the paint.
		defValuePaint.setColor(defValueColor);
	}
    /* 设置网格颜色*/
    public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
		gridPaint.setColor(gridColor);
	}
    
    /* 设置默认值*/
    public void setDefValue(List<Integer> defValue) {
		// Used from the next draw on; onDraw draws it only when it is non-null and non-empty, or
		// when a resource id was set.
		this.defValue = defValue;
	}
    public void setValueDate(List<Integer> valueDate){
    	this.valueData = valueDate;
    	// Marks that values exist so onDraw starts drawing the value polygon on top of the rest.
    	hasValue = true;
    }
}
