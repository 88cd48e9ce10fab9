/*
 * Signs the device in, either as a visitor by device id or with the stored phone account and saved
 * password, then caches the returned account and users and routes to the next screen. Both flows
 * take the same path: show the server result, then on success wipe and refill AccountDao and
 * UserDao and write the account key, account id, current user id and novice flag into shared
 * preferences. Navigation is held back until about three seconds have passed since the request
 * started, through a one-shot Timer. It then goes to MemberActivity when the account reports
 * members, and otherwise to navigateNext. On a request error both flows open WhetherActivity and
 * wipe any stored phone login; the attached view is cast to Context or Activity throughout.
 */
package com.fentera.maxrian.vp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.RegisterResultJson;
import com.fentera.maxrian.api.json.account.TouristResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.RegisterResult;
import com.fentera.maxrian.model.account.Tourist;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.NavigationActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.view.SimpleView;
import com.fentera.maxrian.widget.dialog.MessageDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AccountPresenter extends BasePresenter<SimpleView> {


    /**
     * Account and users from the last visitor response; assigned and read only inside the visitor
     * callback.
     */
    private Tourist tourist;
    /**
     * Minimum time from request start to navigation. Example: a response after 1200 ms schedules
     * navigation 1800 ms later, while one after 3500 ms navigates at once.
     */
    private final long splashDuration = 3000l; // How many milliseconds should start activity be displayed for


    /**
     * Calls showLoading on the view directly, so a view must be attached when this is invoked.
     */
    public void visitorLogin() {
        view.showLoading();
        PhoneUtils phoneUtils = new PhoneUtils((Context) view);
        AccountRequest accountRequest = new AccountRequest((Context) view);
        // Taken before the request so that network time counts toward the splash minimum.
        final long startTime = System.currentTimeMillis();
        accountRequest.visitorRequst(phoneUtils.getDeviceId(), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleTouristResult((TouristResultJson) o);
            }

            public void handleTouristResult(TouristResultJson obj) {
                // When no view is attached by the time the response arrives, nothing is saved and
                // no navigation happens.
                if (view != null) {
                    view.hideLoading();
                    Context context = (Context) view;
                    tourist = obj.getResult();
                    // At least one user is required; a null result or an empty user list shows a
                    // dialog whose OK button opens WhetherActivity.
                    if (tourist != null && tourist.getUsers() != null && tourist.getUsers().size() > 0) {
                        AccountDao accountDao = new AccountDao(context);
                        // Clearing before saving leaves only this response's account stored; the
                        // user table is emptied and refilled the same way.
                        accountDao.clearAccount();
                        accountDao.save(tourist.getAccount());
                        UserDao userDao = new UserDao(context);
                        userDao.clearAll();
                        for (User user : tourist.getUsers()) {
                            userDao.saveAndRefresh(user);
                        }
                        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
                        sharePreferencesService.putString("accountKey", tourist.getAccountKey());
                        sharePreferencesService.putInt("accountId", tourist.getAccount().getId());
                        // The first user in the response becomes the current user id, and the
                        // novice flag is true only when its getNovice() is 1.
                        sharePreferencesService.putInt("id", tourist.getUsers().get(0).getId());
                        sharePreferencesService.putBoolean("novice", tourist.getUsers().get(0).getNovice() == 1);
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration < splashDuration) {
                            // Example: duration 800 ms gives a 2200 ms delay; the member count is
                            // passed along so the timer task can pick MemberActivity or
                            // navigateNext.
                            scheduleNavigation(3000l - duration, tourist.getAccount().getMembers());
                        } else {
                            // Same branch as in the timer task, run immediately because the splash
                            // minimum has already passed.
                            if (tourist.getAccount().getMembers() > 0) {
                                view.startActivity2(MemberActivity.class);
                            } else {
                                navigateNext();
                            }
                        }
                    } else {
                        new MessageDialog((Context) view).setMessage("账号无成员!").setOkListener
                                (new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        view.startActivity2(WhetherActivity.class);
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.startActivity2(WhetherActivity.class);
                    // Runs after starting WhetherActivity; it only clears anything when a phone
                    // login was stored.
                    clearLocalLogin();
                }
            }
        });
    }

    /**
     * Wipes the stored account, users, password, token and user id only when a saved password
     * exists or the stored account has a non-empty phone; a state with neither is left untouched.
     * The password and token are reset to empty strings and the id to 0.
     */
    private void clearLocalLogin() {
        AccountDao accountDao = new AccountDao((Context) view);
        UserDao userDao = new UserDao((Context) view);
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper((Context) view);
        if (CommonUtils.isNotEmpty(sharePreferencesService.getString("loginPassword", "")) ||
                (accountDao.getAccount() != null && CommonUtils.isNotEmpty(accountDao.getAccount().getPhone()))) {
            accountDao.clearAccount();
            userDao.clearAll();
            sharePreferencesService.putString("loginPassword", "");
            sharePreferencesService.putString("token", "");
            sharePreferencesService.putInt("id", 0);
        }
    }

    /**
     * Logs in with the phone of the account stored in AccountDao and the saved password, falling
     * back to a default password when none is saved. It expects an account record to exist, since
     * getPhone is called on it without a check.
     */
    public void accountLogin() {
        // Captured before the view check and the request, so network time counts toward the splash
        // minimum.
        final long startTime = System.currentTimeMillis();
        if (view != null) {
            final Context context = (Context) view;
            AccountDao accountS = new AccountDao(context);
            Account account = accountS.getAccount();
            final SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
            AccountRequest accountRequest = new AccountRequest((Context) view);
            accountRequest.login(account.getPhone(),
                    sharePreferencesService.getString("loginPassword", "654321"),
                    new AsyncRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLoginResult((RegisterResultJson) o);
                        }

                        public void handleLoginResult(RegisterResultJson obj) {
                            if (!(view == null)) {
                                // A null response or an empty user list shows the same no-members
                                // dialog as the visitor flow.
                                if ((obj == null) || (obj.getResult().getUsers() == null)
                                        || (obj.getResult().getUsers().size() == 0)) {
                                    new MessageDialog((Context) view).setMessage("账号无成员!").setOkListener
                                            (new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    view.startActivity2(WhetherActivity.class);
                                                }
                                            }).show();
                                } else {
                                    RegisterResult registerResult = obj.getResult();
                                    AccountDao accountDao = new AccountDao(context);
                                    accountDao.clearAccount();
                                    accountDao.save(registerResult.getAccount());
                                    UserDao userDao = new UserDao(context);
                                    userDao.clearAll();
                                    // Tracks whether the user id already in preferences is among
                                    // the returned users, so that a previous choice of user
                                    // survives a re-login.
                                    boolean isHasLogin = false;
                                    for (User user : obj.getResult().getUsers()) {
                                        userDao.saveAndRefresh(user);
                                        if (user.getId() ==
                                                sharePreferencesService.getUserId()) {
                                            isHasLogin = true;
                                        }
                                    }
                                    if (isHasLogin) {
                                        // The novice flag is read back from the user just saved in
                                        // UserDao; the stored user id itself is left unchanged on
                                        // this branch.
                                        sharePreferencesService.putBoolean("novice", userDao.getById(sharePreferencesService.getUserId()).getNovice() == 1);
                                        sharePreferencesService.putString("accountKey", obj.getResult().getAccountKey());
                                        sharePreferencesService.putInt("accountId", obj.getResult().getAccount().getId());
                                    } else {
                                        // Otherwise the first returned user becomes the current
                                        // user and its novice flag, account key and account id are
                                        // stored.
                                        if (registerResult.getUsers().size() > 0) {
                                            sharePreferencesService.putInt("id",
                                                    registerResult.getUsers().get(0).getId());
                                            sharePreferencesService.putBoolean("novice",
                                                    registerResult.getUsers().get(0).getNovice() == 1);
                                            sharePreferencesService.putString("accountKey",
                                                    obj.getResult().getAccountKey());
                                            sharePreferencesService.putInt("accountId",
                                                    obj.getResult().getAccount().getId());
                                        } else {
                                            view.showMessage("该账号没有成员！请联系客服");
                                        }
                                    }
                                    // Same splash timing rule as the visitor flow, measured from
                                    // the start of accountLogin.
                                    long duration = System.currentTimeMillis() - startTime;
                                    if (duration < splashDuration) {
                                        scheduleNavigation(3000l - duration, registerResult.getAccount().getMembers());
                                    } else {
                                        if (registerResult.getAccount().getMembers() > 0) {
                                            view.startActivity2(MemberActivity.class);
                                        } else {
                                            navigateNext();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Integer code, String msg) {
                            if (view != null) {
                                view.startActivity2(WhetherActivity.class);
                                clearLocalLogin();
                            }
                        }
                    });
        }
    }

    /**
     * Use a Timer to delay navigating to the next page by the given time.
     */
    private void scheduleNavigation(long time, final int num) {
        try {
            // A new Timer per call, firing once after time ms. The task runs on the Timer's own
            // thread, not the main thread. num is the account's member count: when it is above 0
            // the task opens MemberActivity, otherwise it calls navigateNext, and in both cases
            // only if a view is still attached.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the timer's thread after this single run.
                    timer.cancel();
                    if (num > 0) {
                        if (view != null) {
                            view.startActivity2(MemberActivity.class);
                        }
                    } else if (view != null) {
                        navigateNext();
                    }
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigate to proper next page.
     */
    private void navigateNext() {
        Class target = null;
        // Requires the attached view to be an Activity, since it is cast here.
        Activity context = (Activity) view;
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        // "FIRST" defaults to true, so the first call after a fresh install opens
        // NavigationActivity and stores false; every later call reaches one of the WhetherActivity
        // branches.
        if (Boolean.valueOf(prefs.getBoolean("FIRST", true))) {
            prefs.putBoolean("FIRST", false);
            target = NavigationActivity.class;
        } else if (prefs.getBoolean("novice", true)) {
            target = WhetherActivity.class;
        } else {
            target = WhetherActivity.class;
        }
        if (target == null) {
            if (view != null) {
                view.showMessage("调用出错");
            }
        } else {
            view.startActivity2(target);
        }
    }


}
