/*
 * Connects the activity's view fields to views found by id under the given root view, and each
 * lookup checks that the view exists and, where a class is given, that it has that type. The
 * constructor must run before the activity touches any of these fields. unbind clears every field
 * and drops the target, so it works once and a second call throws IllegalStateException.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class SimpleEvaluationReportActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SimpleEvaluationReportActivity target;

  @UiThread
  public SimpleEvaluationReportActivity_ViewBinding(SimpleEvaluationReportActivity target,
      View source) {
    this.target = target;

    target.vpReport = Utils.findRequiredViewAsType(source, R.id.vpReport, "field 'vpReport'", ViewPager.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    // The field is a plain View, so no type check is needed. It is bound to the view_red_point id.
    target.viewYellowPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewYellowPoint'");
    target.rlVpContent = Utils.findRequiredViewAsType(source, R.id.rlVpContent, "field 'rlVpContent'", RelativeLayout.class);
    target.ivCancelTwo = Utils.findRequiredViewAsType(source, R.id.ivCancelTwo, "field 'ivCancelTwo'", ImageView.class);
    target.tvComplexScore = Utils.findRequiredViewAsType(source, R.id.tvComplexScore, "field 'tvComplexScore'", TextView.class);
    target.complexScoreDesc = Utils.findRequiredViewAsType(source, R.id.complexScoreDesc, "field 'complexScoreDesc'", TextView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.llScore, "field 'llScore'", LinearLayout.class);
    target.btStartTrain = Utils.findRequiredViewAsType(source, R.id.btStartTrain, "field 'btStartTrain'", Button.class);
    target.rlResultContent = Utils.findRequiredViewAsType(source, R.id.rlResultContent, "field 'rlResultContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    SimpleEvaluationReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the activity keeps no reference to its
    // views.
    target.vpReport = null;
    target.ivCancel = null;
    target.llPointGroup = null;
    target.viewYellowPoint = null;
    target.rlVpContent = null;
    target.ivCancelTwo = null;
    target.tvComplexScore = null;
    target.complexScoreDesc = null;
    target.llScore = null;
    target.btStartTrain = null;
    target.rlResultContent = null;
  }
}
