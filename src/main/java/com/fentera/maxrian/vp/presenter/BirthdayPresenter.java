/*
 * Drives a birthday selection screen in which one click opens a date picker and another submits
 * the chosen birthday. onDateSet accepts only dates before today and stores them in birthday as a
 * formatted string. saveBirthday parses that string back to a long, sets it on the current user
 * and sends the user to the server. On success the app's user is replaced and the flow goes to a
 * completion screen or an evaluation dialog; on error the previous birthday is restored. The
 * attached view must also be a Context.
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
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.vp.activity.CompleteActivity;
import com.fentera.maxrian.vp.view.CalendarView;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BirthdayPresenter extends BasePresenter<CalendarView> {
    /**
     * The default uses the same pattern that onDateSet writes, so the user can submit without ever
     * picking a date.
     */
    public String birthday = "2010年02月01日";


    public void onStart() {

    }

    public void onStop() {

    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.alllyBirthday:
                showDatePicker();
                break;
            case R.id.btnStart:
                if (birthday == null || birthday.equals("")) {
                    view.showMessage("请选择生日");
                } else {
                    saveBirthday(birthday);
                }
                break;
        }
    }

    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as Calendar expects: (2010, 1, 1) is 1 February 2010, which
        // is why the month is shown as monthOfYear + 1.
        Calendar selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        Date temp = selectedDate.getTime();
        if (DateUtils.isBeforeToday(temp)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            birthday = format.format(temp);
            view.showYearMonth("" + year, "" + (monthOfYear + 1));
        } else {
            view.showMessage("无效的日期,请重新选择");
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Month 1 is February, because Calendar counts months from zero; this matches the default
        // birthday string.
        calendar.set(2010, 1, 1);
        view.showDatePicker(calendar);
    }


    private void saveBirthday(String birthday) {
        // This cast only works if the attached view is a Context.
        final Context context = (Context) view;
        final SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);
        User upUser = AZYApp.getInstance().getCurrentUser();
        long date = DateUtils.parseChineseDate(birthday);
        // If the result is -1, the code reports a client error and sends nothing.
        if (date == -1) {
            view.showMessage("客户端出错");
        } else {
            // The old value is kept so that onError can undo the in-memory change made before the
            // request is sent.
            final long oldBirthday = upUser.getBirthday();
            upUser.setBirthday(date);
            AccountRequest request = new AccountRequest(context);
            view.showLoading();
            request.updateVisitorInfo(prefsHelper.getToken(), prefsHelper.getUserId(), upUser, new AsyncRequestCallback() {

                @Override
                public void onSuccess(Object obj) {
                    BaseJson json = (BaseJson) obj;
                    // If the view was detached while the request was pending, the app user is not
                    // replaced and no navigation happens.
                    if (view != null) {
                        view.hideLoading();
                        AZYApp.getInstance().setUser(upUser);
                        // A user with no name yet goes on to the completion screen with request
                        // code 2; otherwise the evaluation dialog opens.
                        if (!CommonUtils.isNotEmpty(upUser.getName())) {//进入下一步
                            view.startActivityForResult(CompleteActivity.class, 2);
                        } else {
                            new EvaluationDialog(context, true).show();
                        }
                    }
                }

                @Override
                public void onError(Integer statusCode, String exception) {
                    // The rollback runs even when the view is already gone.
                    upUser.setBirthday(oldBirthday);
                    if (view != null) {
                        view.hideLoading();
                        view.showMessage(exception);
                    }
                }
            });
        }
    }
}
