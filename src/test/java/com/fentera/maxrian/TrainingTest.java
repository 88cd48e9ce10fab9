package com.fentera.maxrian;

import android.content.Intent;
import android.os.Bundle;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.train.TrainingGameActivity;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.presenter.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Training: the daily plan and its games, lessons and terms, advanced plans, free practice. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    private static final int BASIC_PLAN = 1;
    private AppDriver app;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in and enters as the member (/user/entry through the member screen's LoginPresenter). */
    private JSONObject enter(int gold) throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        JSONObject user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        user.put("gold", gold);
        MemberActivity member = (MemberActivity) app.current;
        ((LoginPresenter) member.presenter).loginAndRoute(0);
        SharedPrefsHelper prefs = new SharedPrefsHelper(member);
        long end = System.currentTimeMillis() + 10000;
        while (prefs.getToken().isEmpty() && System.currentTimeMillis() < end) {
            app.run(50);
        }
        return user;
    }

    /** Today's plan as home's basic-course page opens it (TrainingPlanPresenter.startPlan). */
    private ParrotTrainingActivity openPlan(int planId, int gold) throws Exception {
        user = enter(gold);
        Bundle bundle = new Bundle();
        bundle.putBoolean("canRefresh", true);
        bundle.putSerializable("planId", planId);
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        ParrotTrainingActivity plan = (ParrotTrainingActivity) app.current;
        ListView games = plan.findViewById(R.id.lvContent);
        long end = System.currentTimeMillis() + 10000;
        while (games.getAdapter() == null && System.currentTimeMillis() < end) {
            app.run(50);
        }
        return plan;
    }

    @Test
    public void todaysPlanShowsTheDayNameSummaryAbilitiesAndGames() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 0);
        assertEquals("1天", ((TextView) plan.findViewById(R.id.tvTrainDay)).getText().toString());
        assertEquals("基础脑力训练计划", ((TextView) plan.findViewById(R.id.tvTrainName)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.tvTrainContent)).getText().toString()
                .startsWith("根据您上一次的测评结果，为您定制了针对记忆力注意力反应"));
        assertEquals(3, ((LinearLayout) plan.findViewById(R.id.llImgContain)).getChildCount());
        ListView games = plan.findViewById(R.id.lvContent);
        assertEquals(3, games.getAdapter().getCount());
        assertEquals("记忆翻牌", ((TextView) row(plan, 0).findViewById(R.id.tvGameName)).getText().toString());
    }

    /** A user's tap: the app drops taps within 500 ms of the last one (FastClickChecker). */
    private void tap(View v) throws Exception {
        app.run(550);
        v.performClick();
    }

    private View row(ParrotTrainingActivity plan, int i) throws Exception {
        ListView games = plan.findViewById(R.id.lvContent);
        app.run(100);
        return games.getChildAt(i);
    }

    @Test
    public void aRowsRefreshIconSwapsItsGame() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 0);
        tap(row(plan, 0).findViewById(R.id.gameRefresh));
        app.run(1000);
        assertEquals("数字记忆", ((TextView) row(plan, 0).findViewById(R.id.tvGameName)).getText().toString());
        assertEquals("舒尔特方格", ((TextView) row(plan, 1).findViewById(R.id.tvGameName)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.tvTrainContent)).getText().toString().contains("数字记忆"));
    }

    @Test
    public void startOfAClosedPlanWithEnoughGoldBuysItAndThenStartsTheGames() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 40);
        tap(plan.findViewById(R.id.btnStart));
        app.run(200);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyPlanDialog);
        assertEquals("购买计划", ((TextView) buy.findViewById(R.id.tvTitle)).getText().toString());
        tap(buy.findViewById(R.id.btBuySome));
        app.run(1500);
        assertEquals(10, user.getIntValue("gold"));
        assertEquals(10, AZYApp.getInstance().getCurrentUser().getGold());
        tap(plan.findViewById(R.id.btnStart));
        TrainingGameActivity game = app.waitFor(TrainingGameActivity.class, 5000);
        assertEquals(3, ((List<?>) game.getIntent().getSerializableExtra("games")).size());
    }

    @Test
    public void startOfAClosedPlanWithTooLittleGoldOffersChestnuts() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 0);
        tap(plan.findViewById(R.id.btnStart));
        app.run(200);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("栗子不够了", ((TextView) buy.findViewById(R.id.tvTitle)).getText().toString());
        tap(buy.findViewById(R.id.btBuySome));
        app.waitFor(PurchaseActivity.class, 5000);
        assertFalse(app.server.received.containsKey("/plan/open"));
    }
}
