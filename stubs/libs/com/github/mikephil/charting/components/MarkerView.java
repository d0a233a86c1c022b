/* Stand-in for MPAndroidChart's MarkerView (not served): a RelativeLayout holding the inflated marker layout. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    private final MPPointF mOffset = new MPPointF(0f, 0f);
    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }

    public MPPointF getOffset() {
        return mOffset;
    }

    /**
     * Empty here; MPAndroidChart's version measures and lays out the marker view.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
