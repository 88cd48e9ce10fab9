package com.fentera.maxrian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentera.maxrian.api.json.purchase.PushJson;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;

/**
 * Runs when a push notification is tapped. It sets HomeActivityTwo.redirectPending, reads the
 * PushJson extra, asks PushIntentResolver for an Intent and starts it as a new task. Any failure
 * to start the activity is caught and only printed.
 */
public class NotificationActionReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals("notification_clicked")) {
            //标记点击通知事件发生
            HomeActivityTwo.redirectPending = true;
            PushJson pushJson = (PushJson) intent.getSerializableExtra("pushJson");
            Log.e("BroadReceive","收到通知点击事件了");
            if(pushJson != null){
                PushIntentResolver pushStrategy = new PushIntentResolver(ctx, pushJson);
                Intent strtegyIntent = pushStrategy.resolveIntent();
                if(strtegyIntent != null){
                    try {
                        // NEW_TASK is needed because a BroadcastReceiver context is not an
                        // Activity and cannot start an activity in an existing task.
                        strtegyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(strtegyIntent);
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }

            }
        }
    }
}
