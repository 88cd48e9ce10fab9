/*
 * Shows the result of a daily practice: the gold earned, taken from the SingleGame passed in the
 * intent, and it updates the current user's gold total from the same object. The presenter is a
 * StubTrainPresenter, and the loading and message callbacks do nothing. Both the back handler and
 * the test button open HomeActivityTwo and then finish this page.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.SingleGame;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.StubTrainPresenter;
import com.fentera.maxrian.vp.view.train.TrainView;

/**
 * 每日一练结果页
 */
@Deprecated
public class TrainingOnceDailyResultActivity extends BaseActivity implements TrainView {
  @BindView(R.id.btnTest) Button btnTest;
  @BindView(R.id.tvChangeChust) TextView tvChangeChust;//改变的金币
  @BindView(R.id.tvGoldNum) TextView tvGoldNum;//金币
  @BindView(R.id.imGold) ImageView imGold;//金币
  @BindView(R.id.imReturn) ImageView imReturn;//返回
  /**
   * Read from the "gameResult" extra in onCreate and dereferenced there, so that extra must be
   * present.
   */
  private SingleGame gameResult;

  @Override
  public BasePresenter createPresenter() {
    return createResultPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    pageName = "训练完成";
    setContentView(R.layout.activity_test_oncedaily_result);
    super.onCreate(savedInstanceState);
    WindowUtils.setFullScreen(this);
    // getExtras must return a bundle holding a SingleGame under this key, or onCreate throws.
    gameResult = (SingleGame) getIntent().getExtras()
                                         .get("gameResult");
    // The earned gold is shown with a plus sign; for example, 5 becomes "+5".
    tvChangeChust.setText("+" + gameResult.getChangeGold());
    // Sets the current user's gold to the total carried by the result.
    AZYApp.getInstance()
          .getCurrentUser()
          .setGold(gameResult.getUserGold());
  }

  public StubTrainPresenter createResultPresenter() {
    return new StubTrainPresenter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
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
   * Unlike showError, this only starts the target, so the callers below finish the page
   * themselves.
   */
  @Override
  public void startActivity2(Class activityClass) {
    startActivity(new Intent(this, activityClass));
  }

  @Override
  public void showError() {
    finish();
  }

  public void onBack(View view) {
    startActivity2(HomeActivityTwo.class);
    finish();
  }

  /**
   * 点击返回
   */
  @OnClick(R.id.btnTest) public void BtClick(View v) {
    startActivity2(HomeActivityTwo.class);
    finish();
  }
}
