// Stand-in for MPAndroidChart 3.0's Description (not available here): holds whether the chart's
// description is shown.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
