/* Stand-in for MPAndroidChart's Highlight (not served): the highlighted value; the code only passes it on. */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
