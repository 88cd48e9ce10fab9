// Stand-in for MPAndroidChart's Legend: the settings of a chart's legend (the stand-in charts
// draw no legend).
package com.github.mikephil.charting.components;

/**
 * Each setting sits in a private field with no getter, whereas MPAndroidChart lays out its legend
 * from them.
 */
public class Legend {

    public enum LegendPosition {
        LEFT_OF_CHART,
        RIGHT_OF_CHART
    }

    public enum LegendForm {
        SQUARE,
        LINE
    }

    private boolean enabled = true;
    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
    private LegendForm form = LegendForm.SQUARE;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;
    private boolean drawInside;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
