/*
 * Runs the member login screen. On creation it loads the layout, starts the ball animation and
 * asks the LoginPresenter to init and load the user name. It also shows a renewal notice when the
 * stored account's membership ends within seven days. Two one-shot preference flags,
 * BindingAccountDialo and VIP_PUSH, are read and cleared in onCreate and again in onResume; each
 * can send the presenter into loginAndRoute with 1 or 2, depending on whether the account has a
 * password. The parent-control icon fetches the user entry from the server and opens
 * PersonalTwoActivity with it, and onResume keeps the shown name in step with the stored user id.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserEntryResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.AppManager;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.StringUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.LoginPresenter;
import com.fentera.maxrian.vp.view.ActivityView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.NameEditDialog;
import com.fentera.maxrian.widget.dialog.VisitorRegisterDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

/**
 * 成员登录
 */
public class MemberActivity extends BaseActivity implements ActivityView {
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint instead of exiting.
     */
    private long lastBackPressTime = 0;

    /**
     * The casts of presenter to LoginPresenter in this class assume it holds the object built by
     * newPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return this.newPresenter();
    }

    @BindView(R.id.ball_one)
    ImageView ball_one;
    @BindView(R.id.ball_two)
    ImageView ball_two;

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        this.showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        this.dismissLoadingDialog();
    }

    @BindView(R.id.parentControl)
    ImageView parentControl;
    @BindView(R.id.father)
    ImageView father;
    @BindView(R.id.tvVipEndTime)
    TextView tvVipEndTime;
    @BindView(R.id.tvMemberName)
    Button tvMemberName;
    @BindView(R.id.tvBegin)
    Button tvBegin;

    @BindView(R.id.catch_switch)
    Button btCatchSwitch;

    @BindView(R.id.tv_member_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.pageName = "成员登录";
        // The layout is set before super.onCreate, and bound views such as tvVersion and ball_one
        // are used later in this method.
        setContentView(R.layout.activity_member);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        String version = "V2.0.3";
        if ("Alpha".equals("Beta") || "Pre".equals("Beta")) {
            version += " " + "Beta";
        }
        tvVersion.setText(version);
        ((LoginPresenter) presenter).init();
        ((LoginPresenter) presenter).loadUserName();
        // One animation instance drives both balls, so they move in step.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_ball_translate);
        ball_one.startAnimation(animation);
        ball_two.startAnimation(animation);
        final AccountDao accountDao = new AccountDao(this);
        final Account account = accountDao.getAccount();
        // With no stored account, the notice view keeps whatever visibility the layout gives it.
        if (null != account) {
            //付费到期时间小于7天，则展示文字。
            if (((account.getLevel() == 0 && account.getVipExpireFlag() == 1) || account.getLevel() == 1)) {
                if (account.getVipExpireTime() > 0 && DateUtils.isWithinDays(account.getVipExpireTime(), 7)) {
                    long now = System.currentTimeMillis();
                    // Remaining time in days as a fraction: the milliseconds left divided by
                    // 86,400,000. For example, 2.5 days left gives 2.5, which Math.ceil rounds up
                    // to 3, so the text says 3 days; a part day such as 0.2 shows as 1.
                    float temp = (float) (account.getVipExpireTime() - now) / (24 * 3600 * 1000);
                    // An expiry time already passed gives zero or less, and the notice is hidden.
                    if (temp > 0) {
                        tvVipEndTime.setVisibility(View.VISIBLE);
                        tvVipEndTime.setText("您的会员还有" + (Double.valueOf(Math.ceil(temp)).intValue()) + "天过期，请及时续费");
                    } else {
                        tvVipEndTime.setVisibility(View.GONE);
                    }
                } else {
                    tvVipEndTime.setVisibility(View.GONE);
                }
            } else {
                tvVipEndTime.setVisibility(View.GONE);
            }
        }
        //给家长控制图标加点击事件
        parentControl.setVisibility(View.VISIBLE);
        // Repeat taps caught by FastClickChecker do nothing. No stored account, or an account with
        // an empty password, gets the visitor registration dialog instead of the server request.
        parentControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    // The click time is recorded before the password check, so it is set on both
                    // branches.
                    AZYApp.getInstance().getStatisticsCache().addParentCtrlTime(System.currentTimeMillis());
                    if (accountDao.getAccount() != null && !TextUtils.isEmpty(accountDao.getAccount().getPassword())) {
                        MemberActivity.this.requestParentControl();
                    } else {
                        new VisitorRegisterDialog(MemberActivity.this).show();
                    }
                }
            }
        });
        // Each flag is cleared as soon as it is read, even when no account is stored, so it fires
        // at most once. onResume, which runs right after onCreate, then finds it false. Here
        // BindingAccountDialo is checked before VIP_PUSH, and only one of the two is handled per
        // pass.
        SharedPrefsHelper prefs = new SharedPrefsHelper(this);
        if (prefs.getBoolean("BindingAccountDialo", false)) {
            prefs.putBoolean("BindingAccountDialo", false);
            if (accountDao.getAccount() != null) {
                // Route 1 is taken only for an account without a password, and only this route
                // shows the loading dialog first; route 2 below needs a stored password.
                if (StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                    this.showDefaultLoading();
                    ((LoginPresenter) presenter).loginAndRoute(1);
                }
            }
        }
         else if(prefs.getBoolean("VIP_PUSH", false)) {
            prefs.putBoolean("VIP_PUSH", false);
            if (accountDao.getAccount() != null) {
                if (!StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                    ((LoginPresenter) presenter).loginAndRoute(2);
                }
            }
        }
    }

    /**
     * Sends the stored user id, the account id (-1 if none stored) and the account key (empty if
     * none) to controlUserEntry. The loading dialog shown here is dismissed in both the success
     * and the error callback.
     */
    private void requestParentControl() {
        final SharedPrefsHelper prefs = new SharedPrefsHelper(this);
        AccountRequest accountRequest = new AccountRequest(this);
        this.showDefaultLoading();
        accountRequest.controlUserEntry(prefs.getUserId(), prefs.getInt("accountId", -1), prefs.getString("accountKey", ""), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object json) {
                handleUserEntryResult((UserEntryResultJson) json);
            }

            public void handleUserEntryResult(UserEntryResultJson obj) {
                MemberActivity.this.dismissLoadingDialog();
                // A null response or a null result shows an error toast and stays here. Otherwise
                // the result goes to PersonalTwoActivity under "userEntry", with "from" set to
                // 101.
                if (null != obj && null != obj.getResult()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userEntry", obj.getResult());
                    bundle.putInt("from", 101);
                    Intent intent = new Intent(MemberActivity.this, PersonalTwoActivity.class);
                    intent.putExtras(bundle);
                    MemberActivity.this.startActivity(intent);
                } else {
                    TastyToast.makeText(MemberActivity.this, "未请求到数据", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }

            @Override
            public void onError(Integer errCode, String errMsg) {
                MemberActivity.this.dismissLoadingDialog();
                TastyToast.makeText(MemberActivity.this, errMsg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    public LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    /**
     * Starts cls without extras and, unlike NavigationActivity, leaves this screen open.
     */
    @Override
    public void startActivity2(Class cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void startActivityWithExtras(Class cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Closes this screen instead of showing an error.
     */
    @Override
    public void showError() {
        finish();
    }

    @Override
    public void showSubtitle(String subtitle) {
        tvMemberName.setText(subtitle);
    }

    @OnClick(R.id.tvMemberName)
    public void onTvMemberNameClick(View v) {
        // FastClickChecker works on top of the debouncing listener that delivers this click.
        if (!FastClickChecker.isFastClick()) {
            final NameEditDialog nameEditDialog = new NameEditDialog(this, true, tvMemberName);
            nameEditDialog.show();
        }
    }

    @OnClick(R.id.tvBegin)
    public void beginActivity(View v) {
        if (!FastClickChecker.isFastClick()) {
            // The loading dialog is shown before enter(); this class hides it only in hideLoading.
            this.showDefaultLoading();
            ((LoginPresenter) presenter).enter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("生命周期", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("生命周期", "pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefsHelper prefs = new SharedPrefsHelper(this);
        // A positive stored id selects that user; if the database has no such user, the subtitle
        // is left unchanged. With no id stored, the first user from getAll is shown and its id is
        // saved, with novice saved as true only when its novice field is 1. No users at all gives
        // an empty name.
        if (prefs.getInt("id", 0) > 0) {
            UserDao userDao = new UserDao(this.activity);
            User u = userDao.getById(prefs.getInt("id", 0));
            if (null != u) {
                showSubtitle(u.getName());
            }
        } else {
            UserDao userDao = new UserDao(this.activity);
            List<User> list = userDao.getAll();
            if (null != list && list.size() > 0) {
                showSubtitle(list.get(0).getName());
                prefs.putInt("id", list.get(0).getId());
                prefs.putBoolean("novice", list.get(0).getNovice() == 1);
            } else {
                showSubtitle("");
            }
        }
        AccountDao accountDao = new AccountDao(this);
        // These are the same one-shot flags as in onCreate, but VIP_PUSH is checked first here.
        if (prefs.getBoolean("VIP_PUSH", false)) {
            prefs.putBoolean("VIP_PUSH", false);
            if (accountDao.getAccount() != null) {
                if (!StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                    ((LoginPresenter) presenter).loginAndRoute(2);
                }
            }
        } else if (prefs.getBoolean("BindingAccountDialo", false)) {
            prefs.putBoolean("BindingAccountDialo", false);
            if (accountDao.getAccount() != null) {
                if (StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                    this.showDefaultLoading();
                    ((LoginPresenter) presenter).loginAndRoute(1);
                }
            }
        }
        Log.e("生命周期", "resume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("生命周期", "restart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("生命周期", "start");
    }



    //监听手机返回键
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10,000 ms shows the hint and records 10,000.
        // A press at 11,500 is 1,500 later and exits, while one at 12,500 is 2,500 later and only
        // shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Before exiting, the app-wide music manager is released and the timer stopped; then
            // AppManager exits the app and the normal back handling runs.
            AZYApp.getInstance().getMusicManager().release();
            AZYApp.getInstance().stopTimer();
            AppManager.getInstance().exitApp(this);
            super.onBackPressed();
        }
    }
}
