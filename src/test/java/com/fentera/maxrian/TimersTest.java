/*
 * Tests of the application object's two java.util.Timer jobs, a use-state poll and a statistics
 * upload, and of its background music, under Robolectric. Timer threads run on the real clock, so
 * the helpers find AZYApp's pending TimerTasks by reflection through each TimerThread's queue and
 * run them directly on the test thread. timerTasks(true) returns the task of the timer held in
 * AZYApp's timer field, and timerTasks(false) the tasks of AZYApp on every other timer thread.
 * Each ShadowMediaPlayer created is recorded by the create listener, so a test can read which clip
 * resource the app chose. The fake server's store is edited between polls to change the member's
 * state.
 */
package com.fentera.maxrian;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.utils.MusicConstData;
import com.fentera.maxrian.utils.StatisticsManager;
import com.fentera.maxrian.vp.activity.LoadingActivity;
import com.fentera.maxrian.vp.activity.NavigationActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sun.misc.Unsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AZYApp's timers (use state every 5 minutes, statistics every minute) and the background music. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private AppDriver app;
    private Context context;
    /**
     * Filled by the create listener in setUp in creation order. useStateClip clears it before each
     * poll, so the last entry is that poll's player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // Registered for each test; every new MediaPlayer's shadow is added to players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ---- java.util.Timer runs on the real clock: a test moves it on by running the tasks it holds.

    private static Unsafe unsafe() throws Exception {
        // The JDK keeps its single Unsafe instance in the private static field theUnsafe;
        // get(null) works because the field is static.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (Unsafe) f.get(null);
    }

    private static Object field(Object o, String name) throws Exception {
        // Reads an instance field by its memory offset, which gets past access checks on JDK
        // classes such as Timer, TimerThread and TaskQueue. The field must be declared on o's own
        // class; an inherited field throws NoSuchFieldException.
        return unsafe().getObject(o, unsafe().objectFieldOffset(o.getClass().getDeclaredField(name)));
    }

    /** The tasks that the app's own timers hold; the use-state timer's when useState is set. */
    private List<TimerTask> timerTasks(boolean useState) throws Exception {
        Field timerField = AZYApp.class.getDeclaredField("timer");
        timerField.setAccessible(true);
        // Null when the use-state timer is not running. Then useStateQueue is null, no thread's
        // queue equals it, and timerTasks(true) comes back empty.
        Timer useStateTimer = (Timer) timerField.get(AZYApp.getInstance());
        Object useStateQueue = useStateTimer == null ? null : field(useStateTimer, "queue");
        List<TimerTask> tasks = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Timer threads are found by class name, as TimerThread is package-private in
            // java.util and cannot be named in code.
            if (!t.getClass().getName().equals("java.util.TimerThread")) {
                continue;
            }
            Object queue = field(t, "queue");
            // A thread is kept when "its queue is the use-state queue" equals the flag: with true
            // only that timer's thread, with false every other timer thread.
            if ((queue == useStateQueue) != useState) {
                continue;
            }
            // The task queue's backing array has spare null slots, hence the null check on each
            // entry.
            for (TimerTask task : (TimerTask[]) field(queue, "queue")) {
                // Only AZYApp's nested task classes pass, and their this$0 must be the current
                // AZYApp instance. Tasks whose outer app is any other instance are skipped.
                if (task != null && task.getClass().getName().startsWith(AZYApp.class.getName() + "$")) {
                    Field outer = task.getClass().getDeclaredField("this$0");
                    outer.setAccessible(true);
                    if (outer.get(task) == AZYApp.getInstance()) {
                        tasks.add(task);
                    }
                }
            }
        }
        return tasks;
    }

    /** Five minutes on: the use-state timer's task runs; returns the clip played for the answer. */
    private int useStateClip() throws Exception {
        List<TimerTask> tasks = timerTasks(true);
        // Exactly one pending task is expected on the use-state timer.
        assertEquals(1, tasks.size());
        players.clear();
        // Running the task here takes the place of the five-minute wait; the server's answer and
        // the clip it picks come later on the main thread.
        tasks.get(0).run();
        // Up to 100 rounds of 20 ms (2 s of run time) until a player exists and its source
        // resource id is non-zero, that is, the answer's clip has been set.
        for (int i = 0; i < 100 && (players.isEmpty() || players.get(players.size() - 1).getSourceResId() == 0); i++) {
            app.run(20);
        }
        // If no player appeared, players.get(-1) throws and the test fails there.
        return players.get(players.size() - 1).getSourceResId();
    }

    private JSONObject enterMember() throws Exception {
        JSONObject account = app.startLoggedIn("13800138020", "123456");
        // tvBegin on the member screen enters as that member; 1500 ms lets the entry be answered.
        app.current.findViewById(R.id.tvBegin).performClick();
        app.run(1500);
        // The member's record in the server's store. Tests edit it directly to change what the
        // next status answer says.
        return app.server.store.usersOf(account.getIntValue("id")).get(0);
    }

    private static boolean in(int[] clips, int clip) {
        return Arrays.stream(clips).anyMatch(c -> c == clip);
    }

    @Test
    public void theUseStatePollPlaysTheClipOfTheMembersDay() throws Exception {
        JSONObject user = enterMember();
        // not trained today
        assertTrue(in(MusicConstData.superviseSounds, useStateClip()));
        // The poll sends the member's id, as a string, in the userId field of /user/status.
        assertEquals(String.valueOf(user.getIntValue("id")), app.server.received.get("/user/status").getString("userId"));
        // today's plan day finished, as the day's last game leaves the plan; the pet is hungry
        user.getJSONObject("plan").put("dailyFinish", 1);
        assertTrue(in(MusicConstData.hungerSounds, useStateClip()));
        // With 20 gold in the store the quick-feed request is sent; after it the next poll's clip
        // is expected from the leisure group.
        user.put("gold", 20);
        new AccountRequest(context).quickFeed(new AsyncRequestCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson json) {
            }

            @Override
            public void onError(Integer code, String msg) {
            }
        });
        // The callbacks are empty because the effect is checked through the next poll, not through
        // the response.
        app.run(500);
        assertTrue(in(MusicConstData.leisureSounds, useStateClip()));
    }

    private void background() {
        // Makes ActivityManager report this package's only process at background importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void useStatePollStopsWithTheScreenOrInTheBackgroundAndResumesOnTheNextScreen() throws Exception {
        enterMember();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.run(100);
        // After screen off the use-state timer has no pending task left.
        assertTrue(timerTasks(true).isEmpty());
        // Opening a screen again schedules the poll anew, with exactly one task.
        app.open(new Intent(context, WhetherActivity.class));
        assertEquals(1, timerTasks(true).size());

        background();
        // 500 ms of run time for the app to see the background state; its use-state timer then
        // holds no task.
        app.run(500);
        assertTrue(timerTasks(true).isEmpty());
    }

    @Test
    public void eachScreenPlaysTheMainMusicUnlessItTurnsItOffAndTheScreenOffPausesIt() throws Exception {
        MusicManager music = AZYApp.getInstance().getMusicManager();
        // Offline, the splash screen (music off) stays until the network comes back.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same info can be put back below.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.launch();
        app.run(300);
        // No player exists yet, because the splash screen does not start the music.
        assertNull(music.getPlayer());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // CONNECTIVITY_ACTION is the same action string that StartTest sends as a literal.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NavigationActivity guide = app.waitFor(NavigationActivity.class, 10000);
        assertTrue(music.getPlayer().isPlaying());

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.run(100);
        // Screen off pauses the player but keeps it, so getPlayer stays non-null.
        assertFalse(music.getPlayer().isPlaying());

        ((ViewPager) guide.findViewById(R.id.vpNavigation)).setCurrentItem(4);
        // Moving from the last guide page to the choice screen plays the music again, though the
        // screen-off broadcast came earlier.
        guide.findViewById(R.id.btnStart).performClick();
        WhetherActivity choice = app.waitFor(WhetherActivity.class, 10000);
        assertTrue(music.getPlayer().isPlaying());

        // Hidden: the page is paused and the screen comes on under the lock screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(choice);
        // SCREEN_ON arrives while the choice page is paused, so the music must stay off.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.run(100);
        assertFalse(music.getPlayer().isPlaying());
    }

    /** A minute on: the statistics timer's task runs and its upload is answered. */
    private void statisticsMinute() throws Exception {
        List<TimerTask> tasks = timerTasks(false);
        // One AZYApp task outside the use-state timer is expected: the statistics task.
        assertEquals(1, tasks.size());
        tasks.get(0).run();
        // 1000 ms of run time for the upload to reach the server and its answer to be handled.
        app.run(1000);
    }

    @Test
    public void statisticsGoUpEveryMinuteAndAreClearedAfterSuccess() throws Exception {
        app.startLoggedIn("13800138021", "123456");
        // The parentControl click records a statistic, so the cache is not empty before the minute
        // runs.
        app.current.findViewById(R.id.parentControl).performClick();
        StatisticsManager stats = AZYApp.getInstance().getStatisticsCache();
        assertTrue(stats.count() > 0);
        statisticsMinute();
        // The statistics travel as a JSON string in the jsonData field; the click shows up in the
        // clickParentCtrlTime array.
        JSONObject sent = JSON.parseObject(app.server.received.get("/system/statistic").getString("jsonData"));
        assertFalse(sent.getJSONArray("clickParentCtrlTime").isEmpty());
        assertEquals(0, stats.count());
    }

    @Test
    public void statisticsAreKeptWhenTheUploadFails() throws Exception {
        app.startLoggedIn("13800138022", "123456");
        app.current.findViewById(R.id.parentControl).performClick();
        StatisticsManager stats = AZYApp.getInstance().getStatisticsCache();
        int count = stats.count();
        // With the server stopped the upload fails. The count must not change, because the cache
        // is cleared only after a successful upload.
        app.server.stop();
        statisticsMinute();
        assertEquals(count, stats.count());
    }
}
