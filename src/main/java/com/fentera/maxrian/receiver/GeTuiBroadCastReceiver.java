/*
 * Handles push-service broadcasts by branching on the int "action" extra. Action 10001 carries a
 * byte payload that is parsed as JSON into a PushJson and, when parsing succeeds, shown as a
 * high-priority notification whose tap broadcasts to NotificationActionReceiver with the PushJson
 * attached. Action 10002 carries a client id that is written to shared preferences under
 * "clientId". Every other action is ignored.
 */
package com.fentera.maxrian.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.json.purchase.PushJson;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;

import java.util.Random;

public class GeTuiBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tuisong", "jieshou");
        Bundle bundle = intent.getExtras();
        // The action code picks the branch; 10001 is pass-through data and 10002 is a client id.
        switch (bundle.getInt("action")) {
            case 10001://个推 透传
                bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                Log.e("taskid", taskid);
                byte[] payload = bundle.getByteArray("payload");
                bundle.getString("messageid");
                if (payload != null) {
                    // Decodes the bytes with the platform default charset before JSON parsing.
                    String message = new String(payload);
                    try {
                        //解析推送的数据
                        PushJson json = JSON.parseObject(message, PushJson.class);
                        if(json != null){
                            showNotification(1002, context, json);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Log.e("TUISONGE", "推送数据格式错误");
                    }
                    Log.e("message", message);
                } else {
                    Log.e("message", "null");
                }
                if (CommonUtils.isAppRunning(context)) {
                }
                break;
            // Each new client id overwrites the previous "clientId" value in shared preferences.
            case 10002://个推clientid
                String cid = bundle.getString("clientid");
                SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);
                prefsHelper.putString("clientId", cid);
                break;
            default:
                break;
        }

    }

    /**
     * 显示通知
     */
    private void showNotification(int notifId, Context context, PushJson json) {
        NotificationManager mNotifyMgr =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // The click intent targets NotificationActionReceiver with action "notification_clicked",
        // the exact string that receiver checks before acting.
        Intent clickIntent = new Intent(context,NotificationActionReceiver.class);
        // The receiver reads this back with getSerializableExtra and casts it to PushJson.
        clickIntent.putExtra("pushJson", json);
        clickIntent.setAction("notification_clicked");
        // The request code is the current time in seconds, so notifications posted in different
        // seconds keep separate PendingIntents; two posted within the same second share one, and
        // FLAG_UPDATE_CURRENT replaces the earlier one's extras with the later PushJson.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000), clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(json.getTitle())
                        .setNumber(2)
                        .setContentText(json.getContent())
                        .setContentIntent(contentIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        // Assigning the flags field replaces any flags already set, leaving only auto-cancel, so
        // the notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotifyMgr.notify(randomNotificationId(), notification);
    }

    /**
     * 随机产生一个通知ID
     */
    private int randomNotificationId() {
        // Returns a value from 0 to 9999; if it repeats an id that is still showing, the new
        // notification replaces the old one.
        Random random = new Random();
        return random.nextInt(10000);
    }



}
