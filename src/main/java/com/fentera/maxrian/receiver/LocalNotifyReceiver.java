/*
 * Posts local notifications from two broadcast actions. "action_nologin_three_day" shows a fixed
 * reminder that opens LoadingActivity. "action_push_task" shows the title and content of the
 * LocalPushMsg passed in the "lpm" extra and does nothing when that extra is missing. Any other
 * action is ignored.
 */
package com.fentera.maxrian.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.LocalPushMsg;
import com.fentera.maxrian.vp.activity.LoadingActivity;

import java.util.Random;

/**
 * 本地推送
 */
public class LocalNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_nologin_three_day".equals(action)) {
            //如果是三天未登陆的消息
            showNoLoginNotification(context);
        } else if ("action_push_task".equals(action)) {
            //本地消息提醒
            LocalPushMsg lpm = (LocalPushMsg) intent.getSerializableExtra("lpm");
            if (lpm != null) {
                showPushNotification(context, lpm);
            }
        }
    }


    /**
     * 三天未登陆
     */
    private void showNoLoginNotification(Context context) {
        Intent intent = new Intent(context, LoadingActivity.class);
        // Fixed request code 100 with flags 0, so every no-login reminder reuses the same
        // PendingIntent slot.
        PendingIntent pi = PendingIntent.getActivity(context, 100, intent, 0);
        NotificationManager mNotifyMgr =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("小鹦鹉的呼唤")
                        .setNumber(2)
                        .setContentText("您的孩子已经3天没有进行学习啦，长久的坚持才能有效提升学习能力和学习成绩哦！")
                        .setDefaults(Notification.DEFAULT_ALL).setContentIntent(pi)
                        .setPriority(Notification.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 9999, so a repeated three-day reminder replaces the previous one instead of
        // stacking.
        mNotifyMgr.notify(9999, notification);
    }


    /**
     * 本地任务推送
     */
    private void showPushNotification(Context context, LocalPushMsg lpm) {

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No content intent is set here, so tapping this notification opens nothing.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(lpm.getTitle())
                .setNumber(2)
                .setContentText(lpm.getContent())
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotifyMgr.notify(randomNotificationId(), notification);
    }


    /**
     * 随机产生一个通知ID
     */
    private int randomNotificationId() {
        // Range 0 to 9999 includes 9999, so a task notification can replace the three-day reminder
        // that uses that fixed id.
        Random random = new Random();
        return random.nextInt(10000);
    }
}
