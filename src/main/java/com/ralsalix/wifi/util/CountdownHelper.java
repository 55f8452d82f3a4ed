/*
 * Adapts Android's CountDownTimer to a callback interface by passing its tick and finish events to
 * the TickListener given at construction. A null listener turns both events into no-ops. Callers
 * still start or cancel it through the inherited CountDownTimer methods.
 */
package com.ralsalix.wifi.util;

import android.os.CountDownTimer;

public class CountdownHelper extends CountDownTimer {

    private TickListener listener;

    /**
     * millisInFuture    表示用户设置的倒计时总时间,单位毫秒
     * countDownInterval 表示间隔时间，单位毫秒
     */
    public CountdownHelper(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }


    @Override
    public void onTick(long millisUntilFinished) {


        if (listener != null) listener.onTick(millisUntilFinished);


    }

    @Override
    public void onFinish() {

        if (listener != null) listener.onFinish();
    }

    /**
     * onTick receives the milliseconds remaining; onFinish is called when the countdown ends.
     */
    public interface TickListener {
        void onTick(long millis);

        void onFinish();
    }
}
