package com.fentera.maxrian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.service.AndroidForJs;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.EvaluationGameDialog;
import com.fentera.maxrian.widget.dialog.SingleEvaluationResultDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xwalk.core.XWalkView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as a user would: starts the manifest's launcher, runs the main
 * looper while the API stand-in answers, and opens each activity that the app starts.
 */
public class AppDriver {

    public final ApiServer server;
    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppDriver() throws Exception {
        // A device decodes each placeholder mp3 (ten silent frames) as a 261 ms clip; the host knows no length unless told.
        // At its end a clip completes; a looping one goes back to its start without completing, and without the host's own
        // loop, which posts each next end twice, doubling the pending ends at every turn.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(261, 0);
            clip.events.clear();
            clip.scheduleEventAtOffset(261, (player, shadow) -> {
                shadow.doStop();
                if (player.isLooping()) {
                    shadow.setCurrentPosition(0);
                } else {
                    shadow.invokeCompletionListener();
                }
            });
            return clip;
        });
        // The stand-in listens where the app's api_host setting points.
        Uri host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        server = new ApiServer().start(host.getPort());
    }

    public void stop() {
        server.stop();
    }

    /**
     * A phone account stored on the device as after an earlier login: the app starts, logs in by
     * itself and ends on the member screen. Returns the server's account record.
     */
    public JSONObject startLoggedIn(String phone, String password) throws Exception {
        JSONObject stored = server.store.addAccount(phone, password);
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        prefs.putBoolean("FIRST", false);
        prefs.putString("loginPassword", password);
        Account account = new Account();
        account.setId(stored.getIntValue("id"));
        account.setPhone(phone);
        new AccountDao(context).save(account);
        launch();
        waitFor(MemberActivity.class, 15000);
        return stored;
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return current;
    }

    /** Runs the app until an activity of the given class is on top, opening each started activity. */
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (cls.isInstance(current)) {
                return cls.cast(current);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " within " + timeoutMs + " ms; on " + describe());
    }

    /** Runs the main looper for a while, opening each started activity. */
    public void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        } else {
            Thread.sleep(20);
        }
    }

    /** Waits for a dialog of the class to show, letting delayed tasks come due. */
    public Dialog awaitDialog(Class<? extends Dialog> cls) throws Exception {
        for (int i = 0; i < 150; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (cls.isInstance(d) && d.isShowing()) {
                return d;
            }
            // The looper's clock moves only when told: let delayed tasks (the first game's dialog) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            run(20);
        }
        throw new AssertionError("no " + cls.getSimpleName() + "; on " + describe());
    }

    /** Opens the novice evaluation from the dialog, as home does, and waits for its screen. */
    public EvaluationActivity openNoviceEvaluation() throws Exception {
        new EvaluationDialog(current, true).setDismissOnExit(true).setNenVisible(true).show();
        run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStart).performClick();
        return waitFor(EvaluationActivity.class, 5000);
    }

    /** When the last evaluation game's result showed: a result within 3 s of it counts as a repeat. */
    public long lastResult;

    /** Starts the evaluation game whose dialog is up; its page reports the result through the JS interface. */
    public Dialog playGame(EvaluationActivity evaluation, String result) throws Exception {
        Dialog gameDialog = awaitDialog(EvaluationGameDialog.class);
        run(600);
        gameDialog.findViewById(R.id.btnStart).performClick();
        run(300);
        // a game takes longer than 3 s
        run(Math.max(0, lastResult + 3100 - System.currentTimeMillis()));
        XWalkView page = evaluation.findViewById(R.id.xvGame);
        ((AndroidForJs) page.getJavascriptInterface("InteractiveResult")).setParam(result);
        Dialog resultDialog = awaitDialog(SingleEvaluationResultDialog.class);
        lastResult = System.currentTimeMillis();
        return resultDialog;
    }

    /** Plays each game of the evaluation in turn and taps next after each result. */
    public void playEvaluation(EvaluationActivity evaluation, String... results) throws Exception {
        for (String result : results) {
            Dialog resultDialog = playGame(evaluation, result);
            run(600);
            resultDialog.findViewById(R.id.btNext).performClick();
        }
    }

    /** The texts that the user sees on the current activity and the latest dialog. */
    public String describe() {
        StringBuilder sb = new StringBuilder(current == null ? "nothing" : current.getClass().getSimpleName());
        if (current != null) {
            texts(current.getWindow().getDecorView(), sb);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append(" | dialog ").append(dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
