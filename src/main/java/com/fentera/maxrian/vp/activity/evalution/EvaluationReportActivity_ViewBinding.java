/*
 * Fills EvaluationReportActivity's pager, back button, dot row and marker fields from the inflated
 * layout, and clears them on unbind. Each lookup fails if its id is missing. The marker uses the
 * plain required lookup because its field is a View, and it is bound to the id view_red_point. A
 * second unbind throws because the activity reference is already null.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class EvaluationReportActivity_ViewBinding implements Unbinder {
  private EvaluationReportActivity activity;

  @UiThread
  public EvaluationReportActivity_ViewBinding(EvaluationReportActivity target, View source) {
    this.activity = target;

    target.vpReport = Utils.findRequiredViewAsType(source, R.id.vpReport, "field 'vpReport'", ViewPager.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", Button.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    target.viewYellowPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewYellowPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationReportActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.vpReport = null;
    target.btBack = null;
    target.llPointGroup = null;
    target.viewYellowPoint = null;
  }
}
