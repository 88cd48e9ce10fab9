/*
 * Binds seven views of a CourseResultFragment: the constructor finds each one by resource id under
 * the given root view, casts it to the field's type and stores it in the fragment, and unbind sets
 * them all back to null. Every lookup is required, so a view missing from the layout makes
 * construction throw with the quoted field name instead of leaving a null field.
 */
package com.fentera.maxrian.widget.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.RadarView;

public class CourseResultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; null once unbind has run.
   */
  private CourseResultFragment target;

  @UiThread
  public CourseResultFragment_ViewBinding(CourseResultFragment target, View source) {
    this.target = target;

    target.tvFgCourseTermArrow = Utils.findRequiredViewAsType(source, R.id.tv_fg_course_term_arrow, "field 'tvFgCourseTermArrow'", ImageView.class);
    target.radarView = Utils.findRequiredViewAsType(source, R.id.rv_course_ability, "field 'radarView'", RadarView.class);
    target.courseAbilityTag = Utils.findRequiredViewAsType(source, R.id.tv_course_ability_tag, "field 'courseAbilityTag'", TextView.class);
    target.courseResultScoreRL = Utils.findRequiredViewAsType(source, R.id.rl_course_result_score, "field 'courseResultScoreRL'", RelativeLayout.class);
    target.exampleRightLL = Utils.findRequiredViewAsType(source, R.id.ll_course_result_example_right, "field 'exampleRightLL'", LinearLayout.class);
    target.exampleBottomLL = Utils.findRequiredViewAsType(source, R.id.ll_course_result_example_bottom, "field 'exampleBottomLL'", LinearLayout.class);
    target.courseResultScoreLL = Utils.findRequiredViewAsType(source, R.id.ll_course_result_score, "field 'courseResultScoreLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field is nulled, so a second unbind call throws
    // instead of running again.
    CourseResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFgCourseTermArrow = null;
    target.radarView = null;
    target.courseAbilityTag = null;
    target.courseResultScoreRL = null;
    target.exampleRightLL = null;
    target.exampleBottomLL = null;
    target.courseResultScoreLL = null;
  }
}
