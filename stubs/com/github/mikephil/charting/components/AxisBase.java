// Stand-in for MPAndroidChart's AxisBase: the settings an axis of a chart keeps.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * Only the custom minimum and maximum can be read here, and the stub LineChart reads nothing else,
 * whereas MPAndroidChart renders the axis line, labels, grid and dashes from these settings.
 */
public class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private float gridDashLength;
    private float gridDashSpace;
    private float gridDashPhase;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private AxisValueFormatter valueFormatter;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private float xOffset;
    private boolean drawLimitLinesBehindData;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDashLength = lineLength;
        this.gridDashSpace = spaceLength;
        this.gridDashPhase = phase;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    /**
     * With force, exactly count labels are spread evenly over the axis.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    public void setAxisMinValue(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        this.customAxisMax = true;
        this.axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
