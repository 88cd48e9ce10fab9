/*
 * Binds the six views of the training layout to TrainingActivity's fields by id and sets them to
 * null on unbind. Each lookup fails in the library if the view is missing or has another type. No
 * listeners are attached here, since TrainingActivity sets its own in onCreate. unbind clears the
 * stored activity first, so a second call throws IllegalStateException.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.GifMovieView;
import com.fentera.maxrian.widget.view.MyXwalkview;

public class TrainingActivity_ViewBinding implements Unbinder {
  private TrainingActivity activity;

  @UiThread
  public TrainingActivity_ViewBinding(TrainingActivity target, View source) {
    this.activity = target;

    // Each description names its field, so a failed lookup reports which field could not be bound.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifMovieView.class);
    target.wvGame = Utils.findRequiredViewAsType(source, R.id.wvGame, "field 'wvGame'", MyXwalkview.class);
    target.LeftImage = Utils.findRequiredViewAsType(source, R.id.LeftImage, "field 'LeftImage'", ImageView.class);
    target.RightImage = Utils.findRequiredViewAsType(source, R.id.RightImage, "field 'RightImage'", ImageView.class);
    target.btReturn = Utils.findRequiredViewAsType(source, R.id.btReturn, "field 'btReturn'", ImageView.class);
    target.musicButton = Utils.findRequiredViewAsType(source, R.id.musicButton, "field 'musicButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.loading = null;
    target.wvGame = null;
    target.LeftImage = null;
    target.RightImage = null;
    target.btReturn = null;
    target.musicButton = null;
  }
}
