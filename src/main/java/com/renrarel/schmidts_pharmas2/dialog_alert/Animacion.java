/*
 * Picks the theme build() gives the dialog; leaving it unset keeps the context's default dialog
 * theme.
 */
package com.renrarel.schmidts_pharmas2.dialog_alert;

public enum Animacion
{
    POP, SIDE, SLIDE
}
