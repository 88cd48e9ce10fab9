/*
 * Binds HighTrainingActivity's six annotated fields to their views by id and clears them on
 * unbind. Each lookup throws IllegalStateException if the id is missing or the view is not of the
 * field's class; here btBack must be a Button in the layout. No listeners are attached; the
 * activity adds its own in onCreate.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class HighTrainingActivity_ViewBinding implements Unbinder {
  private HighTrainingActivity target;

  @UiThread
  public HighTrainingActivity_ViewBinding(HighTrainingActivity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", Button.class);
    target.tvPersonalName = Utils.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    target.tvChestnutNumber = Utils.findRequiredViewAsType(source, R.id.tvChestnutNumber, "field 'tvChestnutNumber'", TextView.class);
    target.ivChestnut = Utils.findRequiredViewAsType(source, R.id.ivChestnut, "field 'ivChestnut'", ImageView.class);
    target.increaseChestnut = Utils.findRequiredViewAsType(source, R.id.increaseChestnut, "field 'increaseChestnut'", ImageView.class);
    target.rvHighTraining = Utils.findRequiredViewAsType(source, R.id.rvHighTraining, "field 'rvHighTraining'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first turns a repeated unbind into an IllegalStateException rather than a
    // second pass.
    HighTrainingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so activity code that touches them after unbind
    // would throw.
    target.btBack = null;
    target.tvPersonalName = null;
    target.tvChestnutNumber = null;
    target.ivChestnut = null;
    target.increaseChestnut = null;
    target.rvHighTraining = null;
  }
}
