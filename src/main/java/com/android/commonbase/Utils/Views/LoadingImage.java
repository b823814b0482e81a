/*
 * Spins its image around its centre with a rotate animation that starts on attach and is cleared
 * on detach.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that spins, one turn a second, for as long as it is on screen.
 */
public class LoadingImage extends ImageView {

    public LoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is at half the view's own width and height, so the image turns about its
        // centre; the linear interpolator keeps the speed steady through each turn.
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing here stops the animation while the view is off the window; the next attach
        // starts a new one.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
