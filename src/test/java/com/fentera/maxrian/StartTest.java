/*
 * Robolectric tests of the app's start, each run through a fresh AppDriver: the driver launches
 * the app, steps its main thread with run, and waits for a given activity with waitFor. The
 * driver's current activity, its fake server's received requests and its store are the handles the
 * tests read and steer. Network state is switched on the shadow ConnectivityManager before launch.
 * The update check is steered by the store's latestVersion. tearDown stops the driver after each
 * test, passing or failing, so no screen or server carries over.
 */
package com.fentera.maxrian;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.NavigationActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: splash, guide, choice screen, stored login, offline and update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, so no screen, store setting or recorded request is left from
        // another test.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstLaunchShowsGuideAndItsStartLeadsToTheChoice() throws Exception {
        app.launch();
        // The guide appears within the 10000 ms limit given to waitFor, which returns the activity
        // so its views can be read.
        NavigationActivity guide = app.waitFor(NavigationActivity.class, 10000);
        ViewPager pager = guide.findViewById(R.id.vpNavigation);
        // The guide has five pages, so index 4, set next, is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        // Jumping to the last page is what lets btnStart move on; the next test shows the same
        // click on the first page does nothing.
        pager.setCurrentItem(4);
        guide.findViewById(R.id.btnStart).performClick();
        app.waitFor(WhetherActivity.class, 10000);
    }

    @Test
    public void startOnAnEarlierPageStaysOnTheGuide() throws Exception {
        app.launch();
        NavigationActivity guide = app.waitFor(NavigationActivity.class, 10000);
        // Clicked while the pager is still on its first page.
        guide.findViewById(R.id.btnStart).performClick();
        app.run(300);
        // After 300 ms of run time the current activity must still be the guide, so the click was
        // ignored, not just delayed.
        assertTrue(app.current instanceof NavigationActivity);
    }

    @Test
    public void storedPhoneAccountLogsInToTheMemberScreen() throws Exception {
        // startLoggedIn returns the account JSON the fake server handed out; its accountKey and id
        // are compared below with what the app stored under accountKey and accountId.
        JSONObject stored = app.startLoggedIn("13800138000", "123456");
        SharedPrefsHelper prefs = new SharedPrefsHelper(app.current);
        assertEquals(stored.getString("accountKey"), prefs.getString("accountKey", ""));
        assertEquals(stored.getIntValue("id"), prefs.getInt("accountId", 0));
    }

    @Test
    public void offlineShowsTheDialogAndGoesOnWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline. It is set before launch so the
        // very first check fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.launch();
        app.run(300);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals("当前无网络,请设置!!!", message.getText().toString());
        // No request reached the fake server while offline: the start waits for the network
        // instead of calling out.
        assertTrue(app.server.received.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow's network info sends no broadcast by itself; this
        // connectivity-change broadcast is what makes the app check again and go on to the guide.
        app.current.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        app.waitFor(NavigationActivity.class, 10000);
    }

    @Test
    public void aNewerVersionIsOfferedAndCancelGoesOn() throws Exception {
        // A latest version on the server's store makes the startup update check show its dialog.
        app.server.store.latestVersion = "2.1.0";
        app.launch();
        // 1500 ms of run time lets the update answer arrive and the dialog show before it is read.
        app.run(1500);
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // confirm_no declines the update, and the start then goes on to the guide as on a first
        // launch.
        cancel.performClick();
        app.waitFor(NavigationActivity.class, 10000);
    }
}
