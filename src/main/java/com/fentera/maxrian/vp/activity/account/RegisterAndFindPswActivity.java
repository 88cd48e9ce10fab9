/*
 * Runs one screen for registration, password recovery, password change and first-time password
 * setting, with RegisterPresenter holding the mode and the phone it has checked. onCreate hands
 * the intent to the presenter. The PasswordView callbacks showMode, showPhone and showCountdown
 * then update the title, the phone field and the code link. The activity reads the xiuGai and
 * noPassword extras itself to pick titles and back routes. The code link asks for an SMS code, and
 * the start button checks phone and code locally before calling register or resetPassword.
 */
package com.fentera.maxrian.vp.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.account.RegisterPresenter;
import com.fentera.maxrian.vp.view2.PasswordView;
import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Handles its own clicks as a View.OnClickListener, because its ButterKnife binding attaches no
 * listeners.
 */
public class RegisterAndFindPswActivity extends BaseActivity implements View.OnClickListener, PasswordView {
    @BindView(R.id.imCancel)
    ImageView imCancel;
    @BindView(R.id.verificationName)
    TextView tvTitle;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edVertify)
    EditText edVertify;
    @BindView(R.id.divide_line)
    View divideLine;
    @BindView(R.id.tvVertify)
    TextView tvVertify;
    @BindView(R.id.arrlyVertiy)
    AutoRelativeLayout arrlyVertiy;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.tvErrorTips)
    TextView tvErrorTips;
    @BindView(R.id.arrlyFind)
    AutoLinearLayout arrlyFind;
    @BindView(R.id.btStart)
    Button btnStart;

    @BindView(R.id.tv_register_prompt)
    TextView tvRegisterPrompt;

    @Override
    public BasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    /**
     * Stays 0 unless the launching intent carries a fromActivity extra. Only the value 1 changes
     * how back behaves.
     */
    int fromActivity = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "注册或者找回或者修改";
        setContentView(R.layout.activity_reg_or_find_psw);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ((RegisterPresenter) presenter).onCreate();
        ((RegisterPresenter) presenter).handleIntent(getIntent());
        // Both clickable views share onClick, which dispatches on the view id.
        tvVertify.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        // The null check covers a missing intent, and getIntExtra's default of 0 covers a missing
        // extra.
        fromActivity = getIntent() != null ? getIntent().getIntExtra("fromActivity", 0) : 0;
    }

    public RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter();
    }

    /**
     * Lets the presenter tear down before the activity's own onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        ((RegisterPresenter) presenter).onDestroy();
        super.onDestroy();
    }


    @Override
    public void showMessage(String message) {
        // Every presenter message, and every local check failure in submitForm, appears as a short
        // error toast.
        TastyToast.makeText(RegisterAndFindPswActivity.this, message, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startActivity2(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    /**
     * Works like startActivity2 but copies the bundle into the intent. Both methods end by
     * finishing this screen through showError.
     */
    @Override
    public void navigateWithExtras(Class cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        showError();
    }

    @Override
    public void showMode(String type) {
        // Register mode is decided by the presenter's isRegisterMode, and every other branch reads
        // the intent's extras directly.
        if (((RegisterPresenter) presenter).isRegisterMode()) {
            btnStart.setText(R.string.str_register);
            tvTitle.setText(R.string.str_account_register);

            String rp = tvRegisterPrompt.getText().toString().trim();
            SpannableString ss = new SpannableString(rp);
            // Recolours characters 15 to 18 and 20 to 23 of the prompt, because end indices are
            // exclusive. Prompt text shorter than 24 characters makes setSpan throw.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRegisterPrompt.setText(ss);
            // The prompt is made visible only here. In the other modes it keeps whatever
            // visibility the layout gives it.
            tvRegisterPrompt.setVisibility(View.VISIBLE);

        } else {
            //找回或者修改密码
            if (getIntent().getExtras().getBoolean("xiuGai", false)) {
                //修改密码
                if (getIntent().getExtras().getBoolean("noPassword", false)) {
                    //设置密码
                    btnStart.setText(R.string.str_ok);
                    // The set-password case needs both xiuGai and noPassword, which is the pair
                    // PhoneVerificationActivity sends for an account without a password. Outside
                    // register mode, getExtras() must not be null for these checks.
                    tvTitle.setText(R.string.str_set_password);
                } else {
                    // xiuGai without noPassword gives the modify-password title.
                    btnStart.setText(R.string.str_modify);
                    tvTitle.setText(R.string.str_modify_password);

                }


            } else {
                // No xiuGai, as when LoginActivity opens this screen with only type "find", gives
                // the recovery title.
                btnStart.setText(R.string.str_get_back);
                tvTitle.setText(R.string.str_get_back_password);

            }

        }
    }

    @Override
    public void showPhone(String phone) {
            edPhone.setText(phone);
    }

    @Override
    public void showCountdown(String text, int code) {
        tvVertify.setText(text);
        // The code link accepts taps only while code is 1 or 2. Any other value updates the text
        // but makes the link unclickable.
        if (code == 2 || code == 1) {
            tvVertify.setClickable(true);
        } else {
            tvVertify.setClickable(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (!FastClickChecker.isFastClick()) {

            // Clicks on views other than these two ids are ignored.
            switch (v.getId()) {
                case R.id.tvVertify:
                    //获取验证码
                    String phone = edPhone.getText().toString().trim();
                    ((RegisterPresenter) presenter).sendSmsCode(phone);
                    break;
                case R.id.btStart:
                    // All three inputs are trimmed before submitForm checks them.
                    String phoneStr = edPhone.getText().toString().trim();
                    String smsCodeStr = edVertify.getText().toString().trim();
                    String passwordStr = edPassword.getText().toString().trim();

                    submitForm(phoneStr, smsCodeStr, passwordStr);
                    break;
            }
        }

    }

    public void submitForm(String phone, String smsCode, String password) {
        // The checks run in order and stop at the first failure. A 10-digit entry, for example,
        // shows the 11-digit message and nothing is sent.
        if (phone.length() != 11) {
            showMessage("请输入11位手机号码");
            return;
        }
        // The phone must equal the presenter's getPhone value, so editing the field after that
        // value is set gets the mismatch message.
        if (!phone.equals(((RegisterPresenter) presenter).getPhone())) {
            showMessage("当前手机号码与验证手机号码不匹配");
            return;
        }
        // Code length is compared with the presenter's smsCodeLength rather than a number written
        // here, while the message text names 6 digits.
        if (smsCode.length() != ((RegisterPresenter) presenter).smsCodeLength) {
            showMessage("请输入6位验证码");
            return;
        }
        // The mode decides whether the three values go to register or to resetPassword.
        if (((RegisterPresenter)presenter).isRegisterMode()) {
            ((RegisterPresenter) presenter).register(phone, smsCode, password);

        } else {
            ((RegisterPresenter) presenter).resetPassword(phone, smsCode, password);
        }


    }

    /**
     * Goes through onBackPressed, so the header's back action and the system back button share one
     * routing.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A caller that passed fromActivity 1 gets result code 2001 with no data, and this screen
        // closes without opening anything.
        if (fromActivity == 1) {

            // The result is set before finish so that it reaches the caller.
            setResult(2001, null);
            finish();
        } else {

            // Register mode only finishes, which uncovers whatever activity is below.
            if (((RegisterPresenter) presenter).isRegisterMode()) {
                //返回上一页
                showError();
            } else {
                //找回密码
                if (getIntent().getExtras().getBoolean("noPassword", false)) {
                    //返回上一个界面
                    startActivity2(PhoneVerificationActivity.class);

                } else {
                    // Recovery or modify without noPassword returns to LoginActivity with no
                    // animation, carrying the current phone so it can be prefilled there.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", edPhone.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

}
