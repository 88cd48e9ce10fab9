/*
 * Builds the intent for a notification that simply brings the app up, using CommonUtils to check
 * whether the process is alive and in the foreground.
 */
package com.fentera.maxrian.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fentera.maxrian.callback.IntentProvider;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.activity.LoadingActivity;

/**
 * 应用运行中：在前台则打开当前Activity（取不到时打开启动页），否则返回null。
 * 应用未运行：打开应用的启动Intent。
 */
public class AppLaunchIntent implements IntentProvider {

    @Override
    public Intent getIntent(Context context) {
        Intent intent = new Intent();
        boolean launch = CommonUtils.isAppAlive(context, context.getPackageName());
        if (launch) {
            boolean foreground = CommonUtils.isAppForeground(context);
            if (foreground) {
                try {
                    String className = CommonUtils.getTopActivityName(context, context
                            .getPackageName());
                    if (!CommonUtils.isNotEmpty(className)) {
                        intent = new Intent(context, LoadingActivity.class);
                    } else {
                        intent = new Intent();
                        // Targets the exact class of the screen currently on top.
                        intent.setComponent(new ComponentName(context, Class.forName(className)));
                    }
                    // REORDER_TO_FRONT brings an existing instance of that activity forward
                    // instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                } catch (ClassNotFoundException e) {
                    // An unknown class name leaves an empty Intent without flags.
                    e.printStackTrace();
                }
            } else {
                // The app is alive but in the background, so no Intent is produced.
                intent = null;
            }
        } else {
            // The launcher entry activity; NEW_TASK allows starting it from a non-activity
            // context, and setFlags replaces any flags the launch intent already carried.
            intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

}
