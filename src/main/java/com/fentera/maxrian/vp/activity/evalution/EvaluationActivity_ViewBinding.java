/*
 * Fills EvaluationActivity's xvGame field from the inflated layout and clears it again on unbind.
 * The lookup fails if the id is missing or the view is not a MyXwalkview, and a second unbind
 * throws because the activity reference is already cleared.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.MyXwalkview;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity activity;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    this.activity = target;

    target.xvGame = Utils.findRequiredViewAsType(source, R.id.xvGame, "field 'xvGame'", MyXwalkview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.xvGame = null;
  }
}
