/*
 * Inflates every file in the app's layout directory, one at a time, using a LoginActivity's
 * inflater and the parent view type that matches its use. Row layouts are inflated into a
 * RecyclerView and measured 480 wide with unspecified height, while screen and dialog layouts go
 * into a FrameLayout and are measured exactly at 480 by 800. Each must then lay out and report a
 * measured width of 480.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrarel.schmidts_pharmas2.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** Every layout of src/main/res/layout inflates, measures and lays out under the parent its class gives it. */
public class LayoutsTest extends AppTest {

    @Test
    public void cadaLayoutSeInflaEnSuPadre() throws Exception {
        // An activity's inflater carries that activity's theme, so themed attributes in the
        // layouts resolve as they do in the app.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The path is relative to the working directory, so the test must run from the module
        // folder; more than 40 files shows that the directory was found and read.
        String[] archivos = new File("src/main/res/layout").list();
        assertTrue(archivos.length > 40);
        for (String archivo : archivos) {
            String nombre = archivo.replace(".xml", "");
            // Adapters inflate rows into their RecyclerView; screens and dialogs fill a FrameLayout.
            boolean fila = nombre.startsWith("card_") || nombre.equals("item_grupo") || nombre.equals("detalle_ultima_venta");
            // A RecyclerView parent makes the inflater create RecyclerView.LayoutParams for row
            // roots, which the adapters' rows need; it gets a LinearLayoutManager as well.
            RecyclerView lista = new RecyclerView(activity);
            lista.setLayoutManager(new LinearLayoutManager(activity));
            ViewGroup padre = fila ? lista : new FrameLayout(activity);
            // The layout id is found by reflection on R.layout using the file name without ".xml",
            // so a file in the directory with no matching field throws NoSuchFieldException.
            View vista = inflater.inflate(R.layout.class.getField(nombre).getInt(null), padre, false);
            vista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(fila ? 0 : 800, fila ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
            vista.layout(0, 0, vista.getMeasuredWidth(), vista.getMeasuredHeight());
            // The layout name is the failure message, so a failing layout is named in the report.
            assertTrue(nombre, vista.getMeasuredWidth() == 480);
        }
    }
}
