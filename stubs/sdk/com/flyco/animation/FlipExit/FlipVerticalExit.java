/*
 * Stand-in for Flyco Animation's FlipVerticalExit: the view flips away around its horizontal axis
 * (from flat to edge-on) while fading out.
 */
package com.flyco.animation.FlipExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 0, 90),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
