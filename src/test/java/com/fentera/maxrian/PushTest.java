/*
 * Drives the app's push handling under Robolectric. Each test sends a broadcast carrying the push
 * extras and lets AppDriver run the app. It then either reads the posted notifications from the
 * shadow NotificationManager or fires a notification's content intent and checks which screen
 * starts. push wraps a UTF-8 payload for geTui, action builds the JSON payloads, and task fakes
 * the running task and process importance that decide where a tap leads. tearDown clears the
 * stored account and users, which would otherwise carry into the next test's start.
 */
package com.fentera.maxrian;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.vp.activity.LoadingActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What runs by itself: GeTui push broadcasts, their notifications and the taps on them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A fresh driver per test, from setUp; the tests read its fake server and its current screen.
     */
    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The driver stops first, so nothing in the app is still using the account while it is
        // cleared.
        app.stop();
        // The database helper outlives the test: the next test's start must not find this account.
        new AccountDao(context).clearAccount();
        new UserDao(context).clearAll();
    }

    private void geTui(Intent extras) throws Exception {
        // The extras ride on the push SDK's action, and the app's receiver handles them; the 200
        // ms run lets that happen before the caller asserts.
        context.sendBroadcast(new Intent("com.igexin.sdk.action.APPID").putExtras(extras));
        app.run(200);
    }

    private void push(String payload) throws Exception {
        // The payload is sent as UTF-8 bytes under "payload", with action 10001 and a fixed task
        // id. Non-ASCII titles must therefore survive the encoding on both sides.
        geTui(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("payload", payload.getBytes("UTF-8")));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The app's task as the system lists it, with the activity on top, in front or behind. */
    private void task(Class<?> top, boolean foreground) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        // A single-entry task list with LoadingActivity at the base replaces whatever an earlier
        // call set.
        info.baseActivity = new ComponentName(context, LoadingActivity.class);
        info.topActivity = new ComponentName(context, top);
        shadowOf(am).setTasks(Collections.singletonList(info));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        // Foreground or background importance for the app's own process, read together with the
        // task's top activity.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /** Taps the newest notification and returns the screen that it starts. */
    private Intent tap() throws Exception {
        List<Notification> all = notifications();
        // The newest notification is last in the shadow's list; with none posted, get(-1) throws.
        all.get(all.size() - 1).contentIntent.send();
        // Sending the PendingIntent only queues the start; idling the main looper lets it happen.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so a second tap is read fresh.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clientIdIsStoredAndSentWithTheNextEntry() throws Exception {
        geTui(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        assertEquals("cid-42", new SharedPrefsHelper(context).getString("clientId", ""));

        app.startLoggedIn("13800138001", "123456");
        app.current.findViewById(R.id.tvBegin).performClick();
        app.run(1500);
        // The id stored by the 10002 broadcast reaches the body of the next /user/entry request.
        assertEquals("cid-42", app.server.received.get("/user/entry").getString("clientId"));
    }

    @Test
    public void pushMessagePostsANotificationAndABadPayloadOnlyLogs() throws Exception {
        push("{\"title\":\"小鹦鹉\",\"content\":\"今天的训练开始啦\",\"showType\":0}");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("小鹦鹉", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今天的训练开始啦", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        push("not json");
        // A payload that is not JSON posts nothing, so the count stays at one.
        assertEquals(1, notifications().size());
    }

    private String action(int actionType, String value, int accountId) {
        // showType 2 with an actionType: 1 starts or raises the app, 2 acts on the given account,
        // and 3 opens actionValue as an address; userId is always 0 here.
        return "{\"title\":\"t\",\"content\":\"c\",\"showType\":2,\"actionType\":" + actionType
                + ",\"actionValue\":\"" + value + "\",\"accountId\":" + accountId + ",\"userId\":0}";
    }

    @Test
    public void appLaunchTapStartsTheAppOrBringsItForward() throws Exception {
        push(action(1, "", 0));
        // No task has been set yet, so the tap starts the app at LoadingActivity.
        assertEquals(LoadingActivity.class.getName(), tap().getComponent().getClassName());

        task(MemberActivity.class, true);
        push(action(1, "", 0));
        Intent intent = tap();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        // With the app in front and MemberActivity on top, the tap raises that activity with
        // REORDER_TO_FRONT instead of starting the app again.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void accountTapOnTheMemberScreenInTheBackgroundLeadsToPurchase() throws Exception {
        JSONObject account = app.startLoggedIn("13800138002", "123456");
        AccountDao dao = new AccountDao(context);
        Account stored = dao.getAccount();
        // A phone account keeps its password on the device.
        stored.setPassword("123456");
        dao.save(stored);
        task(MemberActivity.class, false);
        // Value "1" aims at the logged-in account's id; the task is set in the background first.
        push(action(2, "1", account.getIntValue("id")));
        app.current.finish();
        Intent intent = tap();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the tapped intent must reach PurchaseActivity within 5 s.
        app.open(intent);
        app.waitFor(PurchaseActivity.class, 5000);
    }

    @Test
    public void bindingTapOnTheMemberScreenOpensItWithTheBindDialog() throws Exception {
        // a visitor: no stored account, the start's login dialog declined, so the app logs in as one
        new AccountDao(context).clearAccount();
        new SharedPrefsHelper(context).putBoolean("FIRST", false);
        app.server.store.latestVersion = "2.1.0";
        app.launch();
        app.run(1500);
        // Declining the login dialog is what makes the start continue as a visitor.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        app.waitFor(MemberActivity.class, 15000);
        task(MemberActivity.class, true);
        // Value "4" targets the visitor account stored after that start.
        push(action(2, "4", new AccountDao(context).getAccount().getId()));
        Intent intent = tap();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        app.open(intent);
        app.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
    }

    @Test
    public void urlTapOpensTheAddress() throws Exception {
        push(action(3, "http://127.0.0.1:8787/web/news", 0));
        Intent intent = tap();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8787/web/news", intent.getDataString());
    }
}
