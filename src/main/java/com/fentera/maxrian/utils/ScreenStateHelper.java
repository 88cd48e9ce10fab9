/*
 * Tells a listener when the screen turns off, turns on or is unlocked. One receiver is registered
 * for all three broadcasts. Screen off goes to onScreenOff, while screen on and unlock both go to
 * onAppHidden. A flag keeps repeated start or stop calls from registering or unregistering twice.
 * The listener can be swapped at any time, and events that arrive while it is null are dropped.
 */
package com.fentera.maxrian.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的点亮、熄灭和解锁，并通知ScreenStateListener。
 */
public class ScreenStateHelper {

    public interface ScreenStateListener {
        /**
         * 屏幕熄灭
         */
        void onScreenOff();

        /**
         * Screen turned on (the lock screen covers the app) or the user unlocked it: the page that
         * receives this may not be the one in front.
         */
        void onAppHidden();
    }

    /**
     * Used both to register and to unregister, so both calls go through the same context.
     */
    private Context context;
    private ScreenStateListener listener;
    /**
     * True from a successful registerReceiver until the matching unregister.
     */
    private boolean listening = false;

    /**
     * A single receiver instance is kept, so stopListening can hand unregisterReceiver the same
     * object.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                // Turning the screen on and then unlocking sends two broadcasts, so one unlock can
                // call onAppHidden twice.
                listener.onAppHidden();
            }
        }
    };

    public ScreenStateHelper(Context context) {
        this.context = context;
    }

    public void setScreenStateListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (listening) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
        listening = true;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        try {
            // The flag is cleared below even when the receiver was already gone and this throws.
            context.unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered.
        }
        listening = false;
    }
}
