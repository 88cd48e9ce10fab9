/*
 * Shows the special-training list in a horizontal RecyclerView, fed by a SpecialTrainingPresenter
 * that hands back a ready HighRecycleAdapter through setHighAdapter. onCreate sets the layout,
 * runs the base setup, wires the back and add-gold buttons, and then calls the presenter's prepare
 * followed by init. Every navigation path here starts the next activity and then finishes this one
 * through showError, so the page does not stay on the back stack. Presenter errors also close the
 * page, and messages appear in a MessageDialog.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.GridSpaceDecoration;
import com.fentera.maxrian.adapter.train.HighRecycleAdapter;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.SpecialTrainingPresenter;
import com.fentera.maxrian.vp.view.train.HighListView;
import com.fentera.maxrian.widget.dialog.MessageDialog;

/**
 * 高级训练Activity
 *
 */

public class HighTrainingActivity extends BaseActivity implements View.OnClickListener, HighListView {
    @BindView(R.id.btBack)
    Button btBack;
    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;
    @BindView(R.id.tvChestnutNumber)
    TextView tvChestnutNumber;
    @BindView(R.id.ivChestnut)
    ImageView ivChestnut;
    @BindView(R.id.increaseChestnut)
    ImageView increaseChestnut;
    @BindView(R.id.rvHighTraining)
    RecyclerView rvHighTraining;

    @Override
    public BasePresenter createPresenter() {
        return createHighPresenter();
    }

    public SpecialTrainingPresenter createHighPresenter() {
        return new SpecialTrainingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageName is set before super.onCreate, and the listeners are attached after it, once the
        // bound fields are used.
        pageName = "专项训练";
        setContentView(R.layout.activity_high_training);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        btBack.setOnClickListener(this);
        increaseChestnut.setOnClickListener(this);
        ((SpecialTrainingPresenter) presenter).prepare();
        ((SpecialTrainingPresenter) presenter).init();
    }

    @Override
    public void setHighAdapter(HighRecycleAdapter highAdapter) {
        // The gold count is refreshed each time an adapter arrives, so it reflects the current
        // user at that moment; a null user would throw here.
        tvChestnutNumber.setText(AZYApp.getInstance().getCurrentUser().getGold()+"");
        rvHighTraining.setAdapter(highAdapter);
        // A span count of 1 with HORIZONTAL orientation lays the items out in a single row that
        // scrolls sideways.
        rvHighTraining.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Both spacing values are 90 scaled by AutoUtils relative to screen width, so the gaps
        // grow and shrink with the display.
        rvHighTraining.addItemDecoration(new GridSpaceDecoration(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(90)));
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog(this)
                .setMessage(message)
                .show();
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
        // Finishes this page right after starting the next one, so Back from there does not return
        // here.
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    /**
     * Works like startActivity2 but copies the bundle's extras into the intent first.
     */
    public void navigateWithExtras(Class nextActivity, Bundle bundle) {
        Intent intent = new Intent(this, nextActivity);
        intent.putExtras(bundle);
        startActivity(intent);
        showError();
    }

    /**
     * Unlike the btBack click path in onClick, this refreshes the presenter's adapter before going
     * home.
     */
    public void onBack(View view) {
        ((SpecialTrainingPresenter) presenter).refreshAdapter();
        startActivity2(HomeActivityTwo.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBack:
                startActivity2(HomeActivityTwo.class);
                break;
            case R.id.increaseChestnut:
                // Unlike the free-training page, this adds no "comeFrom" extra for
                // PurchaseActivity.
                startActivity2(PurchaseActivity.class);
                break;
        }
    }

    public void loadTrainingData() {
        ((SpecialTrainingPresenter) presenter).reload();
    }
}
