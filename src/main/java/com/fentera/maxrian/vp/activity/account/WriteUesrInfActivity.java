/*
 * Collects a member's name, birthday and gender on a form, sends them to the server, and on
 * success moves on to MemberActivity. Taps on the year and sex views open a date picker and a
 * gender dialog, which fill the birthDay and gender fields. submitForm checks all three values and
 * then calls saveUserInfo. That method writes the new values into the app's current User and posts
 * it through AccountRequest. It then either stores the user and navigates, or rolls the values
 * back and shows the server's message. The LoginView loading and message callbacks do nothing
 * here.
 */
package com.fentera.maxrian.vp.activity.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.account.PlaceholderPresenter;
import com.fentera.maxrian.vp.view2.LoginView;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.GenderSelectDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@Deprecated
public class WriteUesrInfActivity extends BaseActivity implements View.OnClickListener, LoginView {

    @BindView(R.id.verificationName)
    TextView verificationName;
    @BindView(R.id.edName)
    EditText etName;
    @BindView(R.id.edVertify)
    EditText etBirthDay;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.arrlyVertiy)
    AutoRelativeLayout rlBirthDay;
    @BindView(R.id.edSelectSex)
    EditText etSex;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.rlSelectSex)
    AutoRelativeLayout rlSex;
    @BindView(R.id.tvErrorTips)
    TextView tvErrorTips;
    @BindView(R.id.arrlySetUser)
    AutoLinearLayout arrlySetUser;
    @BindView(R.id.btnStart)
    Button btnStart;
    /**
     * Holds the picked date as formatted text such as "2010年02月01日". It keeps its initial value
     * until updateBirthday accepts a date, and submitForm checks it before allowing a save.
     */
    public String birthDay = "";
    /**
     * 0 means nothing has been chosen yet; the gender dialog sets 1 for male or 2 for female, as
     * the labels in showGenderDialog show.
     */
    private int gender;

    public PlaceholderPresenter newPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The layout is set before super.onCreate, and the bound view fields are only touched after it
     * returns. Only tvYear, tvSex and btnStart have cases in onClick, so taps on the two row
     * layouts reach its default branch and do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_user_info);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);

        rlBirthDay.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Opens the target screen and then closes this form through showError, so the form does not
     * stay on the back stack.
     */
    @Override
    public void startActivity2(Class activity) {
        startActivity(new Intent(this, activity));
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvYear:
                showDatePicker();
                break;
            case R.id.btnStart:
                submitForm();
                break;
            case R.id.tvSex:
                showGenderDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Checks in a fixed order (name, then birthday, then gender) and shows a warning toast for the
     * first missing value only. saveUserInfo runs only when all three are present.
     */
    private void submitForm() {
        String name = etName.getText().toString().trim();
        if (!CommonUtils.isNotEmpty(name)) {
            TastyToast.makeText(this, "请输入成员名称!!!", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
        } else if (!CommonUtils.isNotEmpty(birthDay)) {
            TastyToast.makeText(this, "请选择出生年月日!!!", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
        } else if (gender == 0) {
            TastyToast.makeText(this, "请选择性别!!!", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
        } else {
            saveUserInfo(name, gender, birthDay);
        }
    }

    /**
     * The local birthDay shadows the String field: DateUtils.parseChineseDate turns the formatted
     * text back into the long that User stores. upUser is the same object as user, so the success
     * path saves the already changed instance.
     */
    private void saveUserInfo(String name, final int gender, final String brYMD) {
        final User user = AZYApp.getInstance().getCurrentUser();
        long birthDay = DateUtils.parseChineseDate(brYMD);

        AccountRequest accountRequest = new AccountRequest(this);
        final SharedPrefsHelper sessionManager = new SharedPrefsHelper(this);

        // These setters change the instance held by AZYApp before the server answers. onError
        // puts the earlier values back.
        final long oldBirthday = user.getBirthday();
        final String oldName = user.getName();
        final int oldGender = user.getGender();
        user.setBirthday(birthDay);
        user.setName(name);
        user.setGender(gender);
        final User upUser = user;
        // On success the changed user is set as current in AZYApp, saved through UserDao, and the
        // form moves to MemberActivity and finishes. On error the three old values are restored
        // and the server's message is shown in a dialog.
        accountRequest.updateVisitorInfo(sessionManager.getToken(), user.getId(), user, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                onUpdateSuccess((BaseJson) result);
            }

            public void onUpdateSuccess(BaseJson obj) {
                AZYApp.getInstance().setUser(upUser);
                UserDao userDao = new UserDao(activity);
                userDao.saveAndRefresh(upUser);
                WriteUesrInfActivity.this.startActivity2(MemberActivity.class);
            }

            @Override
            public void onError(Integer code, String msg) {
                user.setBirthday(oldBirthday);
                user.setName(oldName);
                user.setGender(oldGender);
                new MessageDialog(activity).setMessage(msg).show();
            }
        });

    }

    /**
     * The picker opens at 1 February 2010 because Calendar months are zero-based. Its maximum date
     * is now, so future days cannot be picked.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        cal.set(2010, 1, 1);

        BirthdayPickerDialog datePickerDialog =
                new BirthdayPickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                updateBirthday(year, monthOfYear, dayOfMonth);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * month is the zero-based value the DatePicker reports, which GregorianCalendar also expects.
     * Example: (2010, 1, 1) becomes "2010年02月01日" in both the field and etBirthDay. A date that
     * DateUtils.isBeforeToday rejects leaves birthDay unchanged and shows an invalid-date dialog.
     */
    private void updateBirthday(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(year, month, day);
        Date birthday = calendar.getTime();
        if (DateUtils.isBeforeToday(birthday)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");
            birthDay = fmt.format(birthday);
            etBirthDay.setText(birthDay);
        } else {
            new MessageDialog(this).setMessage("无效日期，请重新选择！").show();
        }
    }

    /**
     * The dialog opens with the current selection. Any value other than 1 or 2 is still stored in
     * gender but leaves the etSex text as it was.
     */
    private void showGenderDialog() {
        new GenderSelectDialog(this).setGenderListener(new GenderSelectDialog.GenderSelectListener() {
            @Override
            public void onGenderSelected(int gender) {
                WriteUesrInfActivity.this.gender = gender;
                if (gender == 1) etSex.setText(R.string.str_sex_male);
                else if (gender == 2) etSex.setText(R.string.str_sex_female);
            }
        }).setCurrentGender(gender).show();
    }

    /**
     * Closes the form without saving anything.
     */
    public void onBack(View view) {
        finish();
    }
}
