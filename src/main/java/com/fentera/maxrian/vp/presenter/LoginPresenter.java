/*
 * Logs the stored user in against the server and keeps the result locally. loadUserName shows a
 * stored user's name as the subtitle and writes that user's id to the "id" preference. enter and
 * loginAndRoute send the same userEntry request, built from stored ids and keys. On success each
 * one syncs push messages, saves the user and token through saveLogin and starts the app timer.
 * enter then picks the profile or home screen, while loginAndRoute shows a bind dialog or the
 * purchase page by type. Every callback returns at once if the view is null, so nothing is saved
 * then.
 */
package com.fentera.maxrian.vp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserEntryResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.account.UserEntry;
import com.fentera.maxrian.service.LocalPushSync;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.view.ActivityView;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class LoginPresenter extends BasePresenter<ActivityView> {

    public void init() {
    }

    /**
     * Looks up the user in order: current user, then first user, then the user matching the stored
     * user id.
     */
    public void loadUserName() {
        Context context = (Context) view;
        final SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
        UserStore userService = new UserStore(context);
        User user = userService.getCurrentUser();
        if (user == null) {
            user = userService.getFirstUser();
        }
        // A user with an empty name falls through to the stored-id lookup, as a missing user does.
        if (user != null && CommonUtils.isNotEmpty(user.getName())) {
            view.showSubtitle(user.getName());
            sharePreferencesService.putInt("id", user.getId());
        } else {
            // If no user matches the stored id, nothing is shown or written. Otherwise the
            // subtitle shows the app-wide current user's name, not storedUser's.
            User storedUser = userService.getUserById(sharePreferencesService.getUserId());
            if (storedUser == null) {
                return;
            }
            sharePreferencesService.putInt("id", storedUser.getId());
            view.showSubtitle(AZYApp.getInstance().getCurrentUser().getName());
        }
    }

    public void enter() {
        Context context = (Context) view;
        final SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        long pretime = System.currentTimeMillis();
        AccountRequest accountRequest = new AccountRequest(context);
        Log.e("feishi", System.currentTimeMillis() - pretime + "");
        // Missing preferences are sent as defaults: -1 for accountId and "" for accountKey and
        // clientId.
        accountRequest.userEntry("", sharedPrefsHelper.getUserId(), sharedPrefsHelper.getInt("accountId", -1), sharedPrefsHelper.getString("accountKey", ""), sharedPrefsHelper.getString("clientId", ""), new AsyncRequestCallback<UserEntryResultJson>() {
            @Override
            public void onSuccess(UserEntryResultJson obj) {
                // All later steps use the view as a Context, so a cleared view stops the callback
                // before anything is saved or started.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                UserEntry userEntry = obj.getResult();
                // A missing result or user counts as a failed login: only a toast is shown and no
                // token is saved.
                if (userEntry == null || userEntry.getUser() == null) {
                    TastyToast.makeText(context, context.getString(R.string.str_login_by_member_fail), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    return;
                }
                // 同步消息设置
                new LocalPushSync(context).syncPushMsgs(sharedPrefsHelper.getUserId(), userEntry.getLocalPushMsg());
                // 保存Token到缓存中
                saveLogin(userEntry.getUser(), userEntry.getToken());
                // The timer starts only after the user and token have been stored.
                AZYApp.getInstance().startTimer();

                // A first-login flag of 1 opens PersonalTwoActivity with "from" set to 100.
                // Otherwise home opens, and the static needsRefresh flag is set first when a
                // HomeActivityTwo is already running.
                if (userEntry.getEvalUserFirstLogin() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 100);
                    view.startActivityWithExtras(PersonalTwoActivity.class, bundle);
                } else {
                    if (CommonUtils.isActivityRunning(HomeActivityTwo.class)) {
                        HomeActivityTwo.needsRefresh = true;
                    }
                    view.startActivity2(HomeActivityTwo.class);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(msg);
            }
        });
    }

    /**
     * Same login as enter, but the next step depends on type: 1 shows the phone-binding dialog, 2
     * opens PurchaseActivity, and any other value only stores the login.
     */
    public void loginAndRoute(final int type) {
        Context context = (Context) view;
        final SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        AccountRequest accountRequest = new AccountRequest(context);
        accountRequest.userEntry("", sharedPrefsHelper.getUserId(), sharedPrefsHelper.getInt("accountId", -1), sharedPrefsHelper.getString("accountKey", ""), sharedPrefsHelper.getString("clientId", ""), new AsyncRequestCallback<UserEntryResultJson>() {
            @Override
            public void onSuccess(UserEntryResultJson obj) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                UserEntry userEntry = obj.getResult();
                if (userEntry == null || userEntry.getUser() == null) {
                    TastyToast.makeText(context, context.getString(R.string.str_login_by_member_fail), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    return;
                }
                // 同步消息设置
                new LocalPushSync(context).syncPushMsgs(sharedPrefsHelper.getUserId(), userEntry.getLocalPushMsg());
                // 保存Token到缓存中
                saveLogin(userEntry.getUser(), userEntry.getToken());
                AZYApp.getInstance().startTimer();

                if (type == 1) {
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, true);
                    bindPhoneDialog.show();
                } else if (type == 2) {
                    // 跳转到商品页
                    view.startActivity2(PurchaseActivity.class);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(msg);
            }
        });
    }

    /**
     * Stores the user in UserStore and the app singleton, then writes the token and the user id
     * under "token" and "id". It casts the view, so callers must check that the view is not null
     * first.
     */
    private void saveLogin(User user, String token) {
        Context context = (Context) view;
        UserStore userService = new UserStore(context);
        userService.saveUser(user);
        AZYApp.getInstance().setUser(user);
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
        sharePreferencesService.putString("token", token);
        sharePreferencesService.putInt("id", user.getId());
    }

}
