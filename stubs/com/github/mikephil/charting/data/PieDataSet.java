// Stand-in for MPAndroidChart 3.0's PieDataSet (not available here): keeps the list of slices it is
// given (not a copy), so entries added to that list later belong to the set, and the value formatter;
// drawing settings are ignored.
package com.github.mikephil.charting.data;

import android.content.Context;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> values;
    private IValueFormatter valueFormatter;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    /** The slices, in the order they were added. */
    public List<PieEntry> getValues() {
        return values;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter that would turn each drawn value (a percentage when the chart uses them) into text. */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void notifyDataSetChanged() {
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setIconsOffset(MPPointF offset) {
    }

    public void setColors(int[] colors, Context c) {
    }
}
