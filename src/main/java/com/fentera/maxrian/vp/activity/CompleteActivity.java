/*
 * Profile-completion screen that collects a name and a gender and hands them to
 * CompleteInfoPresenter. The presenter answers through PagedView, either with a button title or
 * with a request to load the next page. The next-step value arrives as the showHome intent extra.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.CompleteInfoPresenter;
import com.fentera.maxrian.vp.view.PagedView;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;
import com.fentera.maxrian.widget.dialog.MessageDialog;

public class CompleteActivity extends BaseActivity implements PagedView {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.rbBoy)
    RadioButton rbBoy;
    @BindView(R.id.rbGirl)
    RadioButton rbGirl;
    @BindView(R.id.argGender)
    AutoRadioGroup argGender;
    @BindView(R.id.btnStart)
    Button btnStart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "补全信息";
        setContentView(R.layout.activity_complete);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        CompleteInfoPresenter presenter = (CompleteInfoPresenter) this.presenter;
        // Falls back to 0 when the launching intent carries no showHome extra.
        int nextStep = getIntent().getIntExtra("showHome", 0);
        presenter.setNextStep(nextStep);
    }

    @Override
    public BasePresenter createPresenter() {
        return createCompletePresenter();
    }

    public CompleteInfoPresenter createCompletePresenter() {
        return new CompleteInfoPresenter();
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
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @OnClick(R.id.btnStart)
    public void onClickbtnStart(View view) {
        // Trimmed, so "  abc " is submitted as "abc"; an empty name is still passed on for the
        // presenter to handle.
        String name = etName.getText().toString().trim();
        // Only a checked boy button gives 1; a checked girl button, or neither button checked,
        // gives 2.
        int gender = rbBoy.isChecked() ? 1 : 2;
        CompleteInfoPresenter presenter = (CompleteInfoPresenter) this.presenter;
        presenter.submitInfo(name, gender);
    }

    @Override
    public void showTitle(String title) {
        btnStart.setText(title);
    }

    @Override
    public void loadNextPage() {
        // Result code 2001 is set before finishing, so a caller that started this screen for a
        // result receives that code.
        setResult(2001);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it opens HomeActivityTwo and then finishes
        // this one through startActivity2.
        startActivity2(HomeActivityTwo.class);
    }
}
