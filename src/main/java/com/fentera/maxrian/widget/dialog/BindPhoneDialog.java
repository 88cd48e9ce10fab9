/*
 * Lets the current user bind a phone number to their account, check whether that number is already
 * registered, and then sign in again with it. Typing 11 or more characters in the phone field
 * shows the code row and starts a registration check. Tapping the get-code text checks the number,
 * requests an SMS code and starts a 60-second countdown. Typing the fourth code digit asks for a
 * password if the number is unregistered. Submitting validates the input, sends the bind request,
 * clears the local account data and opens LoginActivity. The static phoneExistState and the fields
 * phoneNumber and smsKey carry state between these asynchronous steps.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.VerityPhoneResultJson;
import com.fentera.maxrian.api.json.system.VertifyResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.api.request.SystemRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.account.VerityPhone;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.vp.activity.account.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneDialog extends Dialog {

    /**
     * Host context; it inflates the layout, builds every request helper and starts LoginActivity,
     * so it must be able to start activities.
     */
    private Context context;
    /**
     * Static, so a result stored by one dialog is seen by later instances. This class writes it
     * from the registration check and sets it back to -1 whenever the phone number changes.
     */
    private static int phoneExistState = -1;// 用户手机是否存在，-1：未检测，0：不存在，1：存在
    /**
     * Set only by startVerify, once the number passes PhoneUtils.isValidPhone. bindIfValid rejects
     * any number that differs from it, so the user must request a code for the exact number they
     * submit.
     */
    private String phoneNumber;
    private String password;// 如果手机没注册，设置密码
    /**
     * Filled from the SMS-code response and sent with the bind request; it stays null until a code
     * request has succeeded.
     */
    private String smsKey;
    private RelativeLayout registerLayout, verifyLayout;
    private EditText phoneEdit, verifyCodeEdit, passwordEdit;
    private TextView getCodeText, errorTips;
    private Button submitButton;
    /**
     * 是否显示返回按钮
     */
    private boolean showBack = true;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 关闭对话框的按钮
     */
    private ImageView dismissView;

    private final int codeLength = 6;
    private final int codeMaxLength = 6;
    private final long countdownMillis = 60000;// 获取验证码多长时间后重新获取
    /**
     * With a one-second interval onTick fires about once a second, so the button shows each whole
     * second left.
     */
    private final long countdownInterval = 1000;
    /**
     * Non-null once a countdown has started; onStop cancels it and sets it back to null. onFinish
     * does not clear it.
     */
    private CountDownTimer countdownTimer;

    /**
     * 验证码输入框的监听器，输入到第4位时检测手机是否注册
     */
    private TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs when an edit covers index 3, i.e. the fourth character is typed or pasted,
            // e.g. the "4" in "1234". Once the password field is visible this block stops
            // running.
            if (start <= 3 && start + count > 3 && passwordEdit.getVisibility() == View.GONE) {
                // The check is asynchronous. If it comes back 0 while four or more digits are
                // entered, the callback shows the password field.
                if (phoneExistState == -1) {
                    checkPhoneRegistered(phoneNumber);
                } else if (phoneExistState == 0) {
                    //如果手机没注册
                    showError("该手机没注册，请设置密码");
                    passwordEdit.setVisibility(View.VISIBLE);
                }
                // The submit button becomes clickable and yellow as soon as four digits exist,
                // whatever the registration result is; bindIfValid still requires six digits.
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.selector_yellow_solid_corner);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Window animations are set here, before the dialog is shown, so that opening the dialog
     * already uses them.
     */
    public BindPhoneDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
    }

    /**
     * showBack is only read in onCreate, so the close icon's visibility is fixed at the first
     * show.
     */
    public BindPhoneDialog(Context context, boolean showBack) {
        this(context, R.style.TransparentDialog2);
        this.showBack = showBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Inflated with no parent; AutoUtils.auto then scales the view before it becomes the
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_band_account, null);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        setContentView(view);
        titleText = (TextView) findViewById(R.id.dialog_title);
        dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        registerLayout = (RelativeLayout) findViewById(R.id.arrlyRegister);
        phoneEdit = (EditText) findViewById(R.id.edPhone);
        verifyLayout = (RelativeLayout) findViewById(R.id.arrlyVertiy);
        verifyCodeEdit = (EditText) findViewById(R.id.edVertify);
        getCodeText = (TextView) findViewById(R.id.tvVertify);
        passwordEdit = (EditText) findViewById(R.id.edPassword);
        errorTips = (TextView) findViewById(R.id.tvErrorTips);
        if (showBack) {
            dismissView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title layout does not
            // shift.
            dismissView.setVisibility(View.INVISIBLE);
        }
        submitButton = (Button) findViewById(R.id.btnStart);
        submitButton.setOnClickListener(clickListener);
        dismissView.setOnClickListener(clickListener);
        getCodeText.setOnClickListener(clickListener);
        setupInputs();
    }

    /**
     * Cancelling the timer alone is not enough, because tick messages may already be queued;
     * removing them stops a late "秒后重发" text from replacing the reset label. The button is then
     * clickable again. Nothing happens if no countdown was ever started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownHandler.removeCallbacksAndMessages(null);
            setCodeButton("重新获取", 2);
        }
    }

    /**
     * 初始化输入框
     */
    private void setupInputs() {
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);
        // The code field takes digits only, so its length counts typed digits for both the
        // fourth-digit check and the six-digit check.
        verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Reads the trimmed phone text at tap time, so stray spaces do not fail the phone check.
     */
    public void sendVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        startVerify(phone);
    }

    /**
     * 设置出错时的提示，内容为空的时候不显示
     *
     * @param msg 错误消息
     */
    public void showError(String msg) {
        errorTips.setText(msg);
    }

    /**
     * The countdown runs whether or not this request succeeds; a failure only puts the server
     * message in the error tip.
     */
    private void requestSmsCode(String phone) {
        SystemRequest systemRequest = new SystemRequest(context);
        systemRequest.getVerificationCode(phone, 3, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                storeSmsKey((VertifyResultJson) o);
            }

            private void storeSmsKey(VertifyResultJson res) {
                smsKey = res.getResult().getSmsKey();
            }

            @Override
            public void onError(Integer code, String msg) {
                showError(msg);
            }
        });
    }

    /**
     * 改变验证码发送按钮的状态
     *
     * @param text  按钮文本
     * @param state 按钮可点击状态,1和2为可点,其它为不可点
     */
    public void setCodeButton(String text, int state) {
        getCodeText.setText(text);
        if (state == 2 || state == 1) {
            getCodeText.setClickable(true);
        } else {
            getCodeText.setClickable(false);
        }
    }

    /**
     * 开始验证发送验证码
     *
     * @param phone 输入的手机号
     */
    private void startVerify(String phone) {
        // A valid number clears the tip, is remembered for the submit check, gets a code request
        // and starts a countdown; an invalid one shows a tip and shakes the phone row.
        if (PhoneUtils.isValidPhone(phone)) {
            showError("");
            phoneNumber = phone;
            requestSmsCode(phoneNumber);

            countdownTimer = new CountDownTimer(countdownMillis, countdownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Message msg = new Message();
                    // Remaining time is cut down to whole seconds: 45300 ms gives arg1 45, shown
                    // as "45秒后重发".
                    msg.arg1 = (int) (millisUntilFinished / 1000);
                    countdownHandler.sendMessage(msg);
                }

                @Override
                public void onFinish() {
                    setCodeButton("重新获取", 2);
                }
            };
            countdownTimer.start();
        } else {
            showError("请输入有效的手机号码");
            shakePhoneLayout();
        }
    }

    /**
     * 倒计时的Handler
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setCodeButton(msg.arg1 + "秒后重发", 0);
        }
    };

    /**
     * 验证失败时摇晃对话框的手机号布局
     */
    public void shakePhoneLayout() {
        // Only the phone row shakes, so the user sees which input failed.
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        registerLayout.startAnimation(shake);
    }

    /**
     * 手机号码TextWatcher,输入满11位时显示验证码布局并检测手机是否注册
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit resets the cached result and hides the password field, so a check made
            // for an earlier number never applies to the new one.
            phoneExistState = -1;
            passwordEdit.setVisibility(View.GONE);
            // 打开验证码布局
            if (s.length() >= 11) {
                verifyLayout.setVisibility(View.VISIBLE);
                // The check runs on every edit while the length is 11 or more, so editing a
                // full-length number sends a new request each time.
                checkPhoneRegistered(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 通过id区分点击的控件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart:
                    submitBind();
                    break;
                case R.id.tvVertify:
                    sendVerifyCode();
                    break;
                case R.id.dialog_dismiss:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Sends the number, the stored token and the user id as text. On success the result goes into
     * phoneExistState; on error the message is shown and the phone row shakes.
     */
    private void checkPhoneRegistered(String account) {
        AccountRequest accountRequest = new AccountRequest(context);

        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(context);
        UserStore userStore = new UserStore(context);
        User user = userStore.getCurrentUser();
        accountRequest.verityPhone(account, sharedPrefs.getToken(), "" + user.getId(), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                storePhoneExist((VerityPhoneResultJson) o);
            }

            private void storePhoneExist(VerityPhoneResultJson res) {
                VerityPhone v = res.getResult();
                phoneExistState = v.getExist();
                // This repeats the watcher's check, so the password field appears whether the
                // check or the fourth digit comes first. Example: if the user has typed "1234"
                // before the result 0 arrives, the field is shown here.
                if (phoneExistState == 0 && verifyCodeEdit.length() >= 4
                        && passwordEdit.getVisibility() == View.GONE) {
                    showError("该手机没注册，请设置密码");
                    passwordEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                showError(msg);
                shakePhoneLayout();
            }
        });
    }

    /**
     * The password field is read only when the number is known to be unregistered; in every other
     * state an empty password is sent.
     */
    public void submitBind() {
        String phone = phoneEdit.getText().toString().trim();
        String smsCode = verifyCodeEdit.getText().toString().trim();
        String password = "";
        if (phoneExistState == 0) {
            password = passwordEdit.getText().toString().trim();
        }
        bindIfValid(phone, smsCode, password);
    }

    /**
     * Checks run in this order and stop at the first failure, each with a toast: length 11, same
     * as the number the code was requested for, then a six-digit code. For example, "13800000000"
     * with the code "12345" passes the first two checks and fails the third.
     */
    public void bindIfValid(String phone, String smsCode, String password) {
        if (phone.length() != 11) {
            com.sdsmdg.tastytoast.TastyToast.makeText(context, "请输入11位手机号码", 0, 3);
        } else if (!phone.equals(phoneNumber)) {//当前手机是否与验证手机一致
            com.sdsmdg.tastytoast.TastyToast.makeText(context, "当前手机号码与验证手机号码不匹配", 0, 3);
        } else if (smsCode.length() != codeLength) {
            com.sdsmdg.tastytoast.TastyToast.makeText(context, "请输入" + codeLength + "位验证码", 0, 3);
        } else {
            this.password = password;
            bindAccount(phone, smsCode, password);
        }
    }

    /**
     * The user id goes into the map as its own type, while checkPhoneRegistered sends it as a
     * string; smsKey is null if no code response has arrived.
     */
    private void bindAccount(final String phone, final String smsCode, final String password) {
        AccountRequest accountRequest = new AccountRequest(context);
        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(context);
        UserStore userStore = new UserStore(context);
        User user = userStore.getCurrentUser();
        Map<String, Object> map = new HashMap<>();
        map.put("token", sharedPrefs.getToken());
        map.put("account", phone);
        map.put("userId", user.getId());
        map.put("smsKey", smsKey);
        map.put("smsCode", smsCode);
        map.put("password", password);
        accountRequest.bindAccount(map, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                onBindSuccess((BaseJson) o);
            }

            private void onBindSuccess(BaseJson res) {
                AccountDao accountDao = new AccountDao(context);
                UserDao userDao = new UserDao(context);
                SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
                // Local account data, user data and the stored "id" are cleared before the login
                // hand-off, so LoginActivity starts without the previous user cached.
                accountDao.clearAccount();
                userDao.clearAll();
                sharePreferencesService.putInt("id", 0);
                goLoginWithAccount(phone, password);
            }

            @Override
            public void onError(Integer code, String msg) {
                showError(msg);
                shakePhoneLayout();
            }
        });
    }

    //帐号密码自动登录
    private void goLoginWithAccount(String userName, String passWord) {
        // Bind time is recorded before the intent is sent. The password extra is empty when the
        // number was already registered.
        AZYApp.getInstance().getStatisticsCache().addBindPhoneTime(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putString("phone", userName);
        bundle.putString("password", passWord);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Dismissed after startActivity, so the login screen is already requested when the dialog
        // closes.
        dismiss();
    }
}
