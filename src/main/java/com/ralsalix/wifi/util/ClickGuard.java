/*
 * Returns true for a call within one second of the last accepted call; only accepted calls, which
 * return false, move the timestamp.
 */
package com.ralsalix.wifi.util;

public class ClickGuard {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        long datetime = curClickTime - lastClickTime;
        if (0 < datetime && datetime < 1000) {
            return true;//双击

        } else
            lastClickTime = curClickTime;
        return false;
    }

}
