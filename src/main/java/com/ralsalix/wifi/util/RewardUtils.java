package com.ralsalix.wifi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class RewardUtils {

    /**
     * Feedback when the coin reward dialog is filled: a short vibration, where the device has a
     * vibrator.
     */
    public static void onCoinReward(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(100L);
        }
    }
}
