// Stand-in for MPAndroidChart's CandleEntry: an entry of a candle chart, carrying its high value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
