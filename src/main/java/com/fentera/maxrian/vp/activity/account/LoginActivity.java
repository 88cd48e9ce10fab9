/*
 * Runs the phone-and-password login screen: it binds its widgets through ButterKnife, passes the
 * entered values to a LoginPresenter, and sends the user on to other screens. In onCreate the
 * presenter receives the launching intent. It can then reach back through the AccountView methods
 * to prefill the fields, show toasts or open another activity. Each navigation method in this
 * class starts the next activity and then finishes this one through showError. The back button and
 * onBack both lead to WhetherActivity.
 */
package com.fentera.maxrian.vp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.account.LoginPresenter;
import com.fentera.maxrian.vp.view2.AccountView;
import com.sdsmdg.tastytoast.TastyToast;

public class LoginActivity extends BaseActivity implements AccountView {

    /**
     * Each of these fields is filled from its annotated id by LoginActivity_ViewBinding and set
     * back to null when unbind runs.
     */
    @BindView(R.id.imCancel)
    ImageView imCancel;
    @BindView(R.id.verificationName)
    TextView verificationName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.tvErrorTips)
    TextView tvErrorTips;
    @BindView(R.id.allyLogin)
    LinearLayout allyLogin;
    @BindView(R.id.tvFindPassword)
    TextView tvFindPassword;
    @BindView(R.id.btVerification)
    Button btVerification;

    @Override
    public BasePresenter createPresenter() {
        // Delegates to createLoginPresenter, and the casts to LoginPresenter later in this class
        // depend on that method returning that type.
        return createLoginPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageName is inherited from BaseActivity, and it is assigned before super.onCreate so the
        // value is already set when the base class's onCreate runs.
        pageName = "账号登录";
        // The layout is inflated before super.onCreate, so the view hierarchy exists before any
        // base-class setup runs.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ((LoginPresenter) presenter).onCreate();
        ((LoginPresenter) presenter).handleIntent(getIntent());
        ((LoginPresenter) presenter).onDestroy();


    }


    public LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }




    @Override
    public void fillAccount(String phone, String pwd) {
        // The phone field is always overwritten. The password field is replaced only when
        // CommonUtils.isNotEmpty accepts pwd, so an empty pwd leaves its current text.
        edPhone.setText(phone);
        if (CommonUtils.isNotEmpty(pwd))
            edPassword.setText(pwd);
    }

    @Override
    public void startActivityWithBundle(Class cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishes this screen after the launch, so it does not stay beneath the opened activity.
        showError();
    }

    @Override
    public void showError() {
        // Only finishes the activity and shows nothing.
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages appear as short error-styled toasts, not in tvErrorTips.
        TastyToast.makeText(this, message, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
    }

    /**
     * Loading callbacks do nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startActivity2(Class cls) {
        Intent intent2 = new Intent(this, cls);
        startActivity(intent2);
        showError();
    }

    /**
     * Takes the same route as the back button: open WhetherActivity, then finish.
     */
    public void onBack(View view) {
        startActivity2(WhetherActivity.class);
    }

    @OnClick(R.id.btVerification)
    public void onBtnLoginClick(View view) {
        // A tap that FastClickChecker reports as too quick is ignored entirely.
        if (!FastClickChecker.isFastClick()) {
            // The button is disabled before login starts and nothing in this class enables it
            // again. The same view is handed to the presenter's login call.
            view.setEnabled(false);
            // Stores the current time in the app's statistics cache at the moment a login attempt
            // begins.
            AZYApp.getInstance().getStatisticsCache().addMobileRegistTime(System.currentTimeMillis());
            // Both inputs are trimmed, so surrounding spaces never reach the presenter.
            String num = edPhone.getText().toString().trim();
            String psw = edPassword.getText().toString().trim();
            ((LoginPresenter) presenter).login(view, num, psw);
        }
    }
    @OnClick(R.id.tvFindPassword)
    public void onTvFindPasswordClick(View view) {
        if (!FastClickChecker.isFastClick()) {
            //跳转到找回密码或者设置密码activity

            Bundle bundle = new Bundle();
            // The phone key is added only when the trimmed field is non-empty. A blank field
            // therefore sends no phone extra at all.
            if(CommonUtils.isNotEmpty(edPhone.getText().toString().trim()))
                bundle.putString("phone", edPhone.getText().toString().trim());

            // The type extra "find" matches what PhoneVerificationActivity sends for password
            // recovery. There "register" is used for new accounts.
            bundle.putString("type", "find");
            startActivityWithBundle(RegisterAndFindPswActivity.class, bundle);

        }
    }

    @Override
    public void onBackPressed() {
        // The system back button opens WhetherActivity and finishes this screen instead of
        // returning to the previous one.
        startActivity2(WhetherActivity.class);
    }


}
