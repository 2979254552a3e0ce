/*
 * Stand-in for Flyco Animation's FlipVerticalEnter: the view flips in around its horizontal axis
 * (from edge-on to flat) while fading in.
 */
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1));
    }
}
