/*
 * Builds vertical slide animations measured in the view's own height, so only Y moves. No duration
 * is set here, so callers set one.
 */
package com.android.commonbase.core.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides for panels that drop down from the top of their place and go back up. The argument is
 * not used; callers pass null.
 */
public class AnimationHelper {
    public static TranslateAnimation createShowAnimation(Object unused) {
        // Runs from -1 to 0 own heights: a 200 px panel starts 200 px above its place and ends on
        // it.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
    }

    public static TranslateAnimation createHideAnimation(Object unused) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
    }
}
