package com.renrarel.schmidts_pharmas2.lista_animacion.animations;

import android.view.animation.Animation;

/**
 * Subclasses implement only onAnimationEnd; the start and repeat callbacks are left empty.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override public void onAnimationRepeat(Animation animation) {
    	/** no need for repeat behavior **/
    }

    @Override public void onAnimationStart(Animation animation) {
    	/** no need for start behavior **/
    }
}
