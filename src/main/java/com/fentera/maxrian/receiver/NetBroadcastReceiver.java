/*
 * Turns each connectivity-change broadcast into a state code for the single ResultCallback set on
 * it. Broadcasts with another action are dropped, and so are any broadcasts that arrive before a
 * callback is set.
 */
package com.fentera.maxrian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：收到连接变化广播后，把当前网络状态交给ResultCallback。
 * operator: 0 WIFI已连接，1 无网络，2 其它网络（移动数据等）已连接；obj 为当前的NetworkInfo（无网络时为null）。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private ResultCallback resultCallback;

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || resultCallback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, which leads to
        // state 1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int state;
        if (info == null || !info.isConnected()) {
            state = 1;
            // A network that exists but is not connected also reports state 1, and its info is
            // replaced by null.
            info = null;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = 0;
        } else {
            state = 2;
        }
        resultCallback.onResult(state, info);
    }
}
