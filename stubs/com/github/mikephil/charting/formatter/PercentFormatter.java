// Stand-in for MPAndroidChart's PercentFormatter: shows a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PercentFormatter {
    private final DecimalFormat format;

    public PercentFormatter() {
        format = new DecimalFormat("###,###,##0.0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 42.25f gives "42.3 %".
     */
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
