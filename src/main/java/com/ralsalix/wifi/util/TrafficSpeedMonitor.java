/*
 * Measures download throughput and posts it to a Handler as text. start() takes a baseline reading
 * and schedules a Timer task that calls reportSpeed on the Timer's thread, after one second and
 * then every two seconds. reportSpeed computes KB per second since the previous reading and sends
 * it in a message with what 100, so the Handler given here is where those results arrive.
 */
package com.ralsalix.wifi.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedMonitor {


    private Context context;
    private Handler handler;
    private long    lastRxKb   = 0;
    private long    lastTime   = 0;
    private Timer   timer;
    TimerTask speedTask = new TimerTask() {
        @Override
        public void run() {
            reportSpeed();
        }
    };

    public TrafficSpeedMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /**
     * Reports 0 when TrafficStats returns -1 for this app's uid; otherwise it returns the
     * device-wide received byte total divided by 1024.
     */
    private long readRxKb() {
        //获取接受数据信息
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1 ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    private void reportSpeed() {
        long curKb = readRxKb();
        long curTime = System.currentTimeMillis();
        // Example: 1000 KB more over 2000 ms gives 1000 * 1000 / 2000 = 500.
        long speed = (curKb - lastRxKb) * 1000 / (curTime - lastTime);//每秒下载速度
        lastTime = curTime;
        lastRxKb = curKb;
        //通过Handler消息传递给UI进行显示
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = speed + " kb/s";
        handler.sendMessage(msg);

    }

    public void start() {
        lastRxKb = readRxKb();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(speedTask, 1000, 2000);
    }

    /**
     * Ends the reports and the Timer thread; a new monitor is needed to start again.
     */
    public void stop() {
        timer.cancel();
    }
}
