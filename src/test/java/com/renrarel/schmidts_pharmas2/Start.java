package com.renrarel.schmidts_pharmas2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.activity.MenuActivity;

import org.junit.Test;

/**
 * The start (README): logs in with -Duser and -Dpassword against the stand-in server, lets the
 * sync finish and prints the texts the menu screen then shows. Not part of the test run.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MenuActivity menu = login(System.getProperty("user", "ventas"), System.getProperty("password", "1234"));
        imprimir(menu.getWindow().getDecorView());
    }

    private static void imprimir(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
