/*
 * Debounces clicks: a call counts as fast when it comes within 500 ms of the previous call, and
 * every call resets the shared timestamp.
 */
package com.fentera.maxrian.utils;

public class FastClickChecker {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime > 500) {
            flag = false;
        }

        lastClickTime = time;
        return flag;
    }
}
