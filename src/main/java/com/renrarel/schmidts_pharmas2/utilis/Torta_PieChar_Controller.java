/*
 * Drives an MPAndroidChart pie chart whose labelled slices are shown as percentages of their
 * total. The constructor styles the chart, then builds one PieDataSet backed by the internal list
 * and attaches it. Every later add appends to that same list and calls NotifiChangeValues, which
 * makes the data set, the data and the chart recompute and redraw. The data set and data objects
 * are created once and reused, so only the list changes.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.renrarel.schmidts_pharmas2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Torta_PieChar_Controller {
    private PieChart pieChart;
    private Context context;
    PieData data;
    PieDataSet dataSet;
    private ArrayList<PieEntry> lista;

    public Torta_PieChar_Controller(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        this.context = context;
        this.lista = new ArrayList<>();
        // initValues creates dataSet and data, which every add method uses, so it must run here
        // before any add.
        ConfigChart();
        initValues();
    }

    private void ConfigChart() {

        // Percent mode shows each slice as its share of the total, so addListValues({1, 30, 10})
        // shows 75 and 25.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.97f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setDrawEntryLabels(true);
        pieChart.setHoleRadius(20f);
        pieChart.setTransparentCircleRadius(25f);
        pieChart.setFadingEdgeLength(20);

        pieChart.getLegend().setEnabled(true);
        pieChart.animateXY(1500, 1500);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setFormSize(8f);
        pieChart.getLegend().setTextSize(8f);
    }

    private void addItem(float percentage, String Title) {
        // Labels are upper-cased in the default locale, so "Realizadas 5" is shown as "REALIZADAS
        // 5". This variant leaves refreshing to its caller, while the public addItem keeps its
        // entry's label as given and refreshes at once.
        lista.add(new PieEntry(percentage, Title.toUpperCase()));
    }

    public void addItem(PieEntry pieChar){

        lista.add(pieChar);
        NotifiChangeValues();
    }

    /**
     * Valores[0] picks the label pair (1 to 4), and the next two items are the slice sizes, so the
     * array needs at least three elements. Any other selector adds nothing but still refreshes.
     */
    public void addListValues(int[] Valores){
        switch (Valores[0]) {
            case 1:

                addItem(Valores[1], "Cumplidas");
                addItem(Valores[2], "No Cumplidas");

                break;

            case 2:

                addItem(Valores[1], "Cobertura");
                addItem(Valores[2], "No Cobertura");

                break;

            case 3:

                addItem(Valores[1], "Eficacia");
                addItem(Valores[2], "Ineficacia");

                break;

            case 4:

                addItem(Valores[1], "Cobertura Real");
                addItem(Valores[2], "Cobertura No Real");

                break;
        }

        NotifiChangeValues();

    }
    /**
     * The selector arrives as a float and is cast to int. Selector 1 adds three slices and needs
     * four values and three counts, while selectors 2 to 4 add two slices each. Each count is
     * written into its slice's label.
     */
    public void addListValuesVisitas(float[] Valores, int[] CantV){
        switch ((int)Valores[0]) {
            case 1:

                addItem(Valores[1], "Realizadas " + CantV[0]);
                addItem(Valores[2], "No Realizadas " + CantV[1]);
                addItem(Valores[3], "No Coberturas " + CantV[2]);

                break;

            case 2:

                addItem(Valores[1], "Cumplidas " + CantV[0]);
                addItem(Valores[2], "Por Aprobar " + CantV[1]
                );

                break;

            case 3:

                addItem(Valores[1], "No Visitas " + CantV[0]);
                addItem(Valores[2], "Asignadas " + CantV[1]);

                break;

            case 4:

                addItem(Valores[1], "Vencidas " + CantV[0]);
                addItem(Valores[2], "Canceladas " + CantV[1]);

                break;
        }

        NotifiChangeValues();

    }

    public void addAll(ArrayList<PieEntry> lista) {
        this.lista.addAll(lista);
        NotifiChangeValues();
    }

    /**
     * Empties the list without refreshing, so the chart keeps showing the old slices until the
     * next add.
     */
    public void clearList() {
        this.lista.clear();
    }

    private void NotifiChangeValues() {
        dataSet.notifyDataSetChanged();
        data.notifyDataChanged();
        pieChart.animateXY(1100, 1100);
        pieChart.setData(data);
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();

        dataSet.setDrawIcons(true);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

    }

    private void initValues() {
        // The data set is built over the list itself, so later additions show up after a notify.
        // Its three colors repeat from the first for a fourth slice.
        dataSet = new PieDataSet(lista, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        //slice colors
        dataSet.setColors(new int[]{R.color.asistencia, R.color.falta, R.color.licencias}, context);

        data = new PieData(dataSet);
        // The chart takes the size in dp, so the pixel size is brought back to dp.
        data.setValueTextSize(context.getResources().getDimension(R.dimen.ContenidoXPequeno) / context.getResources().getDisplayMetrics().density);
        data.setValueTypeface(Typeface.DEFAULT_BOLD);
        data.setValueTextColor(Color.YELLOW);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // The pattern has no decimals, so values are rounded to whole numbers: 33.33 shows
                // as "33 %".
                DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");
                return decimalFormat.format(v)+" %";
            }
        });
        showPieChar();
    }

    private void showPieChar() {
        pieChart.setData(data);
    }
}
