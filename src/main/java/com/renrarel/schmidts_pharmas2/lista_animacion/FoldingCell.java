package com.renrarel.schmidts_pharmas2.lista_animacion;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The folding card of card_visita: Ramotion's FoldingCell (first child the content, second the
 * folded title), with the constructors XML inflation needs.
 */
public class FoldingCell extends com.ramotion.foldingcell.FoldingCell {

    public FoldingCell(Context context) {
        super(context);
    }

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldingCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
