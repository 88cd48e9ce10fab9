/*
 * Asks for a phone number and, once PhoneVerifyPresenter reports back on it, sends the user to the
 * login, set-password or registration screen. vertifyPhone passes the trimmed number to the
 * presenter's sendVerifyCode. The presenter's answer arrives in showVerifyPhone as a VerityPhone,
 * whose exist and hasPassword values choose the next screen. Every route carries the typed phone
 * and finishes this activity.
 */
package com.fentera.maxrian.vp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.VerityPhone;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.account.PhoneVerifyPresenter;
import com.fentera.maxrian.vp.view2.PhoneVerifyView;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Implements PhoneVerifyView, so the presenter's results come back through showVerifyPhone and
 * showMessage.
 */
public class PhoneVerificationActivity extends BaseActivity implements PhoneVerifyView {

    @BindView(R.id.verificationName)
    TextView verificationName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.btVerification)
    Button btVerification;
    @BindView(R.id.tvErrorTips)
    TextView tvErrorTips;

    @Override
    public BasePresenter createPresenter() {
        // The casts to PhoneVerifyPresenter in this class depend on this factory's return type.
        return createPhoneVerifyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "手机验证登录";
        // The layout is set before super.onCreate, so the views exist before base-class setup
        // runs.
        setContentView(R.layout.activity_phone_verify);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ((PhoneVerifyPresenter) presenter).onCreate();
    }


    @OnClick(R.id.btVerification)
    public void vertifyPhone() {
        // 验证手机号的代码

        if (CommonUtils.isNotEmpty(edPhone.getText().toString().trim())) {
            ((PhoneVerifyPresenter) presenter).sendVerifyCode(edPhone.getText().toString().trim());
        } else {
            // Only an empty trimmed field is refused here. Any non-empty text, whatever its
            // length, goes to the presenter.
            TastyToast.makeText(this, "请输入正确的手机号码", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }


    }

    /**
     * Creates a new presenter on each call and keeps no reference to it.
     */
    public PhoneVerifyPresenter createPhoneVerifyPresenter() {
        return new PhoneVerifyPresenter();
    }

    @Override
    public void showVerifyPhone(VerityPhone verityPhone) {
        // Only an exist value of exactly 1 takes the existing-account branches. Any other value,
        // such as 0, opens registration with type "register".
        if (verityPhone.getExist() == 1) {
            //账号是否已注册
            if (verityPhone.getHasPassword() == 1) {
                // An existing account with hasPassword equal to 1 goes to LoginActivity with only
                // the phone extra.
                Intent intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", edPhone.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, RegisterAndFindPswActivity.class);
                //跳到设置密码页面
                Bundle bundle = new Bundle();
                bundle.putString("phone", edPhone.getText().toString().trim());
                bundle.putString("type", "find");
                // xiuGai together with noPassword makes RegisterAndFindPswActivity show the
                // set-password title. It also makes that screen's back button return here.
                bundle.putBoolean("xiuGai", true);
                bundle.putBoolean("noPassword", true);

                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

        } else {
            Intent intent = new Intent(this, RegisterAndFindPswActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone", edPhone.getText().toString().trim());
            bundle.putString("type", "register");

            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages appear inline in tvErrorTips, while the empty-phone check above uses
        // a toast instead.
        tvErrorTips.setText(message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startActivity2(Class cls) {
        // Opens cls with no extras, then finishes through showError.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        showError();
    }

    @Override
    public void showError() {
        // Only finishes the activity.
        finish();
    }


    /**
     * Leads to WhetherActivity and closes this screen.
     */
    public void onBack(android.view.View view) {
        startActivity2(WhetherActivity.class);
    }


}
