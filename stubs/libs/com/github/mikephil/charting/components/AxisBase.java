/* Stand-in for MPAndroidChart's AxisBase (not served): the axis setters shared by XAxis and YAxis; they only store. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;
    protected float mAxisMinimum;
    protected float mGranularity;
    protected int mAxisLineColor;
    protected int mGridColor;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected float[] mGridDash;

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /**
     * Only the value is stored; MPAndroidChart's setGranularity also turns granularity on.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }
}
