/*
 * Entry screen offering login or sign-up, backed by a SplashPresenter that is started and
 * initialised in onCreate and that calls back through HomeView. startActivity2 opens the activity
 * it is given and then finishes this screen. The login button also finishes this screen, while
 * sign-up leaves it on the back stack. Pressing back twice within two seconds stops the music and
 * the timer and exits the app.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.AppManager;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.account.LoginActivity;
import com.fentera.maxrian.vp.activity.account.RegisterAndFindPswActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.SplashPresenter;
import com.fentera.maxrian.vp.view.HomeView;
import com.fentera.maxrian.widget.dialog.MessageDialog;

public class WhetherActivity extends BaseActivity implements HomeView {

    @BindView(R.id.rbPreBeta)
    RadioButton rbPreBeta;
    @BindView(R.id.rbAlpha)
    RadioButton rbAlpha;
    @BindView(R.id.rbBeta)
    RadioButton rbBeta;
    @BindView(R.id.hostControl)
    RadioGroup hostControl;
    @BindView(R.id.tvLogin)
    Button tvLogin;
    @BindView(R.id.tvSignUp)
    Button tvSignUp;

    private long lastBackPressTime = 0;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "账号游客登录";
        setContentView(R.layout.activity_whether);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ((SplashPresenter) presenter).start();
        ((SplashPresenter) presenter).init();
    }

    public SplashPresenter newPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void startActivity2(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick(R.id.tvLogin)
    public void onTvLoginClick(View view) {
        // Taps that FastClickChecker reports as too quick are ignored.
        if (FastClickChecker.isFastClick()) return;
        Intent intent = new Intent(this, LoginActivity.class);
        // Login opens without a transition animation, with an empty phone extra, and this screen
        // is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putString("phone", "");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tvSignUp)
    public void onTvSignUpClick(View view) {
        if (FastClickChecker.isFastClick()) return;
        Intent intent = new Intent(this, RegisterAndFindPswActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", "");
        // Sign-up is opened with an empty phone and type "register"; this screen stays open
        // underneath.
        bundle.putString("type", "register");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the last recorded one, only shows
        // the toast and records the time. For example, presses at 0 and 1500 ms exit, while
        // presses at 0 and 2500 ms show the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AZYApp.getInstance().getMusicManager().stop();
            AZYApp.getInstance().stopTimer();
            AppManager.getInstance().exitApp(this);
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
