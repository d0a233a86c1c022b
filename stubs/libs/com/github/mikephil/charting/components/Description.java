/* Stand-in for MPAndroidChart's Description (not served): the chart's description label; setEnabled comes from ComponentBase. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
