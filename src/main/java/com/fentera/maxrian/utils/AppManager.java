package com.fentera.maxrian.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用的Activity栈：BaseActivity在onCreate入栈、onDestroy出栈，用于取当前页面和退出应用。
 */
public class AppManager {

    /**
     * Package-private so that CommonUtils.isActivityRunning can look through it; guarded by
     * itself.
     */
    static final Stack<Activity> activityStack = new Stack<>();

    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }

    /**
     * The most recently added activity that is still on the stack, or null when there is none.
     */
    public Activity getCurrentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    /**
     * 退出应用：结束栈中所有Activity。The process itself is left to the system.
     */
    public void exitApp(Context context) {
        List<Activity> activities;
        synchronized (activityStack) {
            activities = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
