/*
 * Drives the login screen: it checks the phone number and password, sends them to the server
 * through AccountRequest, stores the returned account and members, then picks the next screen.
 * handleIntent can prefill the form from extras, and login validates the input before calling
 * requestLogin. On success, saveAccount writes the account id and key that loadUserEntry later
 * reads back when it fetches the entry for the first stored user. When the account has no members,
 * a dialog lets the user add one, and the whole login then runs again.
 */
package com.fentera.maxrian.vp.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.RegisterResultJson;
import com.fentera.maxrian.api.json.account.UserEntryResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.RegisterResult;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.account.UserEntry;
import com.fentera.maxrian.service.LocalPushSync;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view2.AccountView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.UserInfoDialog;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * The view is cast to Context throughout, so the AccountView implementation must itself be a
 * Context, such as an activity.
 */
public class LoginPresenter extends BasePresenter<AccountView> {
    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * Prefills the form only when a phone extra exists; a missing password extra becomes the empty
     * string. RegisterPresenter sends both extras after a registration or reset.
     */
    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            String phone = data.getString("phone");
            String password = data.getString("password", "");
            if (phone != null) {
                view.fillAccount(phone, password);
            }
        }
    }

    /**
     * The button is re-enabled on every exit: each failed check below and each server reply. Only
     * the length of the phone is checked, so any 11-character string passes and a 10-digit number
     * is rejected with a toast.
     */
    public void login(final View loginButton, final String phone, String password) {
        if (phone.length() != 11) {
            TastyToast.makeText((Context) view, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT, 3);
            loginButton.setEnabled(true);
            return;
        }
        // isNotEmpty is negated, so an empty password stops here before any request is made.
        if (!CommonUtils.isNotEmpty(password)) {
            TastyToast.makeText((Context) view, "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01", Toast.LENGTH_SHORT, 3);
            loginButton.setEnabled(true);
            return;
        }
        requestLogin(loginButton, phone, password);
    }

    /**
     * The parameters are final because the callbacks capture them, and the add-member dialog
     * reuses them to call requestLogin again.
     */
    private void requestLogin(final View loginButton, final String phone, final String password) {
        final Context context = (Context)view;
        AccountRequest request = new AccountRequest(context);
        request.login(phone, password, new AsyncRequestCallback<RegisterResultJson>() {
            @Override
            public void onSuccess(RegisterResultJson resultJson) {
                // Restored before the view check, so the button comes back even if the screen has
                // gone.
                loginButton.setEnabled(true);

                if (view != null) {
                    // A reply with no result only shows a toast; nothing is stored and no screen
                    // is opened.
                    if (resultJson.getResult() == null) {
                        TastyToast.makeText((Context) view, "\u6570\u636e\u83b7\u53d6\u9519\u8bef", Toast.LENGTH_SHORT, 1);
                    } else {
                        SharedPrefsHelper spHelper = new SharedPrefsHelper((Context) view);
                        spHelper.putString("loginPassword", password);
                        // saveAccount must run before the branches below, because loadUserEntry
                        // reads the accountId and accountKey preferences that it writes.
                        saveAccount(resultJson);

                        // With one member or none, the users list decides: a named first user
                        // opens the member list, an unnamed one triggers loadUserEntry, and an
                        // empty list asks the user to add a member.
                        if (resultJson.getResult().getAccount().getMembers() > 1) {// 成员数大于1;
                            view.startActivity2(MemberActivity.class);
                        }
                        else {
                            if (resultJson.getResult() != null && resultJson.getResult().getUsers().size() != 0) {
                                if (CommonUtils.isNotEmpty(resultJson.getResult().getUsers().get(0).getName()))
                                    view.startActivity2(MemberActivity.class);
                                else
                                    loadUserEntry();
                            } else {
                                new MessageDialog((Context) view)
                                        .setMessage("\u60a8\u7684\u8d26\u53f7\u6ca1\u6709\u6210\u5458,\u8bf7\u6dfb\u52a0\u6210\u5458!")
                                        .setOkListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Once the new member is saved, onSaved repeats the
                                                // whole login with the same credentials, so the
                                                // fresh member list is fetched and the branches
                                                // above run again.
                                                new UserInfoDialog((Context) view, "").setCallback(new UserInfoDialog.OnSaveListener() {
                                                    @Override
                                                    public void onSaved() {
                                                        requestLogin(loginButton, phone, password);
                                                        Log.e("HEHE", "sss");
                                                    }
                                                }).setAddMember(true).setDialogTitle("\u6dfb\u52a0\u6210\u5458").show();
                                            }
                                        }).show();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Integer code, String error) {
                // As on success, the button is restored first; the server's error text is shown
                // only while the view exists.
                loginButton.setEnabled(true);

                if (view != null) {
                    view.showMessage(error);
                }
            }
        });
    }

    /**
     * Fetches the server entry for the first stored user, using the account id and key saved by
     * saveAccount; the defaults -1 and the empty string apply only if those were never written.
     * Loading is shown here and hidden in both callbacks.
     */
    private void loadUserEntry() {
        view.showLoading();
        final Context context = (Context)view;


        final SharedPrefsHelper preferences = new SharedPrefsHelper(context);
        final UserStore userStore = new UserStore(context);

        // Read once and captured by the callback, so the name and birthday checks below use this
        // stored user, not entry.getUser().
        final User user = userStore.getFirstUser();
        AccountRequest request = new AccountRequest(context);
        request.userEntry("", user.getId(), preferences.getInt("accountId", -1), preferences.getString("accountKey", ""),
                preferences.getString("clientId", ""),
                new AsyncRequestCallback<UserEntryResultJson>() {
                    @Override
                    public void onSuccess(UserEntryResultJson resultJson) {
                        if (view != null) {
                            view.hideLoading();
                            UserEntry entry = resultJson.getResult();
                            // A missing entry stops before any push sync or storage; loading has
                            // already been hidden above.
                            if (entry == null) {
                                TastyToast.makeText((Context) view, "\u6570\u636e\u83b7\u53d6\u9519\u8bef", Toast.LENGTH_SHORT, 1);
                                return;
                            }
                            new LocalPushSync(context).syncPushMsgs(user.getId(), entry.getLocalPushMsg());

                            UserStore store = new UserStore(context);
                            store.saveUser(entry.getUser());
                            AZYApp.getInstance().startTimer();

                            // The token and the user id are stored only after the returned user
                            // has been saved and the timer started.
                            SharedPrefsHelper preferences = new SharedPrefsHelper(context);
                            preferences.putString("token", entry.getToken());
                            preferences.putInt("id", entry.getUser().getId());

                            entry.getUser().getBirthday();

                            // A first-login flag of 1 opens the personal screen with from set to
                            // 100. Otherwise, the complete-data screen opens only if the stored
                            // name is empty or the birthday is zero or less; in every other case
                            // no screen is started here.
                            if (entry.getEvalUserFirstLogin() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 100);
                                view.startActivityWithBundle(PersonalTwoActivity.class, bundle);
                            } else if (!CommonUtils.isNotEmpty(user.getName()) || user.getBirthday() <= 0) {
                                // The returned user, not the stored first user, goes in the
                                // dataUser extra.
                                Intent intent = new Intent(context, RingCompleteDataActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("comeFrom", "completeData").putExtra("dataUser", entry.getUser());
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Integer code, String error) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(error);
                        }
                    }
                });
    }

    /**
     * Replaces rather than merges: the stored account and all users are cleared first, so after a
     * login only the members in this reply remain.
     */
    private void saveAccount(RegisterResultJson resultJson) {
        Context context = (Context)view;
        RegisterResult result = resultJson.getResult();

        // Save account to database
        AccountDao accountDao = new AccountDao(context);

        accountDao.clearAccount();
        accountDao.save(result.getAccount());

        // Save users to database
        UserDao userDao = new UserDao(context);
        userDao.clearAll();
        // saveAndRefresh runs once per user in the reply; an empty list leaves the user table
        // empty.
        for (User user : resultJson.getResult().getUsers()) {
            userDao.saveAndRefresh(user);
        }

        // Save accountKey to shared preferences
        SharedPrefsHelper spHelper = new SharedPrefsHelper(context);
        spHelper.putString("accountKey", resultJson.getResult().getAccountKey());
        spHelper.putInt("accountId", resultJson.getResult().getAccount().getId());
    }

}
