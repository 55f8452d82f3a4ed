package com.ralsalix.wifi.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class PulseAnimator  {


    /**
     * It'll pulse with default scale size
     * @param view
     * @return the running set, to be cancelled when the view's screen closes
     */
   static  public AnimatorSet pulse (View view) {
        return pulseWithScale(view, 1.1f);
    }

    static  public AnimatorSet pulseWithScale (View view, float scale) {
        AnimatorSet scaleSet = new AnimatorSet();
        // Keyframes 1, scale, 1 bring the view back to normal size at the end of each 2000 ms
        // cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f);
        scaleX.setDuration(2000L);
        scaleY.setDuration(2000L);
        // The pulse repeats until the set is cancelled.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.start();
        return scaleSet;
    }

}
