// Stand-in for MPAndroidChart 3.0's MPPointF (not available here): a point of two floats.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
