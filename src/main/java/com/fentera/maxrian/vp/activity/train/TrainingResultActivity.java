/*
 * Shows a training-completion page whose start button passes its own view id to the presenter's
 * loadEvaluation. The presenter gets onStart and then onStop straight after super.onCreate, with
 * nothing in between. Navigation comes back through navigateWithExtras, which opens the target
 * with the given bundle and closes this page. The loading, message and startActivity2 callbacks do
 * nothing.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.EvaluationPresenter;
import com.fentera.maxrian.vp.view.train.TrainNavView;
import com.fentera.maxrian.widget.view.XXRoundRectImageView;

/**
 * 训练完成结果页
 */
@Deprecated
public class TrainingResultActivity extends BaseActivity implements TrainNavView {
  @BindView(R.id.content_bg) View contentBg;
  @BindView(R.id.ivTop) XXRoundRectImageView ivTop;//计划图片
  @BindView(R.id.tvAwordNum) TextView tvAwordNum;//获取多少金币
  @BindView(R.id.tvAwordNum2) TextView tvAwordNum2;//获取的金币
  @BindView(R.id.tvAwordOne) TextView tvAwordOne;//您测试正确率
  @BindView(R.id.tvAwordOne1) TextView tvAwordOne1;//您的等级在同龄人保年级处于
  @BindView(R.id.tvPlanName) TextView tvPlanName;//计划名称
  @BindView(R.id.tvPlanDays) TextView tvPlanDays;//计划天数
  @BindView(R.id.abilityContain) LinearLayout abilityContain;
  @BindView(R.id.rlLeft) RelativeLayout rlLeft;
  @BindView(R.id.btnStart) Button btnStart;

  @Override
  public BasePresenter createPresenter() {
    return createResultPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    pageName = "训练完成";
    // The layout is set before super.onCreate, and the bound fields are first needed only after
    // that call.
    setContentView(R.layout.activity_training_result);
    super.onCreate(savedInstanceState);
    WindowUtils.setFullScreen(this);
    ((EvaluationPresenter) presenter).onStart();
    ((EvaluationPresenter) presenter).onStop();
  }

  public EvaluationPresenter createResultPresenter() {
    return new EvaluationPresenter();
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

  @Override
  public void startActivity2(Class activityClass) {
  }

  @Override
  public void navigateWithExtras(Class activityClass, Bundle bundle) {
    // The bundle is copied into the intent's extras, then showError finishes this page so it does
    // not stay behind the target.
    Intent intent = new Intent(this, activityClass);
    intent.putExtras(bundle);
    startActivity(intent);
    showError();
  }

  @Override
  public void showError() {
    // Only finishes the activity; no message is shown.
    finish();
  }

  public void onBack(View view) {
    // Closes the page directly, without going through the presenter or opening another page.
    finish();
  }

  /**
   * 点击测试
   */
  @OnClick(R.id.btnStart) public void onClickbtnStart(View v) {
    ((EvaluationPresenter) presenter).loadEvaluation(v.getId());
  }
}
