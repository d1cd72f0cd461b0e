// Stand-in for MPAndroidChart 3.0's Legend (not available here): holds the legend's settings.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Only ABOVE_CHART_LEFT exists here; MPAndroidChart's LegendPosition has more positions.
     */
    public enum LegendPosition { ABOVE_CHART_LEFT }

    public enum LegendOrientation { VERTICAL }

    private boolean enabled = true;
    private LegendPosition position;
    private LegendOrientation orientation;
    private float formSize;
    private float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
