/*
 * Configures an MPAndroidChart line chart of scores over dates and reports taps on a point's
 * marker back to the caller. configure resets and fills the parallel labels and scores lists from
 * the chart items, wires the selection and touch listeners, styles the axes by screen density and
 * calls updateData when there are scores. The selection listener records the selected x index in
 * static fields, and the touch listener reads them on the next press to decide whether the marker
 * was tapped. updateData turns the scores into entries and either refreshes the existing dataset
 * or builds a styled one.
 */
package com.fentera.maxrian.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.EvaResultChartModel;
import com.fentera.maxrian.widget.view.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {
    private LineChart chart;
    private Context context;
    /**
     * X-axis labels indexed by entry x; once filled, the list carries one empty padding label at
     * each end.
     */
    private List<String> labels = new ArrayList<>();
    private List<Integer> scores = new ArrayList<>();
    private List<EvaResultChartModel.ChartItem> chartItems;
    /**
     * Compared against 600 to choose between small and large text, line and circle sizes.
     */
    private int screenDpi;

    public LineChartHelper(LineChart mChart, Context context, List<EvaResultChartModel.ChartItem> chartItems, int dpi) {
        this.chart = mChart;
        this.context = context;
        this.chartItems = chartItems;
        this.screenDpi = dpi;
    }

    public void configure() {
        chart.setNoDataText("No Data");
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        // Both lists are cleared first, so calling configure again does not append duplicates.
        if (labels.size() > 0) {
            labels.clear();
        }
        if (scores.size() > 0) {
            scores.clear();
        }

        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);

        final MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view);
        chart.setMarkerView(mv);

        // Pads the data so the first real point sits at x = 1: index 0 gets an empty label and a
        // score of 0, and a trailing empty label has no score. With three items, labels holds five
        // entries and scores holds four, with the items at x 1 to 3.
        if (chartItems != null && chartItems.size() > 0) {
            labels.add(0, "");
            scores.add(0, 0);
            for (EvaResultChartModel.ChartItem chartItem : chartItems) {
                String formatDate = DateUtils.formatTimestamp(String.valueOf(chartItem.getCreateTime() / 1000), "yyyy-MM-dd");
                // Drops the first five characters of the yyyy-MM-dd text, leaving MM-dd.
                labels.add(formatDate.substring(5, formatDate.length()));
                scores.add(chartItem.getScore());
            }
            labels.add("");
        }

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Stores the entry's x, which includes the padding offset of one.
                selectedIndex = (int) e.getX();
            }

            @Override
            public void onNothingSelected() {
                // -2 marks no selection and -1 marks no recorded touch point; the touch listener
                // checks both.
                selectedIndex = -2;
                touchY = -1;
                touchX = -1;
            }
        });

        chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press counts as a marker tap only while a point is selected and touchX
                        // holds a position; this class only ever resets touchX to -1, so the
                        // position has to be recorded by other code.
                        if (selectedIndex != -2 && touchX != -1) {
                            // The press must fall within half the marker's width and half its
                            // height of the recorded point; for a 200 by 100 marker, that is under
                            // 100 px horizontally and under 50 px vertically.
                            if (Math.abs(touchX - event.getX()) < mv.getWidth() / 2
                                    && Math.abs(touchY - event.getY()) < mv.getHeight() / 2) {
                                if (clickListener != null) {
                                    // Subtracts the padding offset to give the position in
                                    // chartItems, so a point at x = 2 reports index 1.
                                    clickListener.onPointClick(selectedIndex - 1);
                                    selectedIndex = -2;
                                }
                            } else {
                                // A press away from the marker drops the selection without
                                // notifying anyone.
                                selectedIndex = -2;
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the chart, so normal highlighting and
                // dragging continue.
                return false;
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        // Shows at most 10 x labels; with fewer, it shows one per label, the empty padding ones
        // included.
        if (labels.size() > 10) {
            xAxis.setLabelCount(10);
        } else {
            xAxis.setLabelCount(labels.size());
        }

        xAxis.setValueFormatter(new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String lab = "";
                try {
                    // An axis value whose int cast falls outside the labels list throws, and the
                    // exception is caught so that value shows an empty label.
                    lab = labels.get((int) value);
                } catch (Exception e) {

                }
                return lab;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        if (screenDpi < 600) {
            xAxis.setTextSize(8f);
            xAxis.setAxisLineWidth(1f);
        } else {
            xAxis.setTextSize(12f);
            xAxis.setAxisLineWidth(2f);
        }
        xAxis.setTextColor(ColorTemplate.rgb("#666666"));
        xAxis.setAxisLineColor(Color.rgb(209, 209, 209));
        xAxis.setXOffset(10f);

        chart.getAxisRight().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(2f, 2f, 0f);
        leftAxis.setGridColor(Color.rgb(209, 209, 209));
        leftAxis.setDrawZeroLine(false);
        // The Y axis starts at zero, so the padding score of 0 at x = 0 sits on the baseline.
        leftAxis.setStartAtZero(true);
        if (screenDpi < 600) {
            leftAxis.setLabelCount(4);
            leftAxis.setTextSize(8f);
        } else {
            leftAxis.setLabelCount(6);
        }
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        // With no chart items, nothing is plotted and the chart shows its no-data text.
        if (scores.size() > 0) {
            updateData();
        }

        chart.animateX(500);

        //隐藏图例
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        l.setForm(Legend.LegendForm.LINE);
        // The legend is configured but then disabled, so it is not drawn.
        l.setEnabled(false);

        chart.invalidate();
    }

    /**
     * Builds one entry per score at x = index and fixes the x axis from 0 to scores.size(); with
     * four scores the axis runs from 0 to 4, leaving room for the trailing empty label at x = 4.
     */
    public void updateData() {
        ArrayList<Entry> values = new ArrayList<>();
        chart.getXAxis().setAxisMinValue(0f);
        chart.getXAxis().setAxisMaxValue(scores.size());
        for (int i = 0; i < scores.size(); i++) {
            values.add(new Entry(i, scores.get(i)));
        }

        // reuse the existing dataset if there is one, otherwise create it
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // The data object and the chart are each notified, so both recompute from the new
            // values while the first dataset keeps its styling.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "2016年");
            set1.setColor(Color.rgb(56, 179, 237));
            set1.setCircleColor(Color.rgb(56, 179, 237));
            set1.setCircleColorHole(Color.rgb(255, 255, 255));
            if (screenDpi < 600) {
                set1.setCircleHoleRadius(1.5f);
                set1.setLineWidth(1f);
                set1.setCircleRadius(2.5f);
                set1.setValueTextSize(4.5f);
            } else {
                set1.setCircleHoleRadius(3f);
                set1.setLineWidth(2f);
                set1.setCircleRadius(5f);
                set1.setValueTextSize(9f);
            }
            set1.setDrawCircles(true);
            set1.setDrawCircleHole(true);
            set1.setDrawFilled(true);
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_blue);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            chart.invalidate();
        }
    }

    /*
     * 监听点击点接口
     * */
    private OnPointClickListener clickListener;

    /**
     * The listener receives zero-based chartItems positions from the touch handler.
     */
    public void setClickListener(OnPointClickListener l) {
        this.clickListener = l;
    }

    public interface OnPointClickListener {
        void onPointClick(int index);
    }

    /**
     * These fields are static, so the selection and touch state is shared by every LineChartHelper
     * in the process.
     */
    public static int selectedIndex = -2;
    public static int touchX = -1;
    public static int touchY = -1;
}
