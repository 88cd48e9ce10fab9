/*
 * Sets the fullscreen flag on the activity's window, which hides the status bar while the activity
 * is shown.
 */
package com.fentera.maxrian.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {
    public static void setFullScreen(Activity mActivity) {
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
