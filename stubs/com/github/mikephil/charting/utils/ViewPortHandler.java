// Stand-in for MPAndroidChart 3.0's ViewPortHandler (not available here): the chart's drawing
// area; only its type is used, as an IValueFormatter parameter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
