// Stand-in for MPAndroidChart's PieData: the data set of a PieChart and how its values are shown.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

/**
 * The value formatter, size and colour are stored but never read, whereas MPAndroidChart draws
 * slice values with them.
 */
public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
