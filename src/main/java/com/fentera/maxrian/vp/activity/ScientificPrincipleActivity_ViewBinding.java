/*
 * Looks up the four ButterKnife-bound views of ScientificPrincipleActivity by id, requiring each
 * to exist, and nulls them again on unbind. No click listeners are attached, so unbind only clears
 * fields.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class ScientificPrincipleActivity_ViewBinding implements Unbinder {
  private ScientificPrincipleActivity target;

  @UiThread
  public ScientificPrincipleActivity_ViewBinding(ScientificPrincipleActivity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", Button.class);
    target.vpScientific = Utils.findRequiredViewAsType(source, R.id.vpScientific, "field 'vpScientific'", ViewPager.class);
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'llPointGroup'", LinearLayout.class);
    // Uses the untyped lookup because viewYellowPoint is a plain View; it is found under
    // R.id.view_red_point.
    target.viewYellowPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewYellowPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScientificPrincipleActivity target = this.target;
    // unbind is allowed once; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.vpScientific = null;
    target.llPointGroup = null;
    target.viewYellowPoint = null;
  }
}
