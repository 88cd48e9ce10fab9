/*
 * Shows the outcome of a finished training game: the gold gained over the stored user value, and
 * an image that depends on whether the game came from a plan. With planId 0, tapping anywhere
 * returns to HomeActivityTwo, clears the activities above it and finishes the host Activity.
 * Otherwise a start button requests the plan evaluation and opens EvaluationActivity with the
 * result. The back key also returns home. The context must be an Activity, because it is cast in
 * order to finish it.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.training.SingleGame;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.view.train.TrainStatusView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * @类介绍：训练结果显示
 */
public class TrainingResultDialog extends Dialog {
	private Context context;

	private ImageView resultImage;
	private TextView chestnutText;
	private TextView startText;
	private AutoLinearLayout rootLayout;
	private TrainStatusView resultCallback;
	private SingleGame game;
	private int planId;

	/**
	 * Uses the TransparentDialog2 theme. resultCallback receives the show and hide loading calls
	 * around the evaluation request.
	 */
	public TrainingResultDialog(Context context, TrainStatusView resultCallback,
								SingleGame mGameResult, int mDays, String mPlanName, int planId) {
		this(context, R.style.TransparentDialog2);
		this.resultCallback = resultCallback;
		this.game = mGameResult;
		this.planId = planId;
	}

	public TrainingResultDialog(Context context, int themeId) {
		super(context, themeId);

		this.context = context;

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogAnimstyle3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_training_result, null);
		rootLayout = (AutoLinearLayout) view
				.findViewById(R.id.all_dialog_training_result_root);
		resultImage = (ImageView) view
				.findViewById(R.id.iv_dialog_training_result_img);
		chestnutText = (TextView) view
				.findViewById(R.id.tv_dialog_training_result_chestnut);
		startText = (TextView) view
				.findViewById(R.id.tv_dialog_training_result_start);
		com.zhy.autolayout.utils.AutoUtils.auto(view);
		this.setContentView(view);
		bindResult();
	}

	private void bindResult() {
		// The gain is the game's user gold minus the current user's gold, floored at 0: 120
		// against 100 shows "+20", and 90 against 100 shows "+0". This must run before setGold
		// below, which overwrites the stored value with the game's total.
		String jj = "+"
				+ Math.max(game.getUserGold()
				- AZYApp.getInstance().getCurrentUser().getGold(), 0);
		chestnutText.setText(jj);
		AZYApp.getInstance().getCurrentUser().setGold(game.getUserGold());
		if (planId == 0) {
			resultImage.setBackgroundResource(R.mipmap.icon_today_train_finished);
			startText.setVisibility(View.GONE);
			// 设置整个根布局的点击监听
			rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, HomeActivityTwo.class);
					// The static flag is set before the launch. FLAG_ACTIVITY_CLEAR_TOP brings an
					// existing HomeActivityTwo forward and removes the activities above it.
					HomeActivityTwo.needsRefresh = true;
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					dismiss();
					((Activity) context).finish();
				}
			});
		} else {  // 来自训练计划
			resultImage.setBackgroundResource(R.mipmap.icon_plan_finished);
			startText.setVisibility(View.VISIBLE);
			startText
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is dismissed right after the request starts. The callback
							// runs later and uses resultCallback and context, not this dialog's
							// views.
							requestEvaluation();
							dismiss();
						}
					});
		}
	}

	/**
	 * 获取评估
	 */
	private void requestEvaluation() {
		resultCallback.showLoading();
		final SharedPrefsHelper prefs = new SharedPrefsHelper(context);
		EvaluationRequest request = new EvaluationRequest(context);
		request.getPlanEvaluation(prefs.getToken(), prefs.getUserId(), planId,
				game.getEvaluationId(), new AsyncRequestCallback() {

					public void onSuccess(Object result) {
						onEvaluationLoaded((NoviceEvaluationResultJson) result);
					}

					public void onEvaluationLoaded(NoviceEvaluationResultJson obj) {
						if (resultCallback != null)
							resultCallback.hideLoading();

						// The result object goes in as a Serializable extra named "evaluation",
						// and its evaluationId is saved to shared preferences under
						// "evaluationId".
						Bundle bundle = new Bundle();
						bundle.putSerializable("evaluation", obj.getResult());
						prefs.putInt("evaluationId", obj.getResult()
								.getEvaluationId());
						openEvaluation(EvaluationActivity.class, bundle);
					}

					@Override
					public void onError(Integer code, String message) {
						if (resultCallback != null)
							resultCallback.hideLoading();
						com.sdsmdg.tastytoast.TastyToast.makeText(TrainingResultDialog.this.context, message,
								0, 3);
					}
				});
	}

	// 打开评估页面
	private void openEvaluation(Class<EvaluationActivity> activityClass, Bundle bundle) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtras(bundle);
		context.startActivity(intent);
		dismiss();
	}

	/**
	 * A back-key event of any action takes the same route home as the root click, and the event is
	 * still passed on to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent(context, HomeActivityTwo.class);
				HomeActivityTwo.needsRefresh = true;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				dismiss();
				((Activity) context).finish();
				break;
		}
		return super.dispatchKeyEvent(event);
	}

}
