/*
 * Callback a dialog button runs on click, just before the dialog is dismissed.
 */
package com.renrarel.schmidts_pharmas2.dialog_alert;

public interface RonaldAlertDialogListener
{
    public void OnClick();
}
