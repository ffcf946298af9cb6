/*
 * Maps animation progress with the quintic ease-out curve 1 + (x - 1)^5, so 0.5 gives 0.96875.
 */
package com.cf.xinmanhua.common;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
