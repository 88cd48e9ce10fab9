/*
 * Connects TrainingGameActivity's view fields to the views under a given root view, and clears
 * them again later. The constructor looks up each view by id and type and stores it in the
 * matching field. unbind sets every one of those fields back to null and may run only once.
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
import com.fentera.maxrian.widget.view.MyXwalkview;

public class TrainingGameActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null once unbind has run.
   */
  private TrainingGameActivity target;

  @UiThread
  public TrainingGameActivity_ViewBinding(TrainingGameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and uses
    // the description string to name the field in its message.
    target.xvGame = Utils.findRequiredViewAsType(source, R.id.xvGame, "field 'xvGame'", MyXwalkview.class);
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
    TrainingGameActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xvGame = null;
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
