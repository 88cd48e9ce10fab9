/*
 * Hosts a web-based evaluation game in a Crosswalk view and acts as the view side of
 * EvaluationPracticePresenter. onCreate prepares the presenter and hands it the intent extras; the
 * presenter then calls back into showGamePage, navigateWithExtras, openSimpleReport or
 * showChallengeResult. Results from the screens it opens come back through onActivityResult, which
 * either asks the presenter to submit everything or passes RESULT_OK up and finishes. Back
 * navigation depends on the presenter's comeFrom value: "courseTrain" and "ringChallenge" return
 * to the caller, and anything else goes through skipToHome.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.ring.RingChallengeResult;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.evaluation.EvaluationPracticePresenter;
import com.fentera.maxrian.vp.view.pet.RingResultView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.RingChallengeFinishDialog;
import com.fentera.maxrian.widget.view.MyXwalkview;
import com.sdsmdg.tastytoast.TastyToast;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class EvaluationActivity extends BaseActivity implements RingResultView {
    @BindView(R.id.xvGame)
    MyXwalkview xvGame;

    private SharedPrefsHelper sessionManager;
    /**
     * Set by showGamePage and cleared by the first load that finishes after it, so the loading
     * dialog is hidden once per requested page.
     */
    private boolean loadPending = false;

    /**
     * Static, so it is shared by every instance and readable without one. onCreate sets it true
     * when the current user's novice flag equals 1, and onDestroy resets it to false.
     */
    public static boolean isNovice = false;
    private long startTime = 0;


    public void onBack(View view) {
        if ("courseTrain".equals(((EvaluationPracticePresenter) presenter).getComeFrom())
                || "ringChallenge".equals(((EvaluationPracticePresenter) presenter).getComeFrom())) {
            onBackPressed();
        } else {
            ((EvaluationPracticePresenter) presenter).skipToHome();
        }
    }

    public EvaluationPracticePresenter newPresenter() {
        return new EvaluationPracticePresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageName, bgMusicEnabled and the layout are set before super.onCreate, and presenter is
        // used only after super returns. initData runs before readArguments receives the extras.
        pageName = "测评";
        bgMusicEnabled = false;
        setContentView(R.layout.activity_evaluation);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        sessionManager = new SharedPrefsHelper(this);
        ((EvaluationPracticePresenter) presenter).initData();
        isNovice = AZYApp.getInstance().getCurrentUser().getNovice()
                == 1;
        ((EvaluationPracticePresenter) presenter).readArguments(getIntent().getExtras());

        xvGame.setResourceClient(new XWalkResourceClient(xvGame) {
            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
            }

            // Returning true keeps the view from loading any URL that contains both "report.html"
            // and "AAAsetParam"; all other URLs get the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                if (url.contains("report.html") && url.contains("AAAsetParam")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // Clearing the history after every load means the view keeps no list of earlier
                // pages to go back to.
                xvGame.getNavigationHistory().clear();
                // Only loads started by showGamePage hide the loading dialog, and each one does
                // so only once.
                if (loadPending) {
                    hideLoading();
                    loadPending = false;
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class activity) {
        startActivity(new Intent(this, activity));
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    /**
     * On the first run the drawing cache is turned on; otherwise it is turned off and the cache is
     * cleared before loading. The presenter's bridge object is registered under the name
     * "InteractiveResult", which is the name page scripts use to reach it.
     */
    @Override
    public void showGamePage(String url) {
        showLoading();
        loadPending = true;
        if (xvGame != null) {
            if (UiConstants.isFirstRun) {
                xvGame.setDrawingCacheEnabled(true);
            } else {
                xvGame.setDrawingCacheEnabled(false);
                xvGame.clearCache(true);
            }
            xvGame.load(url, null);
            xvGame.addJavascriptInterface(((EvaluationPracticePresenter) presenter).createJsBridge(), "InteractiveResult");
            ViewConfiguration.get(this).getScaledTouchSlop();
        }
    }

    @Override
    public void navigateWithExtras(Class activity, Bundle extras) {
        Intent intent = new Intent(EvaluationActivity.this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Request code 2001 marks this launch, and onActivityResult answers it by calling
        // submitAll whatever the result code.
        startActivityForResult(intent, 2001);
    }

    @Override
    public void openSimpleReport() {
        Intent intent = new Intent(activity, SimpleEvaluationReportActivity.class);
        intent.putExtra("comeFrom", ((EvaluationPracticePresenter) presenter).getComeFrom());
        intent.putExtra("evaluationId", ((EvaluationPracticePresenter) presenter).getEvaluationId());
        // Request code 1 marks the report screen. Only a RESULT_OK reply that carries data makes
        // this activity report RESULT_OK and close.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showChallengeResult(RingChallengeResult result) {
        if (result != null) {
            final RingChallengeFinishDialog rcfDialog =
                    new RingChallengeFinishDialog(activity, Integer.valueOf(((EvaluationPracticePresenter) presenter).getTargetUserId()));
            rcfDialog.setChallengeResult(result);
            rcfDialog.show();
        } else {
            TastyToast.makeText(activity, "未获取到数据", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (xvGame != null) {
            xvGame.pauseTimers();
            xvGame.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xvGame != null) {
            xvGame.resumeTimers();
            xvGame.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xvGame != null) {
            xvGame.onDestroy();
            xvGame = null;
        }

        // UiConstants.debugMode and isNovice are static, so they are reset here to stop them
        // carrying over to the next screen.
        UiConstants.debugMode = false;
        isNovice = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {
            ((EvaluationPracticePresenter) presenter).submitAll();
        }

        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                showError();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For the two return-to-caller sources, the result is set to RESULT_OK before finishing,
        // so the caller sees success even after a back press.
        if ("courseTrain".equals(((EvaluationPracticePresenter) presenter).getComeFrom())
                || "ringChallenge".equals(((EvaluationPracticePresenter) presenter).getComeFrom())) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            showError();
            super.onBackPressed();
        } else {
            ((EvaluationPracticePresenter) presenter).skipToHome();
        }
    }
}
