/*
 * Robolectric tests that drive the evaluation flow through an AppDriver and its local server,
 * checking the screens and dialogs as well as the requests the app sends. Each test starts from a
 * fresh driver made in setUp and stopped in tearDown, and usually begins with enter(). From there
 * the tests open an evaluation through EvaluationDialog or through a hand-built Intent, play its
 * games with app.playGame or app.playEvaluation, and follow the report screens. Assertions read
 * requests recorded in app.server.received by path and user data held in app.server.store. The
 * helpers chain: planReport builds on enter, fullReport builds on planReport, and tapAttention
 * needs a full report.
 */
package com.fentera.maxrian;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import com.fentera.maxrian.model.ring.FamilyMember;
import com.fentera.maxrian.widget.dialog.CalculateSimilarityDialog;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.widget.dialog.AboutParentControlDialog;
import com.fentera.maxrian.api.json.evaluation.EvaluationReportJson;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.vp.activity.evalution.EvaluationReportActivity;
import com.fentera.maxrian.vp.activity.report.AttentionReportActivity;
import com.fentera.maxrian.vp.activity.report.ThinkReportActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import org.robolectric.RuntimeEnvironment;
import com.github.mikephil.charting.data.LineDataSet;
import com.fentera.maxrian.vp.evaluation.SimpleEvaluationReportPresenter;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.CompleteActivity;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.api.json.training.LessonTableSimpleJson;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.vp.activity.evalution.SimpleEvaluationReportActivity;
import com.fentera.maxrian.widget.dialog.EvaluationGameDialog;
import com.fentera.maxrian.widget.dialog.SingleEvaluationResultDialog;
import com.fentera.maxrian.service.SharedPrefsHelper;
import android.view.View;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Evaluations: the dialog, the evaluation screen and its games, the submit routes and the reports. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Made anew for every test, so no screen, dialog or server record carries over from one test
     * to the next through this field.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    /**
     * The pause comes before stop so that late answers are handled while the application is still
     * up, and not after it is gone.
     */
    @After
    public void tearDown() throws Exception {
        // Let answers still on their way arrive while this test's application is up.
        app.run(800);
        app.stop();
    }

    /** A stored account logs in and enters as its member (/user/entry), as the member screen does it. */
    private void enter() throws Exception {
        enter("小明");
    }

    /**
     * The name is written into the first stored user before tvBegin is tapped, so entry is made
     * with it; enter("") is how the test for a nameless user gets its user.
     */
    private void enter(String name) throws Exception {
        app.startLoggedIn("13800138000", "123456");
        app.server.store.users.get(0).put("name", name);
        app.current.findViewById(R.id.tvBegin).performClick();
        // Polls in app.run(20) steps until /user/entry has been recorded, giving up after 100
        // tries; the extra run afterwards lets the screens that follow entry settle.
        for (int i = 0; i < 100 && app.server.received.get("/user/entry") == null; i++) {
            app.run(20);
        }
        app.run(500);
    }

    /**
     * Works only for views that are TextViews; any other view type fails the cast with
     * ClassCastException.
     */
    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void noviceEvaluationShowsItsItemsAndStartsTheEvaluation() throws Exception {
        // The dialog is built with the flags the novice path uses, and its title and three ability
        // rows come from the server's novice evaluation.
        enter();
        // As home does it for a novice with a full profile.
        new EvaluationDialog(app.current, true).setDismissOnExit(true).setNenVisible(true).show();
        app.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新手测评", text(dialog, R.id.dialog_title));
        LinearLayout rows = dialog.findViewById(R.id.abilityContain);
        assertEquals(3, rows.getChildCount());
        // Row index 1 is the second of the three ability rows; tapping its name opens the
        // explanation dialog for that ability.
        TextView name = rows.getChildAt(1).findViewById(R.id.tvName);
        assertEquals("记忆力", name.getText().toString());
        name.performClick();
        Dialog about = app.awaitDialog(AboutParentControlDialog.class);
        assertEquals("识记、保持和再现所学内容的能力", text(about, R.id.contentDesc));
        // The explanation must be closed before btnStart is tapped on the evaluation dialog
        // underneath it.
        about.dismiss();
        app.run(600);
        dialog.findViewById(R.id.btnStart).performClick();
        // Starting has two effects: the evaluation screen opens, and it shows its first game in an
        // EvaluationGameDialog.
        app.waitFor(EvaluationActivity.class, 5000);
        app.awaitDialog(EvaluationGameDialog.class);
    }

    /**
     * Shares the entry of enter() and leaves opening the novice evaluation to the driver; it does
     * not set the personal field.
     */
    private EvaluationActivity openNoviceEvaluation() throws Exception {
        enter();
        return app.openNoviceEvaluation();
    }

    /** The screen that entering as a novice member ends on (the personal centre). */
    private Activity personal;

    @Test
    public void aGameFinishedThroughTheJsInterfaceShowsItsResultAndNextOpensTheNextGame() throws Exception {
        EvaluationActivity activity = openNoviceEvaluation();
        Dialog gameDialog = app.awaitDialog(EvaluationGameDialog.class);
        assertEquals("舒尔特方格", text(gameDialog, R.id.tvGameName));
        assertEquals("注意力", text(gameDialog, R.id.tvAbilityName));
        assertEquals("按顺序找出方格中的数字", text(gameDialog, R.id.tvAbilityDesc));
        // the cover handed out as ".azy" is loaded as its ".png"
        for (int i = 0; i < 100 && !app.server.received.containsKey("/games/eval/101/cover.png"); i++) {
            app.run(20);
        }
        assertTrue(app.server.received.containsKey("/games/eval/101/cover.png"));
        // The string handed to playGame is the game's raw result; its first number, 86, is what
        // the result dialog shows as the score.
        Dialog result = app.playGame(activity, "86,40");
        assertEquals("86", text(result, R.id.gameScore));
        // Holds one row per game of the evaluation, three here; only the game that has been
        // played, at index 0, shows its finished mark.
        LinearLayout games = result.findViewById(R.id.game_contain);
        assertEquals(3, games.getChildCount());
        assertEquals(View.VISIBLE, games.getChildAt(0).findViewById(R.id.hasEvaluate).getVisibility());
        assertEquals(View.INVISIBLE, games.getChildAt(1).findViewById(R.id.hasEvaluate).getVisibility());
        // The result is cached in preferences under a key built from the user id and the game id,
        // 101. A user id of 5, for example, gives "@5101@"; that key is kept under
        // evaluation_result_key and holds "86,40".
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        String key = "@" + prefs.getUserId() + "101@";
        assertEquals(key, prefs.getString("evaluation_result_key", ""));
        assertEquals("86,40", prefs.getString(key, ""));
        // btNext moves on to the second game of the three.
        result.findViewById(R.id.btNext).performClick();
        assertEquals("记忆翻牌", text(app.awaitDialog(EvaluationGameDialog.class), R.id.tvGameName));
    }

    @Test
    public void planEvaluationComesFromThePlanPath() throws Exception {
        enter();
        // As the plan's end does it (TrainingPlanPresenter.reportPlanDuration).
        new EvaluationDialog(app.current, true).setNoviceEva(false).setEvaluateId(2).setPlanId(7).show();
        app.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注意力计划测评", text(dialog, R.id.dialog_title));
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.abilityContain)).getChildCount());
        assertEquals(7, app.server.received.get("/evaluation/plan").getIntValue("planId"));
        app.run(600);
        dialog.findViewById(R.id.btnStart).performClick();
        EvaluationActivity activity = app.waitFor(EvaluationActivity.class, 5000);
        assertEquals("舒尔特方格", text(app.awaitDialog(EvaluationGameDialog.class), R.id.tvGameName));
    }

    @Test
    public void aMissingEvaluationOrAnErrorIsShownAndTheDialogCloses() throws Exception {
        enter();
        // With the stored novice flag set to 0, the dialog has no novice evaluation to load. It
        // shows a MessageDialog and closes itself.
        app.server.store.users.get(0).put("novice", 0);
        EvaluationDialog none = new EvaluationDialog(app.current, true);
        none.show();
        assertEquals("今天还没分配测评题", text(app.awaitDialog(MessageDialog.class), R.id.tvMessage));
        assertFalse(none.isShowing());
        // Closes the message first so that the next awaitDialog finds the new message and not this
        // one.
        ShadowDialog.getLatestDialog().dismiss();
        // An evaluate id that the server does not know ends in an error message in the same way.
        new EvaluationDialog(app.current, true).setNoviceEva(false).setEvaluateId(99).setPlanId(7).show();
        assertEquals("没有这个测评", text(app.awaitDialog(MessageDialog.class), R.id.tvMessage));
    }

    @Test
    public void submittedNoviceEvaluationOpensTheSimpleReportAndEndsTheNovice() throws Exception {
        EvaluationActivity activity = openNoviceEvaluation();
        // Three games are played, one result each, in the order the games come.
        app.playEvaluation(activity, "86,40", "72,55", "45,20");
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        String answers = app.server.received.get("/evaluation/submit").getString("answers");
        // One entry per game, joined by ";", in play order; each entry ends with the result given
        // to playEvaluation for that game.
        assertEquals("1:11:0:101:-1:-1:4:86,40;1:12:0:102:-1:-1:4:72,55;1:13:0:103:-1:-1:4:45,20", answers);
        // Submitting ends the novice state in two places, the server's stored user and the app's
        // current user in memory.
        assertEquals(0, app.server.store.users.get(0).getIntValue("novice"));
        assertEquals(0, AZYApp.getInstance().getCurrentUser().getNovice());
        assertTrue(activity.isFinishing());
    }

    /**
     * An evaluation handed out by the server (here through the plan path), opened as the lesson
     * details (courseTrain) or the ring (ringChallenge) open it.
     */
    private EvaluationActivity openEvaluation(String comeFrom, int subjectId) throws Exception {
        enter();
        personal = app.current;
        final NoviceEvaluation[] handedOut = new NoviceEvaluation[1];
        // The evaluation is fetched directly from the plan endpoint so that the test holds the
        // same object the screen receives; the callback keeps it in a one-element array, which the
        // anonymous class can write to.
        new EvaluationRequest(app.current).getPlanEvaluation(AZYApp.getInstance().getSessionToken(),
                AZYApp.getInstance().getCurrentUser().getId(), 0, 3, new AsyncRequestCallback<NoviceEvaluationResultJson>() {
                    @Override
                    public void onSuccess(NoviceEvaluationResultJson json) {
                        handedOut[0] = json.getResult();
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                    }
                });
        // If no answer comes within 100 tries, handedOut[0] stays null and getEvaluationId below
        // throws NullPointerException.
        for (int i = 0; i < 100 && handedOut[0] == null; i++) {
            app.run(20);
        }
        // The extras name the route: comeFrom picks the submit path and subjectId is sent along
        // with the answers of the course and ring routes.
        Bundle evalParams = new Bundle();
        evalParams.putSerializable("evaluation", handedOut[0]);
        evalParams.putString("comeFrom", comeFrom);
        evalParams.putInt("evaluationId", handedOut[0].getEvaluationId());
        evalParams.putInt("subjectId", subjectId);
        return (EvaluationActivity) app.open(new Intent(app.current, EvaluationActivity.class).putExtras(evalParams));
    }

    @Test
    public void courseEvaluationStoresEachGameFinishesTheCourseAndReturnsToTheLesson() throws Exception {
        EvaluationActivity activity = openEvaluation("courseTrain", 24);
        // On the course route each finished game is stored with the server at once, under the
        // subjectId that was given, 24 here.
        Dialog result = app.playGame(activity, "66,30");
        // the result is sent over HTTP while the dialog shows: its answer may come later
        for (int i = 0; i < 100 && app.server.received.get("/course/storeFinishedEval") == null; i++) {
            app.run(20);
        }
        assertEquals(24, app.server.received.get("/course/storeFinishedEval").getIntValue("subjectId"));
        assertEquals("66,30", app.server.received.get("/course/storeFinishedEval").getString("data"));
        app.run(600);
        result.findViewById(R.id.btNext).performClick();
        // After the second game the course route calls /course/evalFinish and never
        // /evaluation/submit, as the assertions below check.
        app.playEvaluation(activity, "90,10");
        SimpleEvaluationReportActivity report = app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        assertEquals(24, app.server.received.get("/course/evalFinish").getIntValue("subjectId"));
        assertEquals(null, app.server.received.get("/evaluation/submit"));
        for (int i = 0; i < 100 && app.server.received.get("/evaluation/simpleReport") == null; i++) {
            app.run(20);
        }
        app.run(300);
        // The score matches the integer mean of the two games' first numbers, (66+90)/2 = 78.
        assertEquals("78", ((TextView) report.findViewById(R.id.tvComplexScore)).getText().toString());
        app.run(600);
        // Starting training closes the report with RESULT_OK. That result is handed to the
        // evaluation screen by hand, and the screen then closes with RESULT_OK in turn.
        report.findViewById(R.id.btStartTrain).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertTrue(report.isFinishing());
        shadowOf(activity).receiveResult(new Intent(activity, SimpleEvaluationReportActivity.class),
                shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringChallengeAnswersGoToTheRingPath() throws Exception {
        // The ring route with subject 104 plays two games, and their answers go only to
        // /ring/submit.
        EvaluationActivity activity = openEvaluation("ringChallenge", 104);
        app.playEvaluation(activity, "70,30", "50,10");
        for (int i = 0; i < 100 && app.server.received.get("/ring/submit") == null; i++) {
            app.run(20);
        }
        // The game ids in the entries, 104 then 102, follow the order of the evaluation the server
        // handed out, and each entry ends with its result.
        assertEquals("3:14:0:104:-1:-1:4:70,30;3:12:0:102:-1:-1:4:50,10", app.server.received.get("/ring/submit").getString("answers"));
        assertEquals(null, app.server.received.get("/evaluation/submit"));
        assertEquals(null, app.server.received.get("/course/evalFinish"));
    }

    @Test
    public void aUserWithoutANameCompletesTheProfileFirstAndTheAnswersGoOnReturn() throws Exception {
        enter("");
        new EvaluationDialog(app.current, true).show();
        app.run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStart).performClick();
        EvaluationActivity activity = app.waitFor(EvaluationActivity.class, 5000);
        app.playEvaluation(activity, "86,40", "72,55", "45,20");
        // With an empty name, finishing the last game opens CompleteActivity instead of
        // submitting, so no /evaluation/submit has been recorded yet.
        CompleteActivity complete = app.waitFor(CompleteActivity.class, 5000);
        assertEquals(null, app.server.received.get("/evaluation/submit"));
        // CompleteActivity saves the name (/user/update, accounts issue) and returns.
        app.server.store.users.get(0).put("name", "小明");
        AZYApp.getInstance().getCurrentUser().setName("小明");
        // Result code 2001 from CompleteActivity makes the evaluation screen submit the three
        // stored answers and go on to the simple report.
        shadowOf(activity).receiveResult(new Intent(activity, CompleteActivity.class), 2001, null);
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        assertEquals(3, app.server.received.get("/evaluation/submit").getString("answers").split(";").length);
    }

    @Test
    public void leavingACourseEvaluationReturnsOkAndAnyOtherGoesHome() throws Exception {
        EvaluationActivity course = openEvaluation("courseTrain", 24);
        Dialog gameDialog = app.awaitDialog(EvaluationGameDialog.class);
        app.run(600);
        // The first game is started, then the screen's back button is tapped while the game runs.
        gameDialog.findViewById(R.id.btnStart).performClick();
        app.run(300);
        course.findViewById(R.id.btBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(course).getResultCode());
        assertTrue(course.isFinishing());

        Bundle extras = course.getIntent().getExtras();
        // Removing comeFrom gives an evaluation with no route. Its back button starts
        // HomeActivityTwo, not RESULT_OK, and sets the preference formed from "USHASSKIP" and the
        // user id to true.
        extras.remove("comeFrom");
        EvaluationActivity plain = (EvaluationActivity) app.open(new Intent(app.current, EvaluationActivity.class).putExtras(extras));
        app.awaitDialog(EvaluationGameDialog.class).dismiss();
        plain.findViewById(R.id.btBack).performClick();
        assertEquals(HomeActivityTwo.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
        assertTrue(new SharedPrefsHelper(plain).getBoolean("USHASSKIP" + AZYApp.getInstance().getCurrentUser().getId(), false));
    }

    @Test
    public void aCachedGameResultSkipsItsGame() throws Exception {
        EvaluationActivity first = openEvaluation("courseTrain", 24);
        // Left from the result (its back icon) before the next game: the result stays cached.
        app.playGame(first, "66,30").findViewById(R.id.ivBack).performClick();
        assertTrue(first.isFinishing());
        Bundle extras = first.getIntent().getExtras();
        // Reopening with the same extras shows the cached result in a SingleEvaluationResultDialog
        // instead of playing the game again.
        EvaluationActivity again = (EvaluationActivity) app.open(new Intent(app.current, EvaluationActivity.class).putExtras(extras));
        Dialog result = app.awaitDialog(SingleEvaluationResultDialog.class);
        app.lastResult = System.currentTimeMillis();
        assertEquals("66", text(result, R.id.gameScore));
        app.run(600);
        result.findViewById(R.id.btNext).performClick();
        // The server is out when the last game ends: the submission fails and both results stay cached.
        app.server.stop();
        app.playEvaluation(again, "90,10");
        app.awaitDialog(MessageDialog.class);
        // The server is restarted on its old port, read from its host URI, so that the app's base
        // address still reaches it.
        app.server.start(Uri.parse(app.server.host()).getPort());
        app.open(new Intent(app.current, EvaluationActivity.class).putExtras(extras));
        // After the failed submit both results are still cached, so a third opening shows the two
        // results in game order without playing, and then submits them together.
        for (String score : new String[]{"66", "90"}) {
            result = app.awaitDialog(SingleEvaluationResultDialog.class);
            assertEquals(score, text(result, R.id.gameScore));
            app.run(600);
            result.findViewById(R.id.btNext).performClick();
        }
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        assertEquals("3:14:0:104:-1:-1:4:66,30;3:12:0:102:-1:-1:4:90,10", app.server.received.get("/course/evalFinish").getString("answers"));
    }

    /** Plays the plan evaluation (two games) opened as the plan's end opens it, to its simple report. */
    private SimpleEvaluationReportActivity planReport(String... results) throws Exception {
        // Evaluate id 2 is the two-game plan evaluation that the other plan tests use.
        return planReport(2, results);
    }

    private SimpleEvaluationReportActivity planReport(int evaluateId, String... results) throws Exception {
        enter();
        new EvaluationDialog(app.current, true).setNoviceEva(false).setEvaluateId(evaluateId).setPlanId(7).show();
        app.run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStart).performClick();
        app.playEvaluation(app.waitFor(EvaluationActivity.class, 5000), results);
        SimpleEvaluationReportActivity report = app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        // The report screen asks for /evaluation/simpleReport itself; the helper waits for that
        // request so that callers see a filled report.
        for (int i = 0; i < 100 && app.server.received.get("/evaluation/simpleReport") == null; i++) {
            app.run(20);
        }
        app.run(500);
        return report;
    }

    @Test
    public void simpleReportShowsTheCertificatesThenTheScoresAndGoesHome() throws Exception {
        SimpleEvaluationReportActivity report = planReport("80,30", "65,20");
        ViewPager pager = report.findViewById(R.id.vpReport);
        // Two certificate pages, each with a dot in the page indicator, come first, and the score
        // panel stays hidden until they are closed.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) report.findViewById(R.id.ll_point_group)).getChildCount());
        assertEquals(View.GONE, report.findViewById(R.id.rlResultContent).getVisibility());
        // The score matches the integer mean of the first numbers: (80+65)/2 = 72.5, shown as 72.
        assertEquals("72", ((TextView) report.findViewById(R.id.tvComplexScore)).getText().toString());
        LinearLayout scores = report.findViewById(R.id.llScore);
        assertEquals(2, scores.getChildCount());
        assertEquals("自控力", ((TextView) scores.getChildAt(1).findViewById(R.id.tvAbility)).getText().toString());
        assertEquals("65", ((TextView) scores.getChildAt(1).findViewById(R.id.tvScore)).getText().toString());
        app.run(600);
        // Closing the certificates shows the score panel after a delay, hence the 1000 ms idle
        // before it is checked.
        report.findViewById(R.id.ivCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, report.findViewById(R.id.rlResultContent).getVisibility());
        app.run(600);
        report.findViewById(R.id.ivCancelTwo).performClick();
        assertEquals(HomeActivityTwo.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportWithoutCertificatesShowsTheScoresAtOnce() throws Exception {
        // The field is static, so its value carries over between reports in one JVM; setting it
        // true here checks that a report earning no certificate still shows no dots and shows the
        // scores at once.
        SimpleEvaluationReportPresenter.hasCertificate = true; // left by an earlier report
        SimpleEvaluationReportActivity report = planReport("40,30", "55,20");
        assertEquals(0, ((LinearLayout) report.findViewById(R.id.ll_point_group)).getChildCount());
        assertEquals(View.VISIBLE, report.findViewById(R.id.rlResultContent).getVisibility());
        // Matches (40+55)/2 = 47.5, shown as 47.
        assertEquals("47", ((TextView) report.findViewById(R.id.tvComplexScore)).getText().toString());
    }

    /** The full report of the plan evaluation just played; nothing in the app starts it, so it is opened here. */
    private EvaluationReportActivity fullReport() throws Exception {
        return fullReport(2, "80,30", "65,20");
    }

    private EvaluationReportActivity fullReport(int evaluateId, String... results) throws Exception {
        planReport(evaluateId, results);
        // Opened with no extras; the report requests /evaluation/report on its own, and the helper
        // waits for that request and then idles 1500 ms for the page to settle.
        EvaluationReportActivity report = (EvaluationReportActivity) app.open(new Intent(app.current, EvaluationReportActivity.class));
        for (int i = 0; i < 100 && app.server.received.get("/evaluation/report") == null; i++) {
            app.run(20);
        }
        app.run(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return report;
    }

    /** Taps the attention icon of the ability page; the next screen starts 600 ms into the reveal. */
    private Intent tapAttention(EvaluationReportActivity report) throws Exception {
        report.findViewById(R.id.abAttention).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return shadowOf(report).getNextStartedActivity();
    }

    @Test
    public void fullReportShowsTheAbilitiesAndTheBrainPotential() throws Exception {
        EvaluationReportActivity report = fullReport();
        assertEquals(2, ((ViewPager) report.findViewById(R.id.vpReport)).getAdapter().getCount());
        // Abilities with a score come first: attention (80) then self-control (65).
        assertEquals("注意力", ((TextView) report.findViewById(R.id.tvAttention)).getText().toString());
        assertEquals("自控力", ((TextView) report.findViewById(R.id.tvControl)).getText().toString());
        // Level, best ability and time spent come from the report for the scores 80 and 65.
        assertEquals("良好", ((TextView) report.findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("注意力", ((TextView) report.findViewById(R.id.tvGreatAbility)).getText().toString());
        assertEquals("0分钟", ((TextView) report.findViewById(R.id.costTime)).getText().toString());
        Intent next = tapAttention(report);
        assertEquals(AttentionReportActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the ability in the singAbility extra; for attention its id is 2.
        assertEquals(2, ((AblityReport) next.getSerializableExtra("singAbility")).getId());
        // Back on the full report goes to HomeActivityTwo and closes the report.
        report.findViewById(R.id.btBack).performClick();
        assertEquals(HomeActivityTwo.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void attentionReportShowsTheHistoryTheCertificateAndTheChildrenByCycle() throws Exception {
        AttentionReportActivity attention = (AttentionReportActivity) app.open(tapAttention(fullReport()));
        for (int i = 0; i < 100 && app.server.received.get("/evaluation/lastReport") == null; i++) {
            app.run(20);
        }
        app.run(500);
        // The history is first requested with cycle 1, and choosing the year button asks again
        // with cycle 4.
        assertEquals(1, app.server.received.get("/evaluation/lastReport").getIntValue("cycle"));
        LineChart chart = attention.findViewById(R.id.chartAbility);
        // The history's one evaluation after the chart's own zero start point.
        assertEquals(2, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount());
        assertEquals(80f, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryForIndex(1).getY(), 0f);
        assertEquals("注意力", ((TextView) attention.findViewById(R.id.rpAbilityName)).getText().toString());
        assertEquals("小明", ((TextView) attention.findViewById(R.id.cerUserName)).getText().toString());
        // A certificate has been earned, so the score's place offers to show it instead of a
        // number.
        assertEquals("点击查看", ((TextView) attention.findViewById(R.id.tvAbilityScore)).getText().toString());
        // Child abilities are shown as name and score together in one text.
        assertEquals("注意广度88", ((TextView) attention.findViewById(R.id.childCenterName)).getText().toString());
        assertEquals("注意分配72", ((TextView) attention.findViewById(R.id.childLeftName)).getText().toString());
        attention.findViewById(R.id.rbYear).performClick();
        app.run(500);
        assertEquals(4, app.server.received.get("/evaluation/lastReport").getIntValue("cycle"));
    }

    @Test
    public void anAbilityWithoutHistoryShowsNoChart() throws Exception {
        planReport("80,30", "65,20");
        final EvaluationReport[] report = new EvaluationReport[1];
        // The report is fetched directly, using the evaluationId kept in preferences (-1 if none),
        // so that an ability with no history can be taken from it; if no answer comes, report[0]
        // stays null and the get below throws.
        new EvaluationRequest(app.current).getEvalutionReport(AZYApp.getInstance().getSessionToken(), -1,
                AZYApp.getInstance().getCurrentUser().getId(), new SharedPrefsHelper(app.current).getInt("evaluationId", -1),
                new AsyncRequestCallback<EvaluationReportJson>() {
                    @Override
                    public void onSuccess(EvaluationReportJson json) {
                        report[0] = json.getResult();
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                    }
                });
        for (int i = 0; i < 100 && report[0] == null; i++) {
            app.run(20);
        }
        // Index 3 of the report's ability list is the thinking ability, which this plan evaluation
        // does not score.
        AblityReport think = report[0].getAbilityReportList().get(3);
        assertEquals("思维力", think.getName());
        // As the plan statistics' ability card opens it.
        AttentionReportActivity attention = (AttentionReportActivity) app.open(
                new Intent(app.current, AttentionReportActivity.class).putExtra("singAbility", think));
        app.run(1000);
        LineChart chart = attention.findViewById(R.id.chartAbility);
        // With no history the chart gets no data at all, not even its start point, and the child
        // score shows the not-evaluated text.
        assertNull(chart.getData());
        assertEquals("未测评", ((TextView) attention.findViewById(R.id.childCenterScore)).getText().toString());
    }

    @Test
    public void thinkingReportShowsItsExtraAndStretchesAChildOpen() throws Exception {
        // Evaluate id 3 scores memory and thinking, 70 and 85 here, so thinking lands in the
        // second slot and its tap opens ThinkReportActivity.
        EvaluationReportActivity report = fullReport(3, "85,30", "70,20");
        // Scored abilities in report order: memory (70) in the first slot, thinking (85) in the second.
        assertEquals("思维力", ((TextView) report.findViewById(R.id.tvControl)).getText().toString());
        report.findViewById(R.id.abControl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ThinkReportActivity think = (ThinkReportActivity) app.open(shadowOf(report).getNextStartedActivity());
        app.run(300);
        assertEquals("思维力", ((TextView) think.findViewById(R.id.rpAbilityName)).getText().toString());
        // A level 2 certificate: the score's place offers it.
        assertEquals("点击查看", ((TextView) think.findViewById(R.id.tvAbilityScore)).getText().toString());
        LineChart chart = think.findViewById(R.id.chartAbility);
        assertEquals(85f, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryForIndex(1).getY(), 0f);
        assertEquals("分析能力", ((TextView) think.findViewById(R.id.childAbName1)).getText().toString());
        assertEquals("94", ((TextView) think.findViewById(R.id.childAbNum1)).getText().toString());
        // Tapping the second child ability opens its panel and closes the first; the animation
        // needs the idle before the visibilities are checked.
        think.findViewById(R.id.abilityChild2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        app.run(300);
        assertEquals(View.VISIBLE, think.findViewById(R.id.rl2Child2).getVisibility());
        assertEquals(View.GONE, think.findViewById(R.id.rl2Child1).getVisibility());
        // Memory, in the first slot, opens the ability report as attention does.
        report.findViewById(R.id.abAttention).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent memory = shadowOf(report).getNextStartedActivity();
        assertEquals(AttentionReportActivity.class.getName(), memory.getComponent().getClassName());
        assertEquals(1, ((AblityReport) memory.getSerializableExtra("singAbility")).getId());
    }

    /** Chooses the maths term as term selection sends it. */
    private void selectTerm(int tableId) throws Exception {
        // Uses the personal screen as context, so openEvaluation must have run first; the
        // callbacks ignore the answer and the helper just lets it arrive.
        new TrainingRequest(personal).selectLessonTable(tableId, new AsyncRequestCallback<LessonTableSimpleJson>() {
            @Override
            public void onSuccess(LessonTableSimpleJson json) {
            }

            @Override
            public void onError(Integer code, String msg) {
            }
        });
        app.run(300);
    }

    /** The personal centre opened on its maths tab: another tab and back loads it again. */
    private void reloadMathTab() throws Exception {
        personal.findViewById(R.id.rb_person_center_chinese).performClick();
        app.run(500);
        // Removing the old record first makes the wait below stop on a fresh /course/userTableList
        // and not on the one recorded earlier.
        app.server.received.remove("/course/userTableList");
        personal.findViewById(R.id.rb_person_center_math).performClick();
        // Allows up to 150 tries, more than the other waits, for the tab switch to reload.
        for (int i = 0; i < 150 && app.server.received.get("/course/userTableList") == null; i++) {
            app.run(20);
        }
        app.run(500);
    }

    @Test
    public void courseResultsShowTheFinishedEvaluationsAndTheTermPopupSwitches() throws Exception {
        // the evaluation lesson of the first maths term
        EvaluationActivity activity = openEvaluation("courseTrain", 31);
        app.playEvaluation(activity, "90,30", "70,10");
        app.waitFor(SimpleEvaluationReportActivity.class, 5000);
        for (int i = 0; i < 100 && app.server.received.get("/evaluation/simpleReport") == null; i++) {
            app.run(20);
        }
        // The user chose the second maths term only (as term selection sends it): the results offer that term alone.
        selectTerm(202);
        reloadMathTab();
        assertEquals("一年级下学期", ((TextView) personal.findViewById(R.id.tv_fg_course_term_name)).getText().toString());
        // Then the first term too, whose evaluation lesson was played: the box opens on it.
        selectTerm(201);
        reloadMathTab();
        // Once term 201 is chosen too, the box opens on it, and the course center is asked for
        // course 2.
        assertEquals(2, app.server.received.get("/course/courseCenter").getIntValue("courseId"));
        assertEquals("一年级上学期", ((TextView) personal.findViewById(R.id.tv_fg_course_term_name)).getText().toString());
        PieChart pie = personal.findViewById(R.id.pc_course_result_progress);
        // The pie gets one value, and the single course score of 80 matches the mean of the two
        // results' first numbers, (90+70)/2.
        assertEquals(1, pie.getData().getDataSet().getValues().size());
        assertEquals("记忆力", ((TextView) personal.findViewById(R.id.tv_ability_1_top)).getText().toString());
        assertEquals("70", ((TextView) personal.findViewById(R.id.tv_ability_1_bottom)).getText().toString());
        assertEquals("思维力", ((TextView) personal.findViewById(R.id.tv_ability_2_top)).getText().toString());
        LinearLayout scores = personal.findViewById(R.id.ll_course_result_score);
        assertEquals(1, scores.getChildCount());
        assertEquals("80", ((TextView) scores.getChildAt(0).findViewById(R.id.tv_course_result_score_score)).getText().toString());
        app.run(600);
        personal.findViewById(R.id.ll_fg_course_term).performClick();
        app.run(300);
        // The term list is the content of the latest popup window, taken from the application's
        // shadow because it is not part of the activity's views.
        ListView terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_of_select_term);
        assertEquals(2, terms.getAdapter().getCount());
        // Choosing index 1 switches to the second term, which has no finished evaluation, so the
        // score list empties.
        shadowOf(terms).performItemClick(1);
        app.run(300);
        assertEquals("一年级下学期", ((TextView) personal.findViewById(R.id.tv_fg_course_term_name)).getText().toString());
        assertEquals(0, scores.getChildCount());
    }

    @Test
    public void similarityShowsBothHeadsFillsTheRingShowsThePercentAndHandsOn() throws Exception {
        enter();
        FamilyMember myself = new FamilyMember();
        FamilyMember other = new FamilyMember();
        // Left 3 and right 5 are shown as "3/5", and the similarity of 76 is what the result text
        // counts up to, "76%".
        other.setLeft(3);
        other.setRight(5);
        other.setSimilarity(76);
        final boolean[] handedOn = new boolean[1];
        // As the family group shows it for each member.
        CalculateSimilarityDialog dialog = new CalculateSimilarityDialog(app.current, myself, other);
        // Only the finish listener records anything; the test checks that it fires once the dialog
        // closes.
        dialog.setListeners(new CalculateSimilarityDialog.OnCloseListener() {
            @Override
            public void onClose() {
            }
        }, new CalculateSimilarityDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                handedOn[0] = true;
            }
        });
        dialog.show();
        assertEquals("3/5", text(dialog, R.id.tv_calculate_similarity_common));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.riv_calculate_similarity_other_head).getVisibility());
        // After 1700 ms the heads are hidden and the progress ring is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_calculate_similarity_head).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rpb_calculate_similarity_progress).getVisibility());
        // The percent counts up over time, so it is polled in 100 ms idles, up to 30 times (three
        // seconds).
        for (int i = 0; i < 30 && !"76%".equals(text(dialog, R.id.tv_calculate_similarity_result)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("76%", text(dialog, R.id.tv_calculate_similarity_result));
        // A further 2500 ms lets the dialog close itself and call the finish listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(dialog.isShowing());
        assertTrue(handedOn[0]);
    }
}
