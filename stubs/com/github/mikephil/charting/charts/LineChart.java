// Stand-in for MPAndroidChart's LineChart: a View that keeps the data, axes, legend and settings it
// is given. It draws its no-data text, or each data set as a plain line over the chart area, and a
// tap selects the nearest value: the listener is told, and the marker view is drawn there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Only the entries, the left axis's limits, each set's colour and line width, the no-data texts,
 * the marker and the selection listener change what this stub draws or does. The axes, legend,
 * description, grid and the drag, scale, zoom and border flags are kept but never read, whereas
 * MPAndroidChart's LineChart renders and acts on them.
 */
public class LineChart extends View {
    private LineData data;
    private String noDataText = "No chart data";
    private String noDataTextDescription;
    private int noDataTextColor = Color.BLACK;
    private String description;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private Entry selectedEntry;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        this.selectedEntry = null;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Values are read when drawing, so this only redraws.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setNoDataTextColor(int noDataTextColor) {
        this.noDataTextColor = noDataTextColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Sets scaling on both axes.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleXEnabled = scaleEnabled;
        this.scaleYEnabled = scaleEnabled;
    }

    public void setScaleXEnabled(boolean scaleXEnabled) {
        this.scaleXEnabled = scaleXEnabled;
    }

    public void setScaleYEnabled(boolean scaleYEnabled) {
        this.scaleYEnabled = scaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
        this.doubleTapToZoomEnabled = doubleTapToZoomEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /**
     * No animation: the chart is drawn at once.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private float margin() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * The value range of the chart area, {minX, maxX, minY, maxY}: the data's own range unless the
     * axes fix an end.
     */
    private float[] range() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (xAxis.isAxisMinCustom()) {
            minX = xAxis.getAxisMinimum();
        }
        if (xAxis.isAxisMaxCustom()) {
            maxX = xAxis.getAxisMaximum();
        }
        if (axisLeft.isStartAtZero()) {
            minY = Math.min(0f, minY);
        } else if (axisLeft.isAxisMinCustom()) {
            minY = axisLeft.getAxisMinimum();
        }
        if (axisLeft.isAxisMaxCustom()) {
            maxY = axisLeft.getAxisMaximum();
        }
        return new float[]{minX, maxX, minY, maxY};
    }

    private float pixelX(float x, float[] range) {
        float span = range[1] - range[0];
        float fraction = span == 0 ? 0.5f : (x - range[0]) / span;
        return margin() + fraction * (getWidth() - 2 * margin());
    }

    private float pixelY(float y, float[] range) {
        float span = range[3] - range[2];
        float fraction = span == 0 ? 0.5f : (y - range[2]) / span;
        return getHeight() - margin() - fraction * (getHeight() - 2 * margin());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
            }
            return;
        }
        float[] range = range();
        // Each data set is drawn as a bare polyline. Unlike MPAndroidChart, no axis lines, labels,
        // grid lines, value circles, fills, value texts, legend or description are drawn.
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    path.moveTo(pixelX(e.getX(), range), pixelY(e.getY(), range));
                } else {
                    path.lineTo(pixelX(e.getX(), range), pixelY(e.getY(), range));
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
        if (selectedEntry != null && markerView != null) {
            markerView.draw(canvas, pixelX(selectedEntry.getX(), range), pixelY(selectedEntry.getY(), range));
        }
    }

    /**
     * A tap selects the value nearest to it along x; tapping the selected value again clears the
     * selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        // MPAndroidChart pans and zooms on drags and pinches when they are enabled. This stub
        // reacts only to ACTION_UP, so any gesture that ends over the chart, a drag included,
        // selects or clears a value.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] range = range();
            Entry nearest = null;
            int nearestSet = -1;
            float nearestDistance = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    float distance = Math.abs(pixelX(e.getX(), range) - event.getX());
                    if (distance < nearestDistance) {
                        nearest = e;
                        nearestSet = i;
                        nearestDistance = distance;
                    }
                }
            }
            if (nearest == null || nearest == selectedEntry) {
                selectedEntry = null;
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
            } else {
                selectedEntry = nearest;
                Highlight highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
                if (markerView != null) {
                    markerView.refreshContent(nearest, highlight);
                }
                if (selectionListener != null) {
                    selectionListener.onValueSelected(nearest, highlight);
                }
            }
            invalidate();
        }
        return true;
    }
}
