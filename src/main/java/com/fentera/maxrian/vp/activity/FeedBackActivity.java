/*
 * Collects feedback text and passes it to FeedbackPresenter. The LoadingView callbacks map the
 * loading state onto the base class's shared dialog. showError, which the cancel icon also uses,
 * finishes the screen.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.FeedbackPresenter;
import com.fentera.maxrian.vp.view.LoadingView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class FeedBackActivity extends BaseActivity implements LoadingView {

    @BindView(R.id.iv_feedback_cancel)
    ImageView ivFeedbackCancel;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.bt_feedback_send)
    Button btFeedbackSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
    }


    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class cls) {
        // This startActivity2 leaves the feedback screen open underneath the launched one.
        startActivity(new Intent(this,cls));
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        // Must return a FeedbackPresenter, because the send branch casts presenter to that type.
        return createFeedBackPresenter();
    }

    public FeedbackPresenter createFeedBackPresenter() {
        return new FeedbackPresenter();
    }


    @OnClick({R.id.iv_feedback_cancel, R.id.bt_feedback_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback_cancel://取消返回
                showError();
                break;
            case R.id.bt_feedback_send://发送给后台
                // A tap for which isFastClick reports true is dropped before the text is even
                // read.
                if (!FastClickChecker.isFastClick()) {
                    String content = etFeedbackContent.getText().toString().trim();
                    // Whitespace-only input trims to empty and gets a toast instead of being
                    // submitted.
                    if (TextUtils.isEmpty(content)) {
                        TastyToast.makeText(activity, "请写下您的意见和建议", 0, 4);
                    } else {
                        ((FeedbackPresenter) presenter).submitFeedback(content);
                    }
                }
                break;
        }
    }
}
