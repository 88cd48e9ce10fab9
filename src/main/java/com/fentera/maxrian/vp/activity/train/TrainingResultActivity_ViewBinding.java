/*
 * Binds the views of a training result screen onto fields of a TrainingResultActivity, and later
 * clears them. The constructor looks up each view by id in the source view and casts it where a
 * type is given. It also wires the start button to the activity's onClickbtnStart through a
 * debouncing listener, which ignores rapid repeat clicks. unbind may be called only once
 * afterwards; it nulls every field and detaches that listener.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.XXRoundRectImageView;

public class TrainingResultActivity_ViewBinding implements Unbinder {
  private TrainingResultActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target's btnStart field has been
   * nulled.
   */
  private View btnStartView;

  @UiThread
  public TrainingResultActivity_ViewBinding(final TrainingResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.ivTop, "field 'ivTop'", XXRoundRectImageView.class);
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tvPlanName, "field 'tvPlanName'", TextView.class);
    target.tvPlanDays = Utils.findRequiredViewAsType(source, R.id.tvPlanDays, "field 'tvPlanDays'", TextView.class);
    target.contentBg = Utils.findRequiredView(source, R.id.content_bg, "field 'contentBg'");
    target.tvAwordOne1 = Utils.findRequiredViewAsType(source, R.id.tvAwordOne1, "field 'tvAwordOne1'", TextView.class);
    target.tvAwordNum = Utils.findRequiredViewAsType(source, R.id.tvAwordNum, "field 'tvAwordNum'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'rlLeft'", RelativeLayout.class);
    target.tvAwordOne = Utils.findRequiredViewAsType(source, R.id.tvAwordOne, "field 'tvAwordOne'", TextView.class);
    target.tvAwordNum2 = Utils.findRequiredViewAsType(source, R.id.tvAwordNum2, "field 'tvAwordNum2'", TextView.class);
    target.abilityContain = Utils.findRequiredViewAsType(source, R.id.abilityContain, "field 'abilityContain'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClickbtnStart'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbtnStart(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingResultActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTop = null;
    target.tvPlanName = null;
    target.tvPlanDays = null;
    target.contentBg = null;
    target.tvAwordOne1 = null;
    target.tvAwordNum = null;
    target.rlLeft = null;
    target.tvAwordOne = null;
    target.tvAwordNum2 = null;
    target.abilityContain = null;
    target.btnStart = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
