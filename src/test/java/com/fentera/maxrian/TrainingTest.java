/*
 * Robolectric tests of the training screens, driven through AppDriver against its fake server.
 * They cover the daily plan with its purchase and games, course terms and lessons, advanced plans,
 * and free practice. Each test logs in through enter, which also sets the member's name and gold
 * in the server's store, then opens screens with app.open and waits for answers with run or
 * waitFor. Game and lesson results are produced by loading a result URL into the game's web view;
 * the helpers then wait for the finish request to appear in app.server.received. tearDown resets
 * the app-wide parent control and plan flag and empties the account and user tables.
 */
package com.fentera.maxrian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.adapter.train.HighRecycleAdapter;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.ParentControlModel;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.model.training.SingleGame;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.evalution.SimpleEvaluationReportActivity;
import com.fentera.maxrian.vp.activity.report.AttentionReportActivity;
import com.fentera.maxrian.vp.activity.train.FreeTrainingActivity;
import com.fentera.maxrian.vp.activity.train.HighTrainingActivity;
import com.fentera.maxrian.vp.activity.train.LessonTrainingActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.vp.activity.train.TrainingActivity;
import com.fentera.maxrian.vp.activity.train.TrainingGameActivity;
import com.fentera.maxrian.vp.activity.train.TrainingOnceDailyResultActivity;
import com.fentera.maxrian.vp.activity.train.TrainingResultActivity;
import com.fentera.maxrian.vp.presenter.LoginPresenter;
import com.fentera.maxrian.vp.training.SpecialTrainPresenter;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.FreeGameFinishDialog;
import com.fentera.maxrian.widget.dialog.FreePracticeDetailsDialog;
import com.fentera.maxrian.widget.dialog.GameFinishDialog;
import com.fentera.maxrian.widget.dialog.PurchaseDialog;
import com.fentera.maxrian.widget.dialog.SpecialTrainDetailDialog;
import com.fentera.maxrian.widget.dialog.TrainingResultDialog;
import com.fentera.maxrian.widget.view.MathLessonView;
import com.fentera.maxrian.widget.view.MyGrideView;
import com.fentera.maxrian.widget.view.MyXwalkview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training: the daily plan and its games, lessons and terms, advanced plans, free practice. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * Plan ids passed in the planId extra: 1 for the basic plan, 2 for the focus plan.
     */
    private static final int BASIC_PLAN = 1;
    private static final int FOCUS_PLAN = 2;
    /**
     * Course ids for the term screen's courseId extra; the tests pass the same numbers as
     * courseType for these two courses.
     */
    private static final int MATH = 2;
    private static final int FOCUS = 3;
    private AppDriver app;
    /**
     * The member's record in the server's store, set by openPlan. Tests read its gold after
     * purchases and games.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Reset before the driver stops, so no test starts with a parent-control rule or the plan
        // marked complete.
        AZYApp.getInstance().setParentControl(null);
        AZYApp.getInstance().setCompletePlan(false);
        app.stop();
        // The database helper outlives the test: the next test's start must not find this account.
        new AccountDao(RuntimeEnvironment.getApplication()).clearAccount();
        new UserDao(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Logs in and enters as the member (/user/entry through the member screen's LoginPresenter). */
    private JSONObject enter(int gold) throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        // The store's copy of the account's first user; edits to it change what the server answers
        // next.
        JSONObject user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        // a named member, as the app submits an evaluation only for one
        user.put("name", "小明");
        user.put("gold", gold);
        // Entry comes after the store edits, so the entry's answer carries the new name and gold.
        enterMember();
        return user;
    }

    /** Enters as the member shown on the member screen, once its entry has brought a token. */
    private void enterMember() throws Exception {
        // The member screen's presenter is called directly with 0 instead of tapping a member.
        MemberActivity member = (MemberActivity) app.current;
        ((LoginPresenter) member.presenter).loginAndRoute(0);
        SharedPrefsHelper prefs = new SharedPrefsHelper(member);
        long end = System.currentTimeMillis() + 10000;
        // Steps run by 50 ms for up to 10 s of wall time until a token is stored. On timeout it
        // returns without failing, and the later steps fail instead.
        while (prefs.getToken().isEmpty() && System.currentTimeMillis() < end) {
            app.run(50);
        }
    }

    /** Today's plan as home's basic-course page opens it (TrainingPlanPresenter.startPlan). */
    private ParrotTrainingActivity openPlan(int planId, int gold) throws Exception {
        user = enter(gold);
        Bundle bundle = new Bundle();
        // canRefresh true gives each game row a refresh icon; with false, as on the advanced plan,
        // the icon is gone.
        bundle.putBoolean("canRefresh", true);
        bundle.putSerializable("planId", planId);
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        ParrotTrainingActivity plan = (ParrotTrainingActivity) app.current;
        ListView games = plan.findViewById(R.id.lvContent);
        long end = System.currentTimeMillis() + 10000;
        // The game list has no adapter until the plan has loaded, so this polls for up to 10 s of
        // wall time.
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
        // Day 1 of the basic plan has three ability images and three games.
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
        // 100 ms of run time lets the list lay out its rows. getChildAt only sees rows on screen
        // and gives null past the last one.
        app.run(100);
        return games.getChildAt(i);
    }

    @Test
    public void aRowsRefreshIconSwapsItsGame() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 0);
        // The first row's refresh icon is tapped; 1000 ms of run time follows for the swap to be
        // answered.
        tap(row(plan, 0).findViewById(R.id.gameRefresh));
        app.run(1000);
        // The first row now holds another game, the second row still holds its own, and the
        // summary text names the new game.
        assertEquals("数字记忆", ((TextView) row(plan, 0).findViewById(R.id.tvGameName)).getText().toString());
        assertEquals("舒尔特方格", ((TextView) row(plan, 1).findViewById(R.id.tvGameName)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.tvTrainContent)).getText().toString().contains("数字记忆"));
    }

    @Test
    public void startOfAClosedPlanWithEnoughGoldBuysItAndThenStartsTheGames() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 40);
        tap(plan.findViewById(R.id.btnStart));
        app.run(200);
        // The plan is closed, so start shows the buy dialog, and 40 gold is enough for it.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyPlanDialog);
        assertEquals("购买计划", ((TextView) buy.findViewById(R.id.tvTitle)).getText().toString());
        tap(buy.findViewById(R.id.btBuySome));
        app.run(1500);
        // 40 − 30 = 10: buying costs 30 gold, both in the server's store and in the app's current
        // user.
        assertEquals(10, user.getIntValue("gold"));
        assertEquals(10, AZYApp.getInstance().getCurrentUser().getGold());
        tap(plan.findViewById(R.id.btnStart));
        TrainingGameActivity game = app.waitFor(TrainingGameActivity.class, 5000);
        // The game screen receives all three of the day's games as a serialized list in the games
        // extra.
        assertEquals(3, ((List<?>) game.getIntent().getSerializableExtra("games")).size());
    }

    /** The basic plan, bought with the user's gold and started: the day's first game is on. */
    private TrainingGameActivity startBoughtPlan() throws Exception {
        // 30 gold is exactly the price, so gold is 0 after buying; the day's 25 earned gold then
        // leaves 25.
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 30);
        tap(plan.findViewById(R.id.btnStart));
        app.run(100);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btBuySome));
        app.run(1000);
        tap(plan.findViewById(R.id.btnStart));
        return app.waitFor(TrainingGameActivity.class, 5000);
    }

    /** The game page ends: it loads its result URL, and the result panel's stars play out. */
    private Dialog finishGame(TrainingGameActivity game, int star) throws Exception {
        MyXwalkview page = game.findViewById(R.id.xvGame);
        // Removed first so the wait below sees this game's finish, not the previous one.
        app.server.received.remove("/game/finish");
        // logId is 500 plus the stars and score is 30 per star, so each finish is distinct: star 2
        // gives logId 502 and score 60.
        String result = "{\"logId\":" + (500 + star) + ",\"score\":" + (star * 30) + ",\"star\":" + star + "}";
        // The result JSON is URL-encoded into resultData; loading this result path is what leads
        // the app to post /game/finish.
        page.load(app.server.host() + "/web/game/result?resultData=" + URLEncoder.encode(result, "UTF-8"), null);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of wall time for the finish request to be recorded.
        while (!app.server.received.containsKey("/game/finish") && System.currentTimeMillis() < end) {
            app.run(50);
        }
        app.run(500);
        // Six seconds of main-looper time let the result panel's stars play out before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return ShadowDialog.getLatestDialog();
    }

    private String next(Dialog finish) {
        return ((TextView) finish.findViewById(R.id.btnNext)).getText().toString();
    }

    /** Day 1 of the basic plan: a game of two missions, then two of one. */
    private Dialog playDayOne(TrainingGameActivity game) throws Exception {
        Dialog finish = finishGame(game, 2);
        assertTrue(finish instanceof GameFinishDialog);
        assertEquals("普通通关", ((TextView) finish.findViewById(R.id.tvTitle)).getText().toString());
        // After the first mission of the first game the button carries on with the same game.
        assertEquals("继续游戏", next(finish));
        tap(finish.findViewById(R.id.btnNext));
        finish = finishGame(game, 3);
        // After its second mission the button moves on to the next game.
        assertEquals("下一个", next(finish));
        tap(finish.findViewById(R.id.btnNext));
        finish = finishGame(game, 1);
        // The third finish is the second game's only mission, game id 21.
        assertEquals(21, app.server.received.get("/game/finish").getIntValue("gameId"));
        tap(finish.findViewById(R.id.btnNext));
        // The fourth finish, the third game's, ends the day with the result dialog, even with no
        // stars.
        return finishGame(game, 0);
    }

    @Test
    public void finishedGamesContinueTheMissionThenGoOnToTheNextGameThenEndTheDayWithTheGoldEarned() throws Exception {
        Dialog dayEnd = playDayOne(startBoughtPlan());
        assertTrue(dayEnd instanceof TrainingResultDialog);
        // On day 1 the result dialog's start view is hidden; on the plan's last day the same view
        // leads to the plan evaluation.
        assertEquals(View.GONE, dayEnd.findViewById(R.id.tv_dialog_training_result_start).getVisibility());
        // a mission earns 5 gold times its number: 5 and 10 for the first game's two, 5 for each of the others
        assertEquals("+25", ((TextView) dayEnd.findViewById(R.id.tv_dialog_training_result_chestnut)).getText().toString());
        assertEquals(25, user.getIntValue("gold"));
        assertEquals(25, AZYApp.getInstance().getCurrentUser().getGold());
    }

    @Test
    public void theLastGameOfTheLastDayEndsThePlanAndItsStartAsksForThePlanEvaluation() throws Exception {
        playDayOne(startBoughtPlan());
        Bundle bundle = new Bundle();
        bundle.putBoolean("canRefresh", true);
        bundle.putSerializable("planId", BASIC_PLAN);
        // Opened afresh so the plan reloads and shows day 2.
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        ParrotTrainingActivity plan = (ParrotTrainingActivity) app.current;
        app.run(1500);
        assertEquals("2天", ((TextView) plan.findViewById(R.id.tvTrainDay)).getText().toString());
        tap(plan.findViewById(R.id.btnStart));
        TrainingGameActivity game = app.waitFor(TrainingGameActivity.class, 5000);
        // Day 2 has three single-mission games: two next taps, then the third finish ends the day
        // and the plan.
        tap(finishGame(game, 3).findViewById(R.id.btnNext));
        tap(finishGame(game, 3).findViewById(R.id.btnNext));
        Dialog end = finishGame(game, 3);
        assertTrue(end instanceof TrainingResultDialog);
        tap(end.findViewById(R.id.tv_dialog_training_result_start));
        app.run(1000);
        JSONObject asked = app.server.received.get("/evaluation/plan");
        // The request names the plan and evaluation 7, and its answer opens the evaluation screen
        // with the basic plan's evaluation.
        assertEquals(BASIC_PLAN, asked.getIntValue("planId"));
        assertEquals(7, asked.getIntValue("evaluationId"));
        EvaluationActivity evaluation = app.waitFor(EvaluationActivity.class, 5000);
        assertEquals("基础计划测评", ((NoviceEvaluation) evaluation.getIntent().getSerializableExtra("evaluation")).getName());
    }

    @Test
    public void startOfAClosedPlanWithTooLittleGoldOffersChestnuts() throws Exception {
        ParrotTrainingActivity plan = openPlan(BASIC_PLAN, 0);
        tap(plan.findViewById(R.id.btnStart));
        app.run(200);
        Dialog buy = ShadowDialog.getLatestDialog();
        // With 0 gold the buy dialog shows its not-enough title, and its button leads to the
        // purchase screen.
        assertEquals("栗子不够了", ((TextView) buy.findViewById(R.id.tvTitle)).getText().toString());
        tap(buy.findViewById(R.id.btBuySome));
        app.waitFor(PurchaseActivity.class, 5000);
        // No /plan/open was sent: the plan stays closed.
        assertFalse(app.server.received.containsKey("/plan/open"));
    }

    private String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    /** Term selection as home's math or focus card opens it for a course without a term yet. */
    private TermSelectActivity openTermSelect(int courseId, int courseType) throws Exception {
        enter(0);
        // Opened with comeFrom homePage, as home's course card does.
        app.open(new Intent(app.current, TermSelectActivity.class).putExtra("comeFrom", "homePage")
                .putExtra("courseId", courseId).putExtra("courseType", courseType));
        app.run(1000);
        return (TermSelectActivity) app.current;
    }

    /** The math course's first term chosen from home: its lesson details. */
    private SpecialTrainingDetailsActivity openMathLessons() throws Exception {
        TermSelectActivity terms = openTermSelect(MATH, 2);
        // Confirming the preselected term opens the lesson details; 1500 ms lets them load.
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        SpecialTrainingDetailsActivity details = app.waitFor(SpecialTrainingDetailsActivity.class, 5000);
        app.run(1500);
        return details;
    }

    @Test
    public void lessonDetailsShowTheCurrentLessonAndItsStart() throws Exception {
        SpecialTrainingDetailsActivity details = openMathLessons();
        assertEquals("一年级上学期", text(R.id.tv_special_train_term));
        assertEquals("认识数字", text(R.id.tv_special_train_title));
        assertEquals("第一课", text(R.id.tv_special_train_hour));
        assertEquals("认识1到10，学会数数", text(R.id.tv_special_train_intro));
        // The first lesson is marked selected (1) in the presenter's lesson list.
        assertEquals(1, ((SpecialTrainPresenter) details.presenter).getLessons().get(0).getSelected());
        // Each of the two content grids holds one item.
        assertEquals(1, ((MyGrideView) details.findViewById(R.id.mgv_special_train_content1)).getAdapter().getCount());
        assertEquals(1, ((MyGrideView) details.findViewById(R.id.mgv_special_train_content2)).getAdapter().getCount());
        assertEquals("开始训练", text(R.id.tv_special_train_start));
        tap(details.findViewById(R.id.ll_special_train_start));
        LessonTrainingActivity lesson = app.waitFor(LessonTrainingActivity.class, 5000);
        Bundle params = lesson.getIntent().getBundleExtra("params");
        // The first lesson starts with operator 1 at subject 20111, passed in the params bundle.
        assertEquals(1, params.getInt("operator"));
        assertEquals(20111, params.getInt("subjectId"));
        // The back icon finishes the details screen.
        tap(details.findViewById(R.id.iv_special_train_back));
        assertTrue(details.isFinishing());
    }

    /** A lesson game's page ends with its result URL; the stars play out and the next step runs. */
    private void finishLessonGame(MyXwalkview page, String finishPath, int star) throws Exception {
        app.server.received.remove(finishPath);
        // logId is fixed at 9, and score is 30 per star.
        String result = "{\"logId\":9,\"score\":" + (star * 30) + ",\"star\":" + star + "}";
        page.load(app.server.host() + "/web/course/result?resultData=" + URLEncoder.encode(result, "UTF-8"), null);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of wall time for the given finish path, then lets the stars play out.
        while (!app.server.received.containsKey(finishPath) && System.currentTimeMillis() < end) {
            app.run(50);
        }
        app.run(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        app.run(100);
    }

    @Test
    public void aLessonsGamesGoToBasicThenCourseFinishAndTheLastReturnsOk() throws Exception {
        SpecialTrainingDetailsActivity details = openMathLessons();
        tap(details.findViewById(R.id.ll_special_train_start));
        LessonTrainingActivity lesson = app.waitFor(LessonTrainingActivity.class, 5000);
        MyXwalkview page = lesson.findViewById(R.id.xvGame);
        assertEquals(View.VISIBLE, page.getVisibility());
        // Subjects run in order: 20111 and 20112 each post /course/basicFinish, and the third,
        // 20113, posts /course/courseFinish.
        finishLessonGame(page, "/course/basicFinish", 3);
        JSONObject sent = app.server.received.get("/course/basicFinish");
        assertEquals(20111, sent.getIntValue("subjectId"));
        assertEquals(3, sent.getIntValue("star"));
        // Still open after the first game: the next subject plays in the same page.
        assertFalse(lesson.isFinishing());
        finishLessonGame(page, "/course/basicFinish", 2);
        assertEquals(20112, app.server.received.get("/course/basicFinish").getIntValue("subjectId"));
        finishLessonGame(page, "/course/courseFinish", 1);
        assertEquals(20113, app.server.received.get("/course/courseFinish").getIntValue("subjectId"));
        assertTrue(lesson.isFinishing());
        // After the last subject the screen finishes with RESULT_OK for the screen that started
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(lesson).getResultCode());
    }

    private LessonTrainingActivity openLessonTraining(Bundle params) throws Exception {
        Intent intent = new Intent(app.current, LessonTrainingActivity.class);
        // With null params the extra is left out entirely, the case the first check of the test
        // below covers.
        if (params != null) {
            intent.putExtra("params", params);
        }
        app.open(intent);
        app.run(200);
        return (LessonTrainingActivity) app.current;
    }

    private Bundle lessonParams(String url) {
        Bundle params = new Bundle();
        // Lesson 2011, operator 1 and subject 20111 match the math course's first lesson in the
        // other tests; only the url varies.
        params.putInt("lessonId", 2011);
        params.putString("url", url);
        params.putInt("operator", 1);
        params.putInt("subjectId", 20111);
        return params;
    }

    @Test
    public void lessonTrainingWithoutParametersOrWithABadUrlLoadsNothing() throws Exception {
        enter(0);
        openLessonTraining(null);
        // Without params the screen toasts a data error and loads nothing.
        assertEquals("数据错误!", ShadowToast.getTextOfLatestToast());
        // Finished so that the next open becomes the current screen.
        app.current.finish();
        openLessonTraining(lessonParams("not a url"));
        // A string that is not a URL gives the invalid-address toast.
        assertEquals("无效的训练地址!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListedDeviceAndGamePlayInTheSystemWebViewAndOthersInCrosswalk() throws Exception {
        // Manufacturer and model are set before entry so the device matches the listed one.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setModel("BTV-W09");
        enter(0);
        LessonTrainingActivity listed = openLessonTraining(lessonParams(app.server.host() + "/web/course/schulte/index.html?x=1"));
        // The listed game path plays in wvGame, the system WebView, with xvGame hidden; another
        // path, below, does the reverse.
        assertEquals(View.VISIBLE, listed.findViewById(R.id.wvGame).getVisibility());
        assertEquals(View.GONE, listed.findViewById(R.id.xvGame).getVisibility());
        listed.finish();
        LessonTrainingActivity other = openLessonTraining(lessonParams(app.server.host() + "/web/course/numbers/index.html"));
        assertEquals(View.GONE, other.findViewById(R.id.wvGame).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.xvGame).getVisibility());
    }

    /** Taps the lesson at this position in the details' lesson list. */
    private void pickLesson(SpecialTrainingDetailsActivity details, int position) throws Exception {
        RecyclerView lessons = details.findViewById(R.id.rv_special_train_lesson_left);
        // A RecyclerView creates view holders only after measure and layout; 400 by 2000 exact
        // gives the positions used a holder.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 400, 2000);
        // tap would throw here if the position had no holder.
        tap(lessons.findViewHolderForAdapterPosition(position).itemView);
        app.run(1000);
    }

    @Test
    public void theLessonStartFollowsTheLessonState() throws Exception {
        SpecialTrainingDetailsActivity details = openMathLessons();
        // a lesson that isn't free in a locked term: unlock it through the purchase screen
        pickLesson(details, 1);
        assertEquals("比大小", text(R.id.tv_special_train_title));
        assertEquals("解锁本学期", text(R.id.tv_special_train_start));
        tap(details.findViewById(R.id.ll_special_train_start));
        // getNextStartedActivity removes the intent from the queue, so each later check sees only
        // the intent its own tap started.
        Intent unlock = shadowOf(details).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("UnLockTerm", unlock.getStringExtra("comeFrom"));
        // an evaluation lesson: the evaluation screen for the course
        pickLesson(details, 2);
        assertEquals("开始测评", text(R.id.tv_special_train_start));
        tap(details.findViewById(R.id.ll_special_train_start));
        Intent evaluation = shadowOf(details).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("courseTrain", evaluation.getStringExtra("comeFrom"));
        // handed out by the evaluation service with its items
        NoviceEvaluation handedOut = (NoviceEvaluation) evaluation.getSerializableExtra("evaluation");
        assertEquals(31, handedOut.getExamId());
        assertEquals(2, handedOut.getItems().size());
        // The int evaluationId extra matches the id inside the handed-out evaluation.
        assertEquals(handedOut.getEvaluationId(), evaluation.getIntExtra("evaluationId", 0));
        // the term report: still being made while lessons are open
        pickLesson(details, 3);
        assertEquals("报告生成中", text(R.id.tv_special_train_start));
        tap(details.findViewById(R.id.ll_special_train_start));
        // Tapping while the report is being made starts nothing.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theTermBoxPicksATermAndTheLessonsReloadWhenItReturns() throws Exception {
        SpecialTrainingDetailsActivity details = openMathLessons();
        tap(details.findViewById(R.id.ll_special_train_term_select));
        TermSelectActivity terms = app.waitFor(TermSelectActivity.class, 5000);
        // The term box starts term selection with comeFrom trainDetail and lesson table 201.
        assertEquals("trainDetail", terms.getIntent().getStringExtra("comeFrom"));
        assertEquals(201, terms.getIntent().getIntExtra("systemTableId", 0));
        app.run(1000);
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        app.run(1000);
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Cleared so the check below proves the returned result sent a new lesson-list request.
        app.server.received.remove("/course/lessonList");
        // receiveResult hands the term screen's result to details as its onActivityResult, which
        // reloads the lesson list.
        shadowOf(details).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        app.run(1000);
        assertTrue(app.server.received.containsKey("/course/lessonList"));
        assertEquals("认识数字", textOf(details, R.id.tv_special_train_title));
    }

    private String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCourseWithoutTermsHasNoTermToConfirm() throws Exception {
        TermSelectActivity terms = openTermSelect(1, 1);
        // Course 1 has no terms, so the term text is empty.
        assertEquals("", text(R.id.tv_term_select_text));
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        app.run(300);
        assertEquals("没有学期可选", ShadowToast.getTextOfLatestToast());
        // Confirming only toasts; no /course/selectLessonTable is sent.
        assertFalse(app.server.received.containsKey("/course/selectLessonTable"));
    }

    @Test
    public void theFocusCourseShowsItsPeriodsAsAStrip() throws Exception {
        TermSelectActivity terms = openTermSelect(FOCUS, 3);
        assertEquals("当前阶段", text(R.id.tv_term_select_title));
        // The focus course shows its periods in a horizontal strip, three of them; the second has
        // its name and the number 2.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.hsv_term_select_period).getVisibility());
        LinearLayout strip = terms.findViewById(R.id.ll_term_select_period);
        assertEquals(3, strip.getChildCount());
        assertEquals("提高阶段", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_focus_period_name)).getText().toString());
        assertEquals("2", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_focus_period_text)).getText().toString());
    }

    @Test
    public void theMathCardsIntroductionEndsInTermSelection() throws Exception {
        enter(0);
        SpecialCourse math = new SpecialCourse();
        math.setId(MATH);
        math.setName("数学");
        // A math course with status 1, built by the test; its card's detail link opens the intro
        // dialog.
        math.setStatus(1);
        View card = new MathLessonView(app.current, math).getView();
        tap(card.findViewById(R.id.tv_math_lesson_detail));
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof SpecialTrainDetailDialog);
        ViewPager pages = intro.findViewById(R.id.vp_dialog_detail_viewpager);
        // The intro has five pages; index 4 is the last.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        app.run(100);
        View experience = null;
        // The experience button is looked for among the pager's current children; if none is
        // visible, experience stays null and tap throws.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.bt_dialog_detail_2_5_experience);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                experience = button;
            }
        }
        tap(experience);
        TermSelectActivity terms = app.waitFor(TermSelectActivity.class, 5000);
        // The intro's end opens term selection from home with courseType 2.
        assertEquals("homePage", terms.getIntent().getStringExtra("comeFrom"));
        assertEquals(2, terms.getIntent().getIntExtra("courseType", 0));
    }

    @Test
    public void aContentGridItemStartsItsGroupsNextGame() throws Exception {
        SpecialTrainingDetailsActivity details = openMathLessons();
        MyGrideView courseGames = details.findViewById(R.id.mgv_special_train_content2);
        // 550 ms, as tap waits, since performItemClick does not go through tap; the item view
        // comes from the adapter because the grid is not laid out.
        app.run(550);
        courseGames.performItemClick(courseGames.getAdapter().getView(0, null, courseGames), 0, 0);
        LessonTrainingActivity lesson = app.waitFor(LessonTrainingActivity.class, 5000);
        // Item 0 of the second grid asks /course/customTraining for lesson 2011, group 2.
        JSONObject asked = app.server.received.get("/course/customTraining");
        assertEquals(2011, asked.getIntValue("userLessonId"));
        assertEquals(2, asked.getIntValue("group"));
        Bundle params = lesson.getIntent().getBundleExtra("params");
        // The lesson then starts at subject 20113 with operator 2 and carries the lesson's name.
        assertEquals(2, params.getInt("operator"));
        assertEquals(20113, params.getInt("subjectId"));
        assertEquals("认识数字", params.getString("lessonName"));
    }


    /** The advanced plans screen (nothing in the app starts it): its first card, laid out. */
    private HighRecycleAdapter.MyViewHolder openAdvancedPlans() throws Exception {
        app.open(new Intent(app.current, HighTrainingActivity.class));
        app.run(1500);
        RecyclerView cards = app.current.findViewById(R.id.rvHighTraining);
        // 2000 by 800 exact lets the first card get a holder.
        cards.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 2000, 800);
        return (HighRecycleAdapter.MyViewHolder) cards.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void advancedPlansUnlockWithThePurchaseDialogAndAnOpenPlanStartsItsTraining() throws Exception {
        enter(50);
        HighRecycleAdapter.MyViewHolder card = openAdvancedPlans();
        // each of the two advanced plans once
        assertEquals(2, ((RecyclerView) app.current.findViewById(R.id.rvHighTraining)).getAdapter().getItemCount());
        // A locked plan's card shows unlock and a price of 50 gold; its begin button opens the
        // purchase dialog.
        assertEquals("解锁", textIn(card.itemView, R.id.tvStatus));
        assertEquals("-50", textIn(card.itemView, R.id.chestnutNumber));
        tap(card.itemView.findViewById(R.id.beginSpecial));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        // Dismissed so the next latest dialog is the plan screen's buy dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // the plan bought with gold on its own plan screen
        Bundle bundle = new Bundle();
        bundle.putBoolean("canRefresh", false);
        bundle.putSerializable("planId", FOCUS_PLAN);
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        app.run(1000);
        // canRefresh false hides the refresh icon on the plan's rows.
        assertEquals(View.GONE, row((ParrotTrainingActivity) app.current, 0).findViewById(R.id.gameRefresh).getVisibility());
        tap(app.current.findViewById(R.id.btnStart));
        app.run(100);
        // The 50 gold from enter pays for the focus plan.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btBuySome));
        app.run(1000);

        // Reopened so the card reflects the purchase.
        card = openAdvancedPlans();
        assertEquals("开始训练", textIn(card.itemView, R.id.tvStatus));
        tap(card.itemView.findViewById(R.id.beginSpecial));
        ParrotTrainingActivity plan = app.waitFor(ParrotTrainingActivity.class, 5000);
        // The card opens the plan screen with the focus plan and canRefresh false; the true
        // default makes a missing extra fail.
        assertEquals(FOCUS_PLAN, plan.getIntent().getSerializableExtra("planId"));
        assertFalse(plan.getIntent().getBooleanExtra("canRefresh", true));
    }

    private String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Free practice (nothing in the app starts it): the first game card of an ability row, laid out. */
    private View freeGame(int row, int position) throws Exception {
        LinearLayout rows = app.current.findViewById(R.id.alllyContainer);
        RecyclerView games = rows.getChildAt(row).findViewById(R.id.rvGame);
        games.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 2000, 800);
        // Holders exist only after the measure and layout above; the card's arrlyItem view is what
        // takes the press.
        return games.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.arrlyItem);
    }

    private void press(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at (5, 5), both stamped from uptime, make one tap
        // through dispatchTouchEvent.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // One second of main-looper time, then 100 ms of run time, run what the touch posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.run(100);
    }

    @Test
    public void freePracticePlaysAGameAtAChosenLevelAndOffersReplayHomeOrNext() throws Exception {
        enter(0);
        app.open(new Intent(app.current, FreeTrainingActivity.class));
        app.run(1500);
        LinearLayout rows = app.current.findViewById(R.id.alllyContainer);
        // Five ability rows.
        assertEquals(5, rows.getChildCount());
        assertEquals("记忆力", ((TextView) rows.getChildAt(0).findViewById(R.id.tvAblity)).getText().toString());
        press(freeGame(0, 0));
        Dialog levels = ShadowDialog.getLatestDialog();
        assertTrue(levels instanceof FreePracticeDetailsDialog);
        GridView firstPage = levels.findViewById(R.id.game_mess);
        app.run(550);
        // Position 2 in the level grid starts the game at mission 3.
        firstPage.performItemClick(firstPage.getAdapter().getView(2, null, firstPage), 2, 0);
        TrainingActivity game = app.waitFor(TrainingActivity.class, 5000);
        Game played = (Game) game.getIntent().getSerializableExtra("game");
        assertEquals("记忆翻牌", played.getName());
        assertEquals(3, played.getMission());
        app.run(500);
        MyXwalkview page = game.findViewById(R.id.wvGame);
        // resultData is left unencoded here; three stars give the top result title.
        page.load(app.server.host() + "/web/game/result?resultData={\"star\":3,\"score\":90}", null);
        app.run(500);
        Dialog finish = ShadowDialog.getLatestDialog();
        assertTrue(finish instanceof FreeGameFinishDialog);
        assertEquals("完美通关", ((TextView) finish.findViewById(R.id.tvTitle)).getText().toString());
        tap(finish.findViewById(R.id.btnNext));
        app.run(200);
        // Next closes the finish dialog.
        assertFalse(finish.isShowing());
    }

    @Test
    public void aVisitorMayPlayOnlyTheFirstFreeGame() throws Exception {
        // a visitor: no stored account, the start's login dialog declined, so the app logs in as one
        new AccountDao(RuntimeEnvironment.getApplication()).clearAccount();
        // FIRST false skips the guide, and with no account stored there is no one to log in.
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("FIRST", false);
        // The version is set as in StartTest; the latest dialog after 1500 ms is declined with
        // confirm_no.
        app.server.store.latestVersion = "2.1.0";
        app.launch();
        app.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        app.waitFor(MemberActivity.class, 15000);
        enterMember();
        app.open(new Intent(app.current, FreeTrainingActivity.class));
        app.run(1500);
        // Row 1's second card is refused with the register message.
        press(freeGame(1, 1));
        assertEquals("此自主训练仅注册用户可以使用，请先注册",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void theParentsFreePlayRuleHoldsFreePracticeUntilTheBasicCourseIsDone() throws Exception {
        enter(0);
        // as home's /user/indexV2 answer sets them
        ParentControlModel control = new ParentControlModel();
        control.setStartTime("00:00");
        control.setEndTime("23:59");
        control.setFreePlay(0);
        // freePlay 0 with a whole-day window; while the plan is incomplete, the press shows the
        // parent-control message.
        AZYApp.getInstance().setParentControl(control);
        AZYApp.getInstance().setCompletePlan(false);
        app.open(new Intent(app.current, FreeTrainingActivity.class));
        app.run(1500);
        press(freeGame(0, 0));
        assertEquals("家长控制设置：\n未完成基础课程不能进行自主练习",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // With the plan complete, the same press shows the level dialog.
        AZYApp.getInstance().setCompletePlan(true);
        press(freeGame(0, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FreePracticeDetailsDialog);
    }

    @Test
    public void theOldResultScreensOpenWithTheirExtras() throws Exception {
        enter(0);
        SingleGame result = new SingleGame();
        result.setChangeGold(15);
        result.setUserGold(115);
        app.open(new Intent(app.current, TrainingOnceDailyResultActivity.class).putExtra("gameResult", result));
        // changeGold 15 shows as +15, and userGold 115 becomes the current user's gold.
        assertEquals("+15", text(R.id.tvChangeChust));
        assertEquals(115, AZYApp.getInstance().getCurrentUser().getGold());
        app.open(new Intent(app.current, TrainingResultActivity.class).putExtra("gameResult", result));
        assertTrue(app.current instanceof TrainingResultActivity);
        // The other result screen opens with the same extra and shows its start button.
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void theTermReportOpensItsAddressOnceTheOtherLessonsAreDone() throws Exception {
        TermSelectActivity terms = openTermSelect(FOCUS, 3);
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        SpecialTrainingDetailsActivity details = app.waitFor(SpecialTrainingDetailsActivity.class, 5000);
        app.run(1500);
        // In the focus course the report lesson is still being made.
        pickLesson(details, 1);
        assertEquals("报告生成中", textOf(details, R.id.tv_special_train_start));
        pickLesson(details, 0);
        tap(details.findViewById(R.id.ll_special_train_start));
        LessonTrainingActivity lesson = app.waitFor(LessonTrainingActivity.class, 5000);
        // The first lesson's game is finished with two stars.
        finishLessonGame((MyXwalkview) lesson.findViewById(R.id.xvGame), "/course/basicFinish", 2);
        // The lesson's result is handed to details by hand, so the lessons reload.
        shadowOf(details).receiveResult(lesson.getIntent(), shadowOf(lesson).getResultCode(), shadowOf(lesson).getResultIntent());
        app.run(1500);
        pickLesson(details, 1);
        // After the reload the report lesson offers its download.
        assertEquals("下载报告", textOf(details, R.id.tv_special_train_start));
        tap(details.findViewById(R.id.ll_special_train_start));
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        // The report opens its address with ACTION_VIEW.
        assertEquals(app.server.host() + "/web/report/301.html", report.getDataString());
    }

    /** Plays the open plan's day from its plan screen: each game finished with two stars. */
    private Dialog playDay(int planId, int games) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canRefresh", false);
        bundle.putSerializable("planId", planId);
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        app.run(1000);
        tap(app.current.findViewById(R.id.btnStart));
        TrainingGameActivity game = app.waitFor(TrainingGameActivity.class, 5000);
        Dialog last = null;
        // Before each game after the first, next is tapped on the previous dialog; the last dialog
        // is returned untapped, and null when games is 0.
        for (int i = 0; i < games; i++) {
            if (last != null) {
                tap(last.findViewById(R.id.btnNext));
            }
            last = finishGame(game, 2);
        }
        return last;
    }

    @Test
    public void anAdvancedPlanShowsTodayDoneAfterADayAsksForItsEvaluationAtTheEndAndItsStatisticsFollow() throws Exception {
        enter(50);
        Bundle bundle = new Bundle();
        bundle.putBoolean("canRefresh", false);
        bundle.putSerializable("planId", FOCUS_PLAN);
        app.open(new Intent(app.current, ParrotTrainingActivity.class).putExtras(bundle));
        app.run(1000);
        tap(app.current.findViewById(R.id.btnStart));
        app.run(100);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btBuySome));
        // The 50 gold from enter buys the focus plan on its plan screen.
        app.run(1000);

        assertTrue(playDay(FOCUS_PLAN, 2) instanceof TrainingResultDialog);
        HighRecycleAdapter.MyViewHolder card = openAdvancedPlans();
        assertEquals("今日训练完成", textIn(card.itemView, R.id.tvStatus));
        RoundProgrssBar done = card.itemView.findViewById(R.id.rpCompletePec);
        // One day of two is done, so the progress is half the maximum.
        assertEquals(done.getMax() / 2, done.getProgress());
        tap(card.itemView.findViewById(R.id.beginSpecial));
        assertEquals("今日训练已完成！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // the novice's evaluation, which belongs to no plan
        app.playEvaluation(app.openNoviceEvaluation(), "86,40", "72,55", "45,20");
        // The novice evaluation is played with three answers and leads to its report.
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        // the personal centre's plan tab, as the head on home opens it: one day of two, no evaluation of this plan yet
        app.open(new Intent(app.current, PersonalTwoActivity.class).putExtra("from", 100));
        tap(app.current.findViewById(R.id.rb_person_center_basic));
        app.run(1000);
        assertEquals("专注力进阶计划", text(R.id.tv_fg_plan_name));
        RoundProgrssBar progress = app.current.findViewById(R.id.roundProgrssBar);
        // Maximum 2 days, progress 1, and two days left before expiry.
        assertEquals(2, progress.getMax());
        assertEquals(1, progress.getProgress());
        assertEquals("离到期还有2天", text(R.id.noticeETime));
        assertEquals(1, ((GridView) app.current.findViewById(R.id.gvStatus)).getAdapter().getCount());
        // One status cell, and no ability panel since this plan has no evaluation yet.
        assertEquals(View.GONE, app.current.findViewById(R.id.ll_ability_1).getVisibility());

        assertTrue(playDay(FOCUS_PLAN, 2) instanceof TrainingResultDialog);
        card = openAdvancedPlans();
        // After the second day the card offers the evaluation.
        assertEquals("开始测评", textIn(card.itemView, R.id.tvStatus));
        tap(card.itemView.findViewById(R.id.beginSpecial));
        assertTrue(ShadowDialog.getLatestDialog() instanceof EvaluationDialog);
        app.run(1000);
        assertEquals("专注力计划测评", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnStart));
        // The first value of each answer, 80 and 65, comes back below as the two abilities'
        // scores.
        app.playEvaluation(app.waitFor(EvaluationActivity.class, 5000), "80,30", "65,20");
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);

        // the evaluation finished the plan: its card opens the plan tab, now with both days and the evaluation's abilities
        card = openAdvancedPlans();
        // Finished, the card opens the plan tab instead of the plan.
        assertEquals("已完成", textIn(card.itemView, R.id.tvStatus));
        tap(card.itemView.findViewById(R.id.beginSpecial));
        app.waitFor(PersonalTwoActivity.class, 5000);
        app.run(1000);
        progress = app.current.findViewById(R.id.roundProgrssBar);
        assertEquals(2, progress.getProgress());
        // The time-left notice is hidden once the plan is finished.
        assertEquals(View.INVISIBLE, app.current.findViewById(R.id.noticeETime).getVisibility());
        assertEquals(2, ((GridView) app.current.findViewById(R.id.gvStatus)).getAdapter().getCount());
        assertEquals("注意力", text(R.id.tv_ability_1_top));
        assertEquals("80", text(R.id.tv_ability_1_bottom));
        assertEquals("自控力", text(R.id.tv_ability_2_top));
        assertEquals("65", text(R.id.tv_ability_2_bottom));
        tap(app.current.findViewById(R.id.ll_ability_1));
        app.waitFor(AttentionReportActivity.class, 5000);
        // The report gets, as evaID, the evaluation id that /evaluation/submit carried; the -1
        // default makes a missing extra fail.
        assertEquals(app.server.received.get("/evaluation/submit").getIntValue("evaluationId"), app.current.getIntent().getIntExtra("evaID", -1));
    }
}
