/*
 * Butter Knife binding that fills each of the activity's twelve @BindView fields from the inflated
 * view tree and clears them again on unbind.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.MyWebView;
import com.fentera.maxrian.widget.view.MyXwalkview;

public class LessonTrainingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private LessonTrainingActivity target;

  @UiThread
  public LessonTrainingActivity_ViewBinding(LessonTrainingActivity target, View source) {
    this.target = target;

    target.xvGame = Utils.findRequiredViewAsType(source, R.id.xvGame, "field 'xvGame'", MyXwalkview.class);
    target.wvGame = Utils.findRequiredViewAsType(source, R.id.wvGame, "field 'wvGame'", MyWebView.class);
    target.LeftImage = Utils.findRequiredViewAsType(source, R.id.LeftImage, "field 'LeftImage'", ImageView.class);
    target.RightImage = Utils.findRequiredViewAsType(source, R.id.RightImage, "field 'RightImage'", ImageView.class);
    target.btReturn = Utils.findRequiredViewAsType(source, R.id.btReturn, "field 'btReturn'", ImageView.class);
    target.musicButton = Utils.findRequiredViewAsType(source, R.id.musicButton, "field 'musicButton'", ImageView.class);
    target.llTrainResult = Utils.findRequiredViewAsType(source, R.id.ll_train_result, "field 'llTrainResult'", LinearLayout.class);
    target.tvTrainResultLessonName = Utils.findRequiredViewAsType(source, R.id.tv_train_result_lessonName, "field 'tvTrainResultLessonName'", TextView.class);
    target.tvTrainResultGameName = Utils.findRequiredViewAsType(source, R.id.tv_train_result_gameName, "field 'tvTrainResultGameName'", TextView.class);
    target.ivTrainResultLeftStar = Utils.findRequiredViewAsType(source, R.id.iv_train_result_leftStar, "field 'ivTrainResultLeftStar'", ImageView.class);
    target.ivTrainResultCenterStar = Utils.findRequiredViewAsType(source, R.id.iv_train_result_centerStar, "field 'ivTrainResultCenterStar'", ImageView.class);
    target.ivTrainResultRightStar = Utils.findRequiredViewAsType(source, R.id.iv_train_result_rightStar, "field 'ivTrainResultRightStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonTrainingActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on wvGame and xvGame treat the views as gone.
    target.xvGame = null;
    target.wvGame = null;
    target.LeftImage = null;
    target.RightImage = null;
    target.btReturn = null;
    target.musicButton = null;
    target.llTrainResult = null;
    target.tvTrainResultLessonName = null;
    target.tvTrainResultGameName = null;
    target.ivTrainResultLeftStar = null;
    target.ivTrainResultCenterStar = null;
    target.ivTrainResultRightStar = null;
  }
}
