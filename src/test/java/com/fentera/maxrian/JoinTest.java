/*
 * Drives the app under Robolectric from a logged-in home screen into three flows and checks where
 * each one lands. The first buys a training plan with gold, plays its games until the result
 * dialog returns home, and checks the plan card. The second takes a lesson's evaluation and hands
 * the result back to the lesson details. The third buys a locked term. Every helper shares one
 * AppDriver and advances the main looper between steps. tearDown resets static app flags because
 * they outlive a test, so the next test in the same JVM starts without them.
 */
package com.fentera.maxrian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.pay.AliPayHelper;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.evalution.SimpleEvaluationReportActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.vp.activity.train.TrainingGameActivity;
import com.fentera.maxrian.vp.training.SpecialTrainPresenter;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.TrainingResultDialog;
import com.fentera.maxrian.widget.view.MyXwalkview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The joins between home and the training plan, a course's evaluation lesson and the evaluations, a locked term and its purchase. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /**
     * A fresh driver for each test. The helpers read its server records, its current activity and
     * its looper control through this field.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // These are statics on the app singleton and activity classes. Without these resets, a
        // paid answer, parent control or a completed plan would leak into later tests.
        AliPayHelper.setAnswerPaidForTest(false);
        AZYApp.getInstance().setParentControl(null);
        AZYApp.getInstance().setCompletePlan(false);
        HomeActivityTwo.needsRefresh = false;
        app.stop();
    }

    /** Logs in, gives the member a name and gold, taps Begin: home. */
    private HomeActivityTwo home(int gold) throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        // Edits the account's first user in the server store before Begin is tapped, so home loads
        // these values. The gold set here decides whether a plan can be bought, and novice 0 is
        // set on the same record. The birthday is epoch milliseconds.
        JSONObject user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        user.put("name", "小明");
        user.put("novice", 0);
        user.put("gold", gold);
        user.put("birthday", 1262304000000L);
        // The screen shown after login has the Begin button. waitFor allows up to 15 s for home to
        // come up.
        app.current.findViewById(R.id.tvBegin).performClick();
        HomeActivityTwo home = app.waitFor(HomeActivityTwo.class, 15000);
        // Gives home's startup loads a second to fill its pages before the caller reads them.
        app.run(1000);
        return home;
    }

    /** A tap (down and up in place) on home's touch views. */
    private void touch(HomeActivityTwo home, int id) throws Exception {
        // Waits in wall-clock time rather than looper time, so the touch falls outside the app's
        // 500 ms tap window.
        Thread.sleep(550);
        View v = home.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Down and up share the same point (10, 10) and are 50 ms apart, so the view sees a tap
        // with no movement.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the click work the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A user's tap: the app drops taps within 500 ms of the last one. */
    private void tap(View v) throws Exception {
        app.run(550);
        v.performClick();
    }

    /**
     * Moves the pager one step per arrow touch until it reaches the page. For example, from page 0
     * to page 3 it makes three goRight touches. Each touch costs at least 550 ms.
     */
    private void toPage(HomeActivityTwo home, int page) throws Exception {
        ViewPager pager = home.findViewById(R.id.vpContent);
        while (pager.getCurrentItem() > page) {
            touch(home, R.id.goLeft);
        }
        while (pager.getCurrentItem() < page) {
            touch(home, R.id.goRight);
        }
    }

    /** A plan game's page ends with its result URL; the result dialog's stars play out. */
    private Dialog finishGame(TrainingGameActivity game) throws Exception {
        MyXwalkview page = game.findViewById(R.id.xvGame);
        // Drops any earlier /game/finish record, so the wait below only ends when this game
        // reports.
        app.server.received.remove("/game/finish");
        String result = "{\"logId\":501,\"score\":60,\"star\":2}";
        // Points the game's page at the result URL with the score JSON URL-encoded as resultData.
        // The server records the finish that this produces.
        page.load(app.server.host() + "/web/game/result?resultData=" + URLEncoder.encode(result, "UTF-8"), null);
        // Polls for up to 5 s of wall time in 50 ms looper steps.
        long end = System.currentTimeMillis() + 5000;
        while (!app.server.received.containsKey("/game/finish") && System.currentTimeMillis() < end) {
            app.run(50);
        }
        app.run(500);
        // Six seconds of looper time lets the result dialog's star animation finish before the
        // latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void finishingTodaysGamesShowsTodayDoneOnHome() throws Exception {
        // 30 gold, the amount that later buys the plan through the buy dialog's btBuySome button.
        HomeActivityTwo home = home(30);
        toPage(home, 3);
        // While the plan is unbought, tapping the card centre shows the buy dialog instead of
        // opening the plan.
        touch(home, R.id.ctCenter);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyPlanDialog);
        tap(buy.findViewById(R.id.btBuySome));
        app.run(1500);
        // The plan is now owned, so the same tap opens the plan's game list.
        touch(home, R.id.ctCenter);
        ParrotTrainingActivity plan = app.waitFor(ParrotTrainingActivity.class, 5000);
        ListView games = plan.findViewById(R.id.lvContent);
        // Waits up to 200 × 50 ms = 10 s for the list's adapter. Start is only tapped after the
        // games have loaded.
        for (int i = 0; i < 200 && games.getAdapter() == null; i++) {
            app.run(50);
        }
        tap(plan.findViewById(R.id.btnStart));
        TrainingGameActivity game = app.waitFor(TrainingGameActivity.class, 5000);
        Dialog finish = finishGame(game);
        // Each game except the last ends in a dialog with a Next button. The loop plays at most
        // six more games, stopping at the final result dialog.
        for (int i = 0; i < 6 && !(finish instanceof TrainingResultDialog); i++) {
            tap(finish.findViewById(R.id.btnNext));
            finish = finishGame(game);
        }
        assertTrue(finish instanceof TrainingResultDialog);
        // Tapping the result dialog's root closes it and goes back to home.
        tap(finish.findViewById(R.id.all_dialog_training_result_root));
        app.run(300);
        HomeActivityTwo back = app.waitFor(HomeActivityTwo.class, 5000);
        app.run(1000);
        toPage(back, 3);
        // Index 3 of the presenter's course views is the card on pager page 3.
        View card = (View) ((com.fentera.maxrian.vp.presenter.TrainingPlanPresenter) back.presenter).getCourseViews().get(3);
        assertEquals("今日训练已完成", ((TextView) card.findViewById(R.id.planState)).getText().toString());
        assertEquals("训练天数2/2", ((TextView) card.findViewById(R.id.tvDayDesc)).getText().toString());
        // A plan finished for today answers the centre tap with a message dialog.
        touch(back, R.id.ctCenter);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof MessageDialog);
        assertEquals("今日训练已完成！", ((TextView) done.findViewById(R.id.tvMessage)).getText().toString());
    }

    /**
     * Picks a lesson in the details screen's left list by its adapter position.
     */
    private void pickLesson(SpecialTrainingDetailsActivity details, int position) throws Exception {
        RecyclerView lessons = details.findViewById(R.id.rv_special_train_lesson_left);
        // Robolectric lays nothing out by itself, so the list is measured at exactly 400 × 2000
        // and laid out. Without this, findViewHolderForAdapterPosition has no holder to return.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 400, 2000);
        tap(lessons.findViewHolderForAdapterPosition(position).itemView);
        app.run(1000);
    }

    @Test
    public void aLessonsEvaluationIsTheEvaluationServicesAndItsFinishDoneTheLesson() throws Exception {
        // No gold is needed here because the course is reached through page 1 and the term picker.
        HomeActivityTwo home = home(0);
        toPage(home, 1);
        touch(home, R.id.ctCenter);
        TermSelectActivity terms = app.waitFor(TermSelectActivity.class, 5000);
        app.run(1000);
        // Confirms the term that the picker preselects.
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        SpecialTrainingDetailsActivity details = app.waitFor(SpecialTrainingDetailsActivity.class, 5000);
        app.run(1500);
        // Lesson 2 is the evaluation lesson, as its start label shows.
        pickLesson(details, 2);
        TextView start = details.findViewById(R.id.tv_special_train_start);
        assertEquals("开始测评", start.getText().toString());
        tap(details.findViewById(R.id.ll_special_train_start));
        EvaluationActivity evaluation = app.waitFor(EvaluationActivity.class, 5000);
        // The evaluation passed in the intent carries two items, matching the two answer strings
        // played next.
        assertEquals(2, ((NoviceEvaluation) evaluation.getIntent().getSerializableExtra("evaluation")).getItems().size());
        app.playEvaluation(evaluation, "70,30", "80,20");
        SimpleEvaluationReportActivity report = app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        // The finish report goes to the server with subject 31 and the device's Android release.
        assertEquals(31, app.server.received.get("/course/evalFinish").getIntValue("subjectId"));
        assertEquals("Android " + Build.VERSION.RELEASE, app.server.received.get("/course/evalFinish").getString("osVersion"));
        // back to the lesson details, the results handed down as Android does
        app.run(1500);
        tap(report.findViewById(R.id.btStartTrain));
        // Robolectric does not pass results between activities, so the test passes them down
        // itself. First it hands the report's result to the evaluation, then the evaluation's
        // result to the details. The second step must come after the first, because it reads the
        // result the evaluation holds at that point.
        shadowOf(evaluation).receiveResult(new Intent(evaluation, SimpleEvaluationReportActivity.class),
                shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        shadowOf(details).receiveResult(new Intent(details, EvaluationActivity.class),
                shadowOf(evaluation).getResultCode(), shadowOf(evaluation).getResultIntent());
        app.run(1500);
        // The presenter's lesson 2 is now marked finished, which is 1.
        assertEquals(1, ((SpecialTrainPresenter) details.presenter).getLessons().get(2).getFinish());
        // Picking the lesson again refreshes the start label from that flag.
        pickLesson(details, 2);
        assertEquals("已完成", start.getText().toString());
    }

    @Test
    public void aTermBoughtFromItsLockedLessonIsUnlockedThere() throws Exception {
        HomeActivityTwo home = home(0);
        toPage(home, 1);
        touch(home, R.id.ctCenter);
        TermSelectActivity terms = app.waitFor(TermSelectActivity.class, 5000);
        app.run(1000);
        tap(terms.findViewById(R.id.bt_term_select_confirm));
        SpecialTrainingDetailsActivity details = app.waitFor(SpecialTrainingDetailsActivity.class, 5000);
        app.run(1500);
        // Lesson 1 belongs to a locked term, and its start label offers to unlock the term.
        pickLesson(details, 1);
        TextView start = details.findViewById(R.id.tv_special_train_start);
        assertEquals("解锁本学期", start.getText().toString());
        tap(details.findViewById(R.id.ll_special_train_start));
        PurchaseActivity purchase = app.waitFor(PurchaseActivity.class, 5000);
        app.run(1000);
        // Makes the AliPay helper answer paid. tearDown sets it back.
        AliPayHelper.setAnswerPaidForTest(true);
        tap(purchase.findViewById(R.id.bt_vip_course_buy));
        app.run(1000);
        // The buy button opens a pay dialog, and btnPay there starts the payment.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPay));
        app.run(1500);
        // The order names product 31.
        assertEquals(31, app.server.received.get("/order/payment3").getIntValue("productId"));
        // The purchase result is handed to the details screen by hand, just as the evaluation
        // result was.
        shadowOf(details).receiveResult(new Intent(details, PurchaseActivity.class),
                shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        app.run(1500);
        assertEquals("开始训练", start.getText().toString());
    }
}
