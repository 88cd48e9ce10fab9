/*
 * Gives every MVP screen a shared lifecycle: onCreate binds views, builds the presenter through
 * the subclass's createPresenter, attaches this activity as its view, starts screen-state
 * listening and a screen-off receiver, and registers with AppManager. onDestroy undoes each of
 * these steps. Background music and the app timer follow the lifecycle: onStart starts or resumes
 * them when bgMusicEnabled is set and stops them otherwise, while a screen-off event, or the app
 * being hidden while this screen is not resumed, pauses them. One lazily created loading dialog is
 * shared by showLoadingDialog and dismissLoadingDialog.
 */
package com.fentera.maxrian.vp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.utils.AppManager;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ScreenStateHelper;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.widget.dialog.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * MVP的模式中的Activity的基类
 */

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends Activity implements ScreenStateHelper.ScreenStateListener {
    private LoadingDialog loadingDialog;
    /**
     * Set in onCreate from createPresenter. Subclasses cast it to their own presenter type, so
     * createPresenter must return that type, and the activity itself must implement the view type
     * V for attachView.
     */
    public T presenter;
    protected Activity activity;
    /**
     * 标记是否播放背景音乐
     */
    public boolean bgMusicEnabled = true;

    protected final String appTag = "fentera";
    /**
     * Reported to TCAgent on page start and end, so a subclass must assign it before calling
     * super.onCreate for onPageStart to see it.
     */
    protected String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Binds fields from the current content view, so subclasses call setContentView before
        // super.onCreate.
        ButterKnife.bind(this);
        TCAgent.onPageStart(this, pageName);
        presenter = createPresenter();
        presenter.attachView((V) this);
        /************监听屏幕的启动和熄灭************/
        screenHelper = new ScreenStateHelper(this);
        screenHelper.setScreenStateListener(this);
        screenHelper.startListening();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Screen-off is observed both through ScreenStateHelper and through this receiver, and
        // both paths pause the music and stop the timer.
        registerReceiver(screenOffReceiver, filter);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Runs on every start, including returning from another activity, so a subclass must set
        // bgMusicEnabled beforehand, for example in onCreate. A null player means nothing has
        // played yet, so the track is started; otherwise the paused one resumes.
        if (bgMusicEnabled) {
            if (AZYApp.getInstance().getMusicManager().getPlayer() == null) {
                AZYApp.getInstance().getMusicManager().play("mainMusic.mp3", true);
            } else {
                AZYApp.getInstance().getMusicManager().resume();
            }
            AZYApp.getInstance().resumeTimer();
        } else {
            AZYApp.getInstance().getMusicManager().stop();
            AZYApp.getInstance().stopTimer();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        TCAgent.onPageEnd(this, pageName);

        // Same teardown as dismissLoadingDialog, so a dialog that is still showing does not
        // outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setContext(null);
            loadingDialog = null;
            LoadingDialog.instance = null;
        }
        presenter.detachView();
        /*******取消监听屏幕**************/
        screenHelper.setScreenStateListener(null);
        screenHelper.stopListening();
        // An unregister failure is swallowed so teardown still reaches AppManager removal and
        // super.onDestroy.
        if (null != screenOffReceiver) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {

            }
        }

        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private ScreenStateHelper screenHelper;
    private long pressTime = 0;
    /**
     * 监听屏幕熄灭
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("hehhehe", "xxxxxx");
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                AZYApp.getInstance().getMusicManager().pause();
                AZYApp.getInstance().stopTimer();
            }
        }

    };


    @Override
    public void onScreenOff() {
        AZYApp.getInstance().getMusicManager().pause();
        AZYApp.getInstance().stopTimer();
    }

    @Override
    public void onAppHidden() {
        // resumed is false from onPause until the next onResume; while this screen is resumed, the
        // hide event leaves the music and timer running.
        if (!resumed) {
            AZYApp.getInstance().getMusicManager().pause();
            AZYApp.getInstance().stopTimer();
        }

    }

    public abstract T createPresenter();

    protected void showDefaultLoading() {
        showLoadingDialog("");
    }

    /**
     * The message is applied only when the dialog is created: showLoadingDialog("a") followed by
     * showLoadingDialog("b") keeps showing "a", and the second call only re-shows the dialog if it
     * was hidden.
     */
    protected void showLoadingDialog(String msg) {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Clears both this reference and LoadingDialog.instance, so the next show builds a fresh
     * dialog through LoadingDialog.create.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setContext(null);
            loadingDialog = null;
            LoadingDialog.instance = null;
        }
    }

    private boolean resumed = false;

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        resumed = false;
        if (CommonUtils.isBackground(this)) {
            Log.e("running", "后台");
        } else {
            Log.e("running", "前台");
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("hehhehe", "keyCode" + keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs the event's action value, not its key code, then lets normal dispatch continue.
        Log.e("hehhehe", "keyCode" + event.getAction());
        return super.dispatchKeyEvent(event);
    }
}
