package com.fentera.maxrian;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.widget.dialog.AboutParentControlDialog;
import com.fentera.maxrian.widget.dialog.EvaluationGameDialog;
import com.fentera.maxrian.widget.dialog.SingleEvaluationResultDialog;
import com.fentera.maxrian.service.AndroidForJs;
import com.fentera.maxrian.service.SharedPrefsHelper;
import android.view.View;
import org.xwalk.core.XWalkView;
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
import static org.junit.Assert.assertTrue;

/** Evaluations: the dialog, the evaluation screen and its games, the submit routes and the reports. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A stored account logs in and enters as its member (/user/entry), as the member screen does it. */
    private void enter() throws Exception {
        app.startLoggedIn("13800138000", "123456");
        app.current.findViewById(R.id.tvBegin).performClick();
        for (int i = 0; i < 100 && app.server.received.get("/user/entry") == null; i++) {
            app.run(20);
        }
        app.run(500);
    }

    private Dialog awaitDialog(Class<? extends Dialog> cls) throws Exception {
        for (int i = 0; i < 150; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (cls.isInstance(d) && d.isShowing()) {
                return d;
            }
            // The looper's clock moves only when told: let delayed tasks (the first game's dialog) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            app.run(20);
        }
        throw new AssertionError("no " + cls.getSimpleName() + "; on " + app.describe());
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void noviceEvaluationShowsItsItemsAndStartsTheEvaluation() throws Exception {
        enter();
        // As home does it for a novice with a full profile.
        new EvaluationDialog(app.current, true).setDismissOnExit(true).setNenVisible(true).show();
        app.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新手测评", text(dialog, R.id.dialog_title));
        LinearLayout rows = dialog.findViewById(R.id.abilityContain);
        assertEquals(3, rows.getChildCount());
        TextView name = rows.getChildAt(1).findViewById(R.id.tvName);
        assertEquals("记忆力", name.getText().toString());
        name.performClick();
        Dialog about = awaitDialog(AboutParentControlDialog.class);
        assertEquals("识记、保持和再现所学内容的能力", text(about, R.id.contentDesc));
        about.dismiss();
        app.run(600);
        dialog.findViewById(R.id.btnStart).performClick();
        app.waitFor(EvaluationActivity.class, 5000);
        awaitDialog(EvaluationGameDialog.class);
    }

    /** Opens the novice evaluation from the dialog, as home does, and waits for its first game's dialog. */
    private EvaluationActivity openNoviceEvaluation() throws Exception {
        enter();
        new EvaluationDialog(app.current, true).setDismissOnExit(true).setNenVisible(true).show();
        app.run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStart).performClick();
        return app.waitFor(EvaluationActivity.class, 5000);
    }

    /** Starts the game whose dialog is up; its page reports the result through the JS interface. */
    private Dialog play(EvaluationActivity activity, String result) throws Exception {
        Dialog gameDialog = awaitDialog(EvaluationGameDialog.class);
        app.run(600);
        gameDialog.findViewById(R.id.btnStart).performClick();
        app.run(300);
        XWalkView page = activity.findViewById(R.id.xvGame);
        ((AndroidForJs) page.getJavascriptInterface("InteractiveResult")).setParam(result);
        return awaitDialog(SingleEvaluationResultDialog.class);
    }

    @Test
    public void aGameFinishedThroughTheJsInterfaceShowsItsResultAndNextOpensTheNextGame() throws Exception {
        EvaluationActivity activity = openNoviceEvaluation();
        Dialog gameDialog = awaitDialog(EvaluationGameDialog.class);
        assertEquals("舒尔特方格", text(gameDialog, R.id.tvGameName));
        assertEquals("注意力", text(gameDialog, R.id.tvAbilityName));
        assertEquals("按顺序找出方格中的数字", text(gameDialog, R.id.tvAbilityDesc));
        Dialog result = play(activity, "86,40");
        assertEquals("86", text(result, R.id.gameScore));
        LinearLayout games = result.findViewById(R.id.game_contain);
        assertEquals(3, games.getChildCount());
        assertEquals(View.VISIBLE, games.getChildAt(0).findViewById(R.id.hasEvaluate).getVisibility());
        assertEquals(View.INVISIBLE, games.getChildAt(1).findViewById(R.id.hasEvaluate).getVisibility());
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        String key = "@" + prefs.getUserId() + "101@";
        assertEquals(key, prefs.getString("evaluation_result_key", ""));
        assertEquals("86,40", prefs.getString(key, ""));
        result.findViewById(R.id.btNext).performClick();
        assertEquals("记忆翻牌", text(awaitDialog(EvaluationGameDialog.class), R.id.tvGameName));
    }
}
