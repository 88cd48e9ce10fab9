/*
 * Birthday entry screen that shows a year and a month and forwards taps and picked dates to
 * BirthdayPresenter, which answers through the CalendarView methods. Those methods update the
 * labels, open the date picker, or launch the next activity and then finish this one through
 * showError.
 */
package com.fentera.maxrian.vp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.BirthdayPresenter;
import com.fentera.maxrian.vp.view.CalendarView;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.TipsDialog;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Calendar;

/**
 * MVP的模式中的生日Activity
 */

public class BirthdayActivity extends BaseActivity implements CalendarView {


    @BindView(R.id.tvPlease)
    TextView tvPlease;
    @BindView(R.id.imTips)
    ImageView imTips;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.alllyBirthday)
    AutoLinearLayout alllyBirthday;
    @BindView(R.id.btnStart)
    Button btnStart;

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class reports this name to TCAgent; the layout is
        // set first so ButterKnife can bind the fields.
        pageName = "填写生日";
        setContentView(R.layout.activity_birthday);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        //默认的日期// 设置控件日期
        BirthdayPresenter mPresenter = (BirthdayPresenter) presenter;
        mPresenter.onStart();
        mPresenter.onStop();
        // These defaults are written after the presenter calls, so they replace any year and month
        // the presenter showed during onStart.
        tvYear.setText("2010");
        tvMonth.setText("2");
    }

    @Override
    public BasePresenter createPresenter() {
        return createBirthdayPresenter();
    }

    public BirthdayPresenter createBirthdayPresenter() {
        return new BirthdayPresenter();
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startActivity2(Class cz) {
        startActivity(new Intent(this, cz));
        // showError only finishes this activity, so the launched screen replaces this one on the
        // back stack.
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void showDatePicker(Calendar mCalendar) {
        // 设置控件生日
        BirthdayPickerDialog datePickerDialog = new BirthdayPickerDialog(BirthdayActivity.this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                BirthdayPresenter bp = (BirthdayPresenter) presenter;
                // monthOfYear is zero-based like Calendar.MONTH, which also seeds the dialog, so
                // picking February passes 1 to the presenter.
                bp.onDateSet(year, monthOfYear, dayOfMonth);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void startActivityForResult(Class cls, int showHome) {
        Intent intent = new Intent(this, cls);
        // CompleteActivity reads this extra with a default of 0 and hands it to its presenter's
        // setNextStep. The launch uses plain startActivity, and this activity then finishes.
        intent.putExtra("showHome", showHome);
        startActivity(intent);
        showError();
    }

    @Override
    public void showYearMonth(String year, String month) {
        tvYear.setText(year);
        tvMonth.setText(month);
    }

    /**
     * The birthday row and the start button both send only their view id to onViewClick, and the
     * presenter branches on that id.
     */
    @OnClick(R.id.alllyBirthday)
    public void onClicktvBirthday(View view) {
        ((BirthdayPresenter) presenter).onViewClick(view.getId());
    }

    @OnClick(R.id.btnStart)
    public void onClickbtnStart(View view) {
        ((BirthdayPresenter) presenter).onViewClick(view.getId());
        // The analytics event is sent after the presenter has handled the click.
        TCAgent.onEvent(this,"输入年龄");
    }

    @OnClick(R.id.imTips)
    public void onClickimTips(View view) {
        // The tips dialog is shown here directly, without involving the presenter.
        new TipsDialog(this).show();
    }
}
