/*
 * Base class for push targets. getIntent is final, so subclasses supply only buildIntent, which
 * runs just while the app process is alive.
 */
package com.fentera.maxrian.push;

import android.content.Context;
import android.content.Intent;

import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.activity.LoadingActivity;

public abstract class PushTemplate {

    // 应用未运行时打开启动页，否则交给子类生成Intent
    public final Intent getIntent(Context context) {
        Intent intent = new Intent();
        boolean launch = CommonUtils.isAppAlive(context, context.getPackageName());
        if (launch) {
            intent = buildIntent(context);
        } else {
            intent = new Intent(context, LoadingActivity.class);
        }
        return intent;
    }

    /**
     * Implemented by the subclasses in this package; it is not reached when the app is not
     * running.
     */
    abstract Intent buildIntent(Context context);

}
