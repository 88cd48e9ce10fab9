/*
 * Serves one screen for two flows, registration and password reset, chosen by the type extra in
 * handleIntent. sendSmsCode requests an SMS code for the current mode and starts a sixty-second
 * resend countdown. The smsKey from that reply must arrive before register or resetPassword, which
 * send it with the typed code. Registration replaces the stored account and users; both flows end
 * by opening LoginActivity with the phone and password as extras, so the login form is prefilled.
 */
package com.fentera.maxrian.vp.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.RegisterResultJson;
import com.fentera.maxrian.api.json.system.VertifyResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.api.request.SystemRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.RegisterResult;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.vp.activity.account.LoginActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view2.PasswordView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class RegisterPresenter extends BasePresenter<PasswordView> {

    // Registration mode or Password reset mode flag
    private static boolean isRegisterMode;

    /**
     * Set only in the code-request success callback; it stays null until that reply arrives.
     */
    private String smsKey;
    /**
     * Holds the number the last code was requested for; onRegisterSuccess puts this value, not the
     * number passed to register, into the login extras.
     */
    private String phone;

    public boolean isRegisterMode() {
        return  isRegisterMode;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * smsCodeLength is public so the view can read it.
     */
    public final int smsCodeLength = 6;
    private final int passwordLength = 6;

    /**
     * Each tick reports the whole seconds left by integer division; for example, 42500 ms becomes
     * 42.
     */
    private final long countdownMillis = 60000;
    private final long tickMillis = 1000;

    /**
     * Ticks are posted to this Handler to update the countdown text, and it skips the update once
     * the view is gone.
     */
    private Handler resendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                view.showCountdown(msg.arg1 + "\u79d2\u540e\u91cd\u53d1", 0);
            }
        }
    };

    private CountDownTimer timer;

    public void onCreate() {

    }

    /**
     * Cancels the countdown so that onTick and onFinish stop after the screen is destroyed.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Any non-empty type other than register selects reset mode. The flag is static, so a missing
     * or empty type keeps whatever mode was last set.
     */
    public void handleIntent(Intent intent) {

        Bundle data = intent.getExtras();
        if (data != null) {
            String type = data.getString("type");
            if (CommonUtils.isNotEmpty(type)) {
                // 判断账号密码注册类型
                if (type.equals("register")) {
                    isRegisterMode = true;
                    view.showMode(data.getString("type"));
                } else {
                    isRegisterMode = false;
                    view.showMode(data.getString("type"));
                }
            }
            if (CommonUtils.isNotEmpty(data.getString("phone")))
                view.showPhone(data.getString("phone"));
        }
    }

    public void sendSmsCode(final String phone) {
        if (!PhoneUtils.isValidPhone(phone)) {
            TastyToast.makeText((Context)view, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT, 3);
            return;
        }

        // Stored before the request so onRegisterSuccess can use it later.
        this.phone = phone;

        // Purpose 1 is sent in register mode and 2 in reset mode.
        if (isRegisterMode) {
            requestSmsCode(phone, 1);
        } else {
            requestSmsCode(phone, 2);
        }

        // Create a timer for retry
        timer = new CountDownTimer(countdownMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message message = new Message();
                message.arg1 = (int)(millisUntilFinished / 1000);
                resendHandler.sendMessage(message);
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.showCountdown("\u91cd\u65b0\u83b7\u53d6", 2);
                }
            }
        };
        timer.start();
    }

    private void requestSmsCode(final String phone, int purpose) {
        SystemRequest request = new SystemRequest((Context)view);
        request.getVerificationCode(phone, purpose, new AsyncRequestCallback<VertifyResultJson>() {
            @Override
            public void onSuccess(VertifyResultJson resultJson) {
                // This key is what register and resetPassword later send with the typed code.
                smsKey = resultJson.getResult().getSmsKey();
            }

            @Override
            public void onError(Integer code, String error) {
                if (view != null) {
                    // Request errors appear in a dialog, not a toast.
                    new MessageDialog((Context)view).setMessage(error).show();
                }
            }
        });
    }

    /**
     * Sends the smsKey from the last code request with the typed code; the result reaches
     * onRegisterSuccess only while the view exists.
     */
    public void register(final String phone, String smsCode, final String password) {
        AccountRequest request = new AccountRequest((Context)view);
        request.register(phone, password, smsKey, smsCode, new AsyncRequestCallback<RegisterResultJson>() {
            @Override
            public void onSuccess(RegisterResultJson resultJson) {
                if (view != null) {
                    onRegisterSuccess(resultJson, password);
                }
            }

            @Override
            public void onError(Integer code, String error) {
                if (view != null) {
                    new MessageDialog((Context)view).setMessage(error).show();
                }
            }
        });
    }

    /**
     * Stores the result first, then opens the login screen with the number from sendSmsCode and
     * the new password, which LoginPresenter.handleIntent uses to fill the form.
     */
    private void onRegisterSuccess(RegisterResultJson resultJson, String password) {
        saveRegisterResult(resultJson);

        Bundle data = new Bundle();
        data.putString("phone", phone);
        data.putString("password", password);
        view.navigateWithExtras(LoginActivity.class, data);
    }

    /**
     * Uses the same replace-all storage as login: it clears the account and users, writes those
     * from the reply, then saves accountKey and accountId to preferences.
     */
    private void saveRegisterResult(RegisterResultJson resultJson) {
        RegisterResult result = resultJson.getResult();

        // Save account to database
        AccountDao accountDao = new AccountDao((Context)view);
        accountDao.clearAccount();
        accountDao.save(result.getAccount());

        // Save users to database
        UserDao userDao = new UserDao((Context)view);
        userDao.clearAll();
        for (User user : resultJson.getResult().getUsers()) {
            userDao.saveAndRefresh(user);
        }

        // Save accountKey to shared preferences
        SharedPrefsHelper spHelper = new SharedPrefsHelper((Context)view);
        spHelper.putString("accountKey", resultJson.getResult().getAccountKey());
        spHelper.putInt("accountId", resultJson.getResult().getAccount().getId());
    }

    /**
     * Unlike register, nothing is stored on success; the reply body is not read, and the phone
     * passed here goes into the login extras.
     */
    public void resetPassword(final String phone, String smsCode, final String password) {
        SystemRequest request = new SystemRequest((Context)view);
        request.modifyPassword(phone, smsKey, smsCode, password, new AsyncRequestCallback<BaseJson<String>>() {
            @Override
            public void onSuccess(BaseJson<String> resultJson) {
                if (view == null) {
                    return;
                }
                Bundle data = new Bundle();
                data.putString("phone", phone);
                data.putString("password", password);
                view.navigateWithExtras(LoginActivity.class, data);
            }

            @Override
            public void onError(Integer code, String error) {
                if (view != null) {
                    view.showMessage(error);
                }
            }
        });
    }

}
