/*
 * Binds FreeTrainingActivity's six annotated fields to views of its layout by id and clears them
 * again on unbind. Each lookup throws IllegalStateException if the id is absent or the view's
 * class differs from the field's type, so the layout must provide all six with those types. No
 * click listeners are set here; the activity attaches its own in initViews.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoLinearLayout;

public class FreeTrainingActivity_ViewBinding implements Unbinder {
  private FreeTrainingActivity target;

  /**
   * Runs on the UI thread after the layout has been inflated into source.
   */
  @UiThread
  public FreeTrainingActivity_ViewBinding(FreeTrainingActivity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", ImageView.class);
    target.tvPersonalName = Utils.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    target.tvChestnutNum = Utils.findRequiredViewAsType(source, R.id.tvChestnutNum, "field 'tvChestnutNum'", TextView.class);
    target.ivChestnut = Utils.findRequiredViewAsType(source, R.id.ivChestnut, "field 'ivChestnut'", ImageView.class);
    target.increaseChestnut = Utils.findRequiredViewAsType(source, R.id.increaseChestnut, "field 'increaseChestnut'", ImageView.class);
    target.alllyContainer = Utils.findRequiredViewAsType(source, R.id.alllyContainer, "field 'alllyContainer'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind fail at the null check instead of
    // repeating the work.
    FreeTrainingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvPersonalName = null;
    target.tvChestnutNum = null;
    target.ivChestnut = null;
    target.increaseChestnut = null;
    target.alllyContainer = null;
  }
}
