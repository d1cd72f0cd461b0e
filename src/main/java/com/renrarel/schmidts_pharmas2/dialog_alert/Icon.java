/*
 * Tells build() whether the icon view is shown or hidden with View.GONE.
 */
package com.renrarel.schmidts_pharmas2.dialog_alert;

public enum Icon
{
    Visible, Gone
}
