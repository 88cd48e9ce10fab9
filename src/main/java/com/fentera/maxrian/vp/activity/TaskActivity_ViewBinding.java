/*
 * Links TaskActivity's view fields to views found by id in a source hierarchy, and clears them
 * again. The constructor looks up every id as required and checks each view's type. unbind nulls
 * the stored target first, so a second call throws.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; it becomes null once unbind has run.
   */
  private TaskActivity target;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has a different type; the quoted
    // text names the field in that error.
    target.imCancel = Utils.findRequiredViewAsType(source, R.id.imCancel, "field 'imCancel'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.task_pager, "field 'viewPager'", ViewPager.class);
    target.bottomPointRL = Utils.findRequiredViewAsType(source, R.id.rl_bottom_point, "field 'bottomPointRL'", RelativeLayout.class);
    target.pointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'pointGroup'", LinearLayout.class);
    // viewWhitePoint is declared as a plain View, so it needs no type check.
    target.viewWhitePoint = Utils.findRequiredView(source, R.id.view_white_point, "field 'viewWhitePoint'");
    target.noMessageRl = Utils.findRequiredViewAsType(source, R.id.noMessageRl, "field 'noMessageRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // Bindings can be cleared only once; a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCancel = null;
    target.viewPager = null;
    target.bottomPointRL = null;
    target.pointGroup = null;
    target.viewWhitePoint = null;
    target.noMessageRl = null;
  }
}
