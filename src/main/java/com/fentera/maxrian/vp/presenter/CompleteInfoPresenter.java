/*
 * Validates a name and gender entered by the user and saves them to the server and the local
 * store. submitInfo checks the inputs, and saveUserInfo sets them on the user loaded from
 * UserStore and sends that user. On success the user is saved locally and in the app, and nextStep
 * then picks what follows: the home screen, the evaluation dialog or the next page of the paged
 * view. setNextStep, which also changes the view title, must be called before submitting if the
 * default page advance is not wanted.
 */
package com.fentera.maxrian.vp.presenter;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.view.PagedView;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.tendcloud.tenddata.TCAgent;

public class CompleteInfoPresenter extends BasePresenter<PagedView> {

    /**
     * A value of 1 opens the home screen and 2 shows the evaluation dialog; 0 or any other value
     * advances the paged view.
     */
    private int nextStep = 0;


    public void submitInfo(String name, int gender) {
        // name must not be null, or this check throws.
        if (name.equals("")) {
            view.showMessage("请输入姓名");
        } else if (gender != 1 && gender != 2) {
            view.showMessage("请选择性别");
        } else {
            saveUserInfo(name, gender);
        }
    }

    private void saveUserInfo(String name, int gender) {
        final Context context = (Context) view;
        UserStore userService = new UserStore(context);
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);
        final User newUser = userService.getCurrentUser();
        newUser.setGender(gender);
        newUser.setName(name);
        AccountRequest request = new AccountRequest(context);
        view.showLoading();
        request.updateVisitorInfo(prefsHelper.getToken(), prefsHelper.getUserId(), newUser, new AsyncRequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                BaseJson json = (BaseJson) obj;
                if (view != null) {
                    view.hideLoading();
                    // The user is saved locally and in the app only when the request succeeds
                    // while the view is still attached.
                    userService.saveUser(newUser);
                    AZYApp.getInstance().setUser(newUser);
                    if (nextStep == 1)
                        view.startActivity2(HomeActivityTwo.class);
                    else if (nextStep == 2) {
                        new EvaluationDialog(context, true).show();
                    } else {
                        TCAgent.onEvent(context, "完成测评补全信息");
                        view.loadNextPage();
                    }
                }
            }

            @Override
            public void onError(Integer statusCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(exception);
                }
            }
        });
    }


    public void setNextStep(int step) {
        this.nextStep = step;
        // The view is cast to a Context to read the string resource, so the view must already be
        // attached.
        view.showTitle(((Context) view).getString(R.string.str_ok));
    }
}
