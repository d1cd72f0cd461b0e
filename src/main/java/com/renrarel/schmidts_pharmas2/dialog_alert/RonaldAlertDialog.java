/*
 * Builds and shows a custom alert from the R.layout.alert layout. Callers chain Builder setters,
 * each storing one option and returning the same Builder, then call build(). build() creates the
 * Dialog with the chosen theme, fills and styles its views, wires the buttons and shows it, and
 * only then returns a RonaldAlertDialog holding copies of the settings. The returned object keeps
 * no reference to the Dialog, so showing and button-driven dismissal both happen inside build()
 * and its click handlers. Several options left at null or 0 leave the layout's own text, color or
 * visibility in place.
 */
package com.renrarel.schmidts_pharmas2.dialog_alert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;

public class RonaldAlertDialog
{
    private String title;
    private String message;
    private Animacion animation;
    private Icon visibility;
    private int icon;
    private Activity activity;
    private RonaldAlertDialogListener pListener;
    private RonaldAlertDialogListener nListener;
    private String positiveBtnText;
    private String negativeBtnText;
    private int pBtnColor;
    private int nBtnColor;
    private int bgColor;

    private boolean cancel;

    /**
     * Only build() calls this, after the dialog is already on screen; it copies the option fields
     * but not messageHtml or pTextColor.
     */
    private RonaldAlertDialog(Builder builder){
        title = builder.title;
        message = builder.message;
        activity = builder.activity;
        icon = builder.icon;
        animation = builder.animation;
        visibility = builder.visibility;
        pListener = builder.pListener;
        nListener = builder.nListener;
        positiveBtnText = builder.positiveBtnText;
        negativeBtnText = builder.negativeBtnText;
        pBtnColor = builder.pBtnColor;
        nBtnColor = builder.nBtnColor;
        bgColor = builder.bgColor;
        cancel = builder.cancel;
    }

    /**
     * Holds the options until build() runs; fields start at null, 0 or false. build() reads a 0
     * color as not set, so a color value of 0 (fully transparent) is never applied.
     */
    public static class Builder
    {
        private String message;
        private Spanned messageHtml = null;
        private String title;
        private Icon visibility;
        private int icon;
        private Activity activity;
        private Animacion animation;
        private String positiveBtnText;
        private String negativeBtnText;
        private int pBtnColor;
        private int nBtnColor;
        private boolean cancel;
        private int bgColor;
        private int pTextColor;
        private RonaldAlertDialogListener pListener;
        private RonaldAlertDialogListener nListener;

        /**
         * The Activity is the context build() passes to the new Dialog.
         */
        public Builder(Activity context){
            this.activity = context;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int bgColor){
            this.bgColor = bgColor;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        /**
         * When non-null, this styled text replaces the plain message in build(), no matter which
         * setter was called first.
         */
        public Builder setMessageHtml(Spanned message)
        {
            this.messageHtml = message;
            return this;
        }

        public Builder setPositiveBtnText(String text)
        {
            this.positiveBtnText = text;
            return this;
        }

        /**
         * Applied to the positive button's text only when non-zero.
         */
        public Builder setTextColorPositive(int color){
            this.pTextColor = color;
            return this;
        }

        public Builder setNegativeBtnText(String text)
        {
            this.negativeBtnText = text;
            return this;
        }

        /**
         * build() casts the negative button's background to GradientDrawable to recolor it, so the
         * layout must give that button a shape background.
         */
        public Builder setNegativeBtnBackground(int color)
        {
            this.nBtnColor = color;
            return this;
        }

        /**
         * Any visibility other than Icon.Visible, including never calling this, leaves the icon
         * hidden.
         */
        public Builder setIcon(int icon, Icon visibility)
        {
            this.icon = icon;
            this.visibility = visibility;
            return this;
        }

        public Builder setAnimation(Animacion type)
        {
            this.animation = type;
            return this;
        }

        /**
         * Without a positive listener the button still closes the dialog.
         */
        public Builder OnPositiveClicked(RonaldAlertDialogListener listener)
        {
            this.pListener = listener;
            return this;
        }

        /**
         * A negative listener is what makes build() show the negative button, though the
         * empty-text check at the end can still hide it.
         */
        public Builder OnNegativeClicked(RonaldAlertDialogListener listener)
        {
            this.nListener = listener;
            return this;
        }

        /**
         * Defaults to false, so unless this receives true neither the back key nor a touch outside
         * closes the dialog.
         */
        public Builder isCancellable(boolean cancel)
        {
            this.cancel = cancel;
            return this;
        }

        /**
         * Each call creates and shows a new Dialog right away; the returned object is constructed
         * only after show().
         */
        public RonaldAlertDialog build()
        {
            final Dialog alertDialog;
            // A null animation reaches the last branch and gets the context's default dialog
            // theme.
            if(animation == Animacion.POP)
            {
                alertDialog = new Dialog(activity, R.style.PopTheme);
            }
            else if(animation == Animacion.SIDE)
            {
                alertDialog = new Dialog(activity, R.style.SideTheme);
            }
            else if(animation == Animacion.SLIDE)
            {
                alertDialog = new Dialog(activity, R.style.SlideTheme);
            }
            else
            {
                alertDialog = new Dialog(activity);
            }

            // Android requires window features to be requested before setContentView, and dropping
            // the title leaves only the custom layout on screen.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a transparent window background only the layout's own background and shape are
            // visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(cancel);
            alertDialog.setContentView(R.layout.alert);

            // All six ids must exist in R.layout.alert; a missing one gives null and the calls
            // below throw.
            View background = alertDialog.findViewById(R.id.background);
            TextView tv_title = alertDialog.findViewById(R.id.title);
            TextView tv_message = alertDialog.findViewById(R.id.message);
            ImageView iv_icon = alertDialog.findViewById(R.id.icon);
            Button nBtn = alertDialog.findViewById(R.id.negativeBtn);
            Button pBtn = alertDialog.findViewById(R.id.positiveBtn);

            tv_title.setText(title);
            tv_message.setText(message);

            // Runs after the plain text is set, so the HTML text wins when both are given.
            if(messageHtml != null)
            {
                tv_message.setText(messageHtml);
            }
            if(positiveBtnText != null)
            {
                pBtn.setText(positiveBtnText);
            }
            if(pBtnColor != 0)
            {
                GradientDrawable drawable = (GradientDrawable) pBtn.getBackground();
                drawable.setColor(pBtnColor);
            }
            if(nBtnColor != 0)
            {
                // Throws ClassCastException if the layout's button background is not a
                // GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) nBtn.getBackground();
                drawable.setColor(nBtnColor);
            }
            if(negativeBtnText != null)
            {
                nBtn.setText(negativeBtnText);
            }
            iv_icon.setImageResource(icon);
            // A null visibility is not Visible, so the icon is hidden by default.
            if(visibility == Icon.Visible)
            {
                iv_icon.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_icon.setVisibility(View.GONE);
            }
            if(bgColor != 0)
            {
                background.setBackgroundColor(bgColor);
            }
            if(pTextColor != 0)
            {
                pBtn.setTextColor(pTextColor);
            }

            if(pListener != null)
            {
                // The caller's callback runs first and the dialog is dismissed after it returns.
                pBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        pListener.OnClick();
                        alertDialog.dismiss();
                    }
                });
            }
            else
            {
                pBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                    }
                });
            }

            // Without a negative listener the button gets no click handler and keeps whatever
            // visibility the layout gives it.
            if(nListener != null)
            {
                nBtn.setVisibility(View.VISIBLE);
                nBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        nListener.OnClick();
                        alertDialog.dismiss();
                    }
                });
            }

            // Sin texto negativo, el botón positivo ocupa todo el ancho
            if(nBtn.getText().toString().equals(""))
            {
                // Runs after the listener setup so it overrides the VISIBLE set above; the text
                // tested is what the button holds now, from negativeBtnText or from the layout.
                nBtn.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pBtn.getLayoutParams();
                // Weight 100 gives the positive button the spare width the hidden negative button
                // leaves.
                params.weight = 100;
                pBtn.setLayoutParams(params);
            }

            // The dialog is already on screen before the returned wrapper is constructed.
            alertDialog.show();
            return new RonaldAlertDialog(this);
        }
    }
}
