/* Stand-in for MPAndroidChart's YAxis (not served): stores its settings. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;
    /**
     * Starts at 0 here; MPAndroidChart's YAxis starts it at Color.GRAY.
     */
    private int mZeroLineColor;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }
}
