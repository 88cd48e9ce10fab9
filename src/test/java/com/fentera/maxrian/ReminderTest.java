package com.fentera.maxrian;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.LocalPushMsgDao;
import com.fentera.maxrian.model.account.LocalPushMsg;
import com.fentera.maxrian.service.AZYLocalService;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.LoadingActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local reminders: AZYLocalService's 30 s poll, LocalNotifyReceiver and LocalPushSync. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private AppDriver app;
    private Context context;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefsHelper(context);
    }

    @After
    public void tearDown() {
        // The database helper outlives the test; the next one starts without reminders.
        new LocalPushMsgDao(context).clearAll();
        app.stop();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the service that AZYApp started; its first check comes after one second. */
    private void runService() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AZYLocalService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AZYLocalService.class, started).create().startCommand(0, 1);
    }

    private void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in and enters the member, whose entry brings the server's reminders; the first comes due two seconds ago. */
    private int enterWithDueMessage() throws Exception {
        JSONObject account = app.startLoggedIn("13800138010", "123456");
        int userId = app.server.store.usersOf(account.getIntValue("id")).get(0).getIntValue("id");
        enter();
        assertEquals(2, stored(userId).size());
        LocalPushMsg first = stored(userId).get(0);
        assertTrue(first.getPushTime() > System.currentTimeMillis());
        // this JVM's clock can't be moved, so the stored time moves back instead
        first.setPushTime(System.currentTimeMillis() - 2000);
        new LocalPushMsgDao(context).save(first);
        return userId;
    }

    /** Begin on the member screen: the member's entry. */
    private void enter() throws Exception {
        app.current.findViewById(R.id.tvBegin).performClick();
        app.run(1500);
    }

    private List<LocalPushMsg> stored(int userId) {
        Map<String, Object> byUser = new HashMap<>();
        byUser.put("userId", userId);
        return new LocalPushMsgDao(context).queryByFields(byUser);
    }

    @Test
    public void threeDaysAfterLeavingTheReminderOpensTheApp() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        idle(300);
        long alarm = prefs.getLong("localAlarmTime", 0);
        assertTrue(Math.abs(alarm - System.currentTimeMillis() - 3 * DAY) < 5000);

        // Three days on (this JVM's clock can't be moved, so the stored time moves back instead).
        prefs.putLong("localAlarmTime", System.currentTimeMillis() - 3000);
        runService();
        idle(1500);
        Notification n = notifications().getNotification(9999);
        assertEquals("小鹦鹉的呼唤", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Still in the background: the next reminder is three days away again.
        assertTrue(prefs.getLong("localAlarmTime", 0) > System.currentTimeMillis() + 2 * DAY);

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDueMessageFromTheEntryIsNotifiedAndMarkedPushed() throws Exception {
        int userId = enterWithDueMessage();
        runService();
        idle(1500);
        assertEquals(1, notifications().size());
        assertEquals("训练提醒", notifications().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(-1, stored(userId).get(0).getPushTime());
    }

    @Test
    public void aPushedMessageStaysPushedWhenTheNextEntryBringsItAgain() throws Exception {
        int userId = enterWithDueMessage();
        runService();
        idle(1500);
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
        // A reminder the member doesn't hold yet comes in with one already held: both are kept.
        new LocalPushMsgDao(context).deleteById(stored(userId).get(1).getTableId());
        enter();
        assertEquals(2, stored(userId).size());
        assertEquals(-1, stored(userId).get(0).getPushTime());
        Robolectric.buildService(AZYLocalService.class).create().startCommand(0, 2);
        idle(1500);
        assertEquals(1, notifications().size());
    }

    @Test
    public void aReminderOverdueByMoreThanAnIntervalStillFiresAndPollingGoesOn() throws Exception {
        prefs.putLong("localAlarmTime", System.currentTimeMillis() - 40000);
        runService();
        idle(1500);
        assertNotNull(notifications().getNotification(9999));
        assertEquals(0, prefs.getLong("localAlarmTime", -1));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Due before the next check, 30 s after the first: no member is logged in meanwhile.
        prefs.putLong("localAlarmTime", System.currentTimeMillis() + 20000);
        idle(30500);
        assertNotNull(notifications().getNotification(9999));
        assertEquals(0, prefs.getLong("localAlarmTime", -1));
    }
}
