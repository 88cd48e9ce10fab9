package com.fentera.maxrian;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.ring.RingHomePageActivity;
import com.fentera.maxrian.vp.presenter.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.RingApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ring: today's challenge, rankings, the family group and the friends group. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    private AppDriver app;
    private JSONObject account;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in with a full profile, enters as the member and opens ring home as home does. */
    private RingHomePageActivity openRingHome() throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        return enterAndOpen();
    }

    private RingHomePageActivity enterAndOpen() throws Exception {
        me = app.server.store.usersOf(account.getIntValue("id")).get(0);
        me.put("name", "小明");
        me.put("head", app.server.host() + "/head/me.png");
        me.put("gender", 1);
        me.put("birthday", 1262275200000L);
        me.put("role", "儿子");
        ((LoginPresenter) ((com.fentera.maxrian.vp.activity.BaseActivity) app.current).presenter).loginAndRoute(0);
        app.run(1000);
        app.open(new Intent(app.current, RingHomePageActivity.class));
        app.run(1000);
        return (RingHomePageActivity) app.current;
    }

    /** Ring home for a user who has challenged today with the given score. */
    private RingHomePageActivity openRingHomeAfter(RingApi.Ring ring, int score) throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        ring.addChallenge(RingApi.today(), app.server.store.usersOf(account.getIntValue("id")).get(0).getIntValue("id"), 0, score);
        return enterAndOpen();
    }

    private String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    @Test
    public void ringHomeShowsTodaysGameTheCountsAndTheUser() throws Exception {
        RingHomePageActivity home = openRingHome();
        JSONObject game = RingApi.of(app.server).game(RingApi.today());
        assertEquals(game.getString("name"), text(R.id.tv_today_ring_game_name));
        assertEquals(game.getString("description"), text(R.id.tv_today_ring_game_detail));
        assertEquals("小明", text(R.id.tv_ring_user_name));
        assertEquals(home.getString(R.string.str_ring_i_challenge), text(R.id.bt_ring_challenge));
        assertEquals(String.format(home.getString(R.string.str_ring_result_detail_format1), 0), text(R.id.tv_ring_result_detail1));
    }

    @Test
    public void finishedTodayShowsTheScoreAndRefusesAnotherChallenge() throws Exception {
        RingHomePageActivity home = openRingHomeAfter(RingApi.of(app.server), 73);
        assertEquals(home.getString(R.string.str_ring_result_your_score), text(R.id.tv_ring_result_detail1));
        assertEquals("73", text(R.id.tv_ring_result_detail2));
        assertEquals(home.getString(R.string.str_ring_challenge_finished), text(R.id.bt_ring_challenge));
        home.findViewById(R.id.bt_ring_challenge).performClick();
        app.run(300);
        assertEquals("今天已完成挑战，请明天再来", ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.received.get("/ring/challenge") == null);
    }

    @Test
    public void iChallengeOpensTheEvaluationWithTheRingItems() throws Exception {
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.bt_ring_challenge).performClick();
        Intent started = nextStarted();
        assertEquals(EvaluationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ringChallenge", started.getStringExtra("comeFrom"));
        assertEquals(me.getIntValue("id"), started.getIntExtra("targetId", 0));
        NoviceEvaluation evaluation = (NoviceEvaluation) started.getSerializableExtra("evaluation");
        JSONObject game = RingApi.of(app.server).game(RingApi.today());
        assertEquals(game.getJSONArray("items").size(), evaluation.getItems().size());
        assertEquals(game.getIntValue("evaluationId"), started.getIntExtra("evaluationId", 0));
    }

    @Test
    public void aDayWithoutItemsOrWithoutRingSaysSo() throws Exception {
        RingApi.Ring ring = RingApi.of(app.server);
        JSONObject empty = (JSONObject) ring.game(RingApi.today()).clone();
        empty.put("items", new com.alibaba.fastjson.JSONArray());
        ring.games.put(RingApi.today(), empty);
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.bt_ring_challenge).performClick();
        app.run(1000);
        assertEquals("没有挑战项目", ShadowToast.getTextOfLatestToast());

        ring.games.put(RingApi.today(), null);
        app.open(new Intent(home, RingHomePageActivity.class));
        app.run(1000);
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the app until it starts an activity, and returns that start without opening it. */
    private Intent nextStarted() throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started; on " + app.describe());
    }
}
