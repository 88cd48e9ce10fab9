/*
 * Shows a list of free-training games, built by a FreeTrainingPresenter that pushes ready-made
 * views into a container, along with the user's gold count and links to the purchase page.
 * onCreate sets the layout and runs the base setup, then has the presenter set up its inflater and
 * load the games; each loaded view arrives through setData. Tapping the gold count or its add icon
 * opens PurchaseActivity and closes this page. onDestroy releases the presenter.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.FreeTrainingPresenter;
import com.fentera.maxrian.vp.view.train.DataView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 自由训练Activity
 *
 */
@Deprecated
public class FreeTrainingActivity extends BaseActivity implements View.OnClickListener, DataView {
    @BindView(R.id.btBack)
    ImageView btBack;
    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;
    @BindView(R.id.tvChestnutNum)
    TextView tvChestnutNum;
    @BindView(R.id.ivChestnut)
    ImageView ivChestnut;
    @BindView(R.id.increaseChestnut)
    ImageView increaseChestnut;

    int trainingCount;
    @BindView(R.id.alllyContainer)
    AutoLinearLayout alllyContainer;

    @Override
    public BasePresenter createPresenter() {
        return createFreePresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageName is set before super.onCreate so that it is already in place while
        // BaseActivity.onCreate runs.
        pageName = "自由训练内容页";
        setContentView(R.layout.activity_free_training);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        // initViews dereferences bound fields and the current user, and the presenter casts that
        // follow rely on createPresenter having returned a FreeTrainingPresenter; both happen only
        // after super.onCreate.
        initViews();
        ((FreeTrainingPresenter) presenter).initInflater();
        ((FreeTrainingPresenter) presenter).loadFreedomGames();

        // Captures the app's message count once, at creation; nothing in this class refreshes it
        // later.
        trainingCount = AZYApp.getInstance().getMessageCount();
    }

    @Override
    public void setData(View view) {
        // Views are appended in the order the presenter delivers them.
        alllyContainer.addView(view);
    }

    public FreeTrainingPresenter createFreePresenter() {
        return new FreeTrainingPresenter();
    }

    @Override
    public void showMessage(String message) {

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
    public void startActivity2(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public void showError() {
        // Any presenter error closes the page.
        finish();
    }

    private void initViews() {
        increaseChestnut.setOnClickListener(this);
        tvChestnutNum.setOnClickListener(this);

        // If getCurrentUser() returns null this throws. The gold count is shown as plain decimal text.
        User user = AZYApp.getInstance().getCurrentUser();
        tvChestnutNum.setText(user.getGold() + "");
    }

    /**
     * Goes to HomeActivityTwo explicitly and closes this page, rather than just popping the back
     * stack.
     */
    public void onBack(View view) {
        Intent intent = new Intent(this, HomeActivityTwo.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        tvChestnutNum = null;
        ((FreeTrainingPresenter) presenter).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChestnutNum:
            case R.id.increaseChestnut:
                // Both the number and the add icon lead here, with the "comeFrom" extra set to
                // "NoBuyVip"; finishing afterwards means Back from the purchase page does not
                // return here.
                startActivity(new Intent(this, PurchaseActivity.class)
                        .putExtra("comeFrom", "NoBuyVip"));
                finish();
                break;
        }
    }
}
