/*
 * Binds five of TrainingOnceDailyResultActivity's view fields and routes clicks on btnTest to
 * BtClick. unbind clears those fields, removes the click listener and throws if it is called
 * twice.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class TrainingOnceDailyResultActivity_ViewBinding implements Unbinder {
  private TrainingOnceDailyResultActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View btnTestView;

  @UiThread
  public TrainingOnceDailyResultActivity_ViewBinding(final TrainingOnceDailyResultActivity target,
      View source) {
    this.target = target;

    target.tvChangeChust =
        Utils.findRequiredViewAsType(source, R.id.tvChangeChust, "field 'tvChangeChust'",
            TextView.class);
    // The button is looked up once and used for both the field and the listener, so the
    // description names both in case the view is missing.
    View view = Utils.findRequiredView(source, R.id.btnTest, "field 'btnTest' and method 'BtClick'");
    target.btnTest = Utils.castView(view, R.id.btnTest, "field 'btnTest'", Button.class);
    btnTestView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset from the previous click
    // has run on the main thread, so rapid taps call BtClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BtClick(p0);
      }
    });
    target.tvGoldNum =
        Utils.findRequiredViewAsType(source, R.id.tvGoldNum, "field 'tvGoldNum'", TextView.class);
    target.imGold = Utils.findRequiredViewAsType(source, R.id.imGold, "field 'imGold'", ImageView.class);
    target.imReturn =
        Utils.findRequiredViewAsType(source, R.id.imReturn, "field 'imReturn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingOnceDailyResultActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvChangeChust = null;
    target.btnTest = null;
    target.tvGoldNum = null;
    target.imGold = null;
    target.imReturn = null;

    // Detaches the listener, so the view no longer calls into the activity.
    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
