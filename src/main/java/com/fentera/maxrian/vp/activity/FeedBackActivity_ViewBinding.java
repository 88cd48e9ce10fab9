/*
 * Butter Knife binding for FeedBackActivity. The constructor finds the cancel image, the content
 * editor and the send button in the source view and stores them in the activity's fields. It
 * routes cancel and send clicks through debouncing listeners to onViewClicked. unbind clears those
 * fields and removes the listeners, and a second unbind throws IllegalStateException.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

/**
 * Binds FeedBackActivity's fields, and its cancel and send clicks to onViewClicked. Each instance
 * may be unbound once.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FeedBackActivity target;

  /**
   * The click views are kept here so unbind can remove their listeners.
   */
  private View viewCancel;

  private View viewSend;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup throws with the quoted description;
    // castView also throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_feedback_cancel, "field 'ivFeedbackCancel' and method 'onViewClicked'");
    target.ivFeedbackCancel = Utils.castView(view, R.id.iv_feedback_cancel, "field 'ivFeedbackCancel'", ImageView.class);
    viewCancel = view;
    // The debouncing listener drops further clicks until the next frame, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view passed on is the clicked one, so its id tells cancel from send.
        target.onViewClicked(p0);
      }
    });
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_feedback_send, "field 'btFeedbackSend' and method 'onViewClicked'");
    target.btFeedbackSend = Utils.castView(view, R.id.bt_feedback_send, "field 'btFeedbackSend'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first so the guard and the clearing work on the same
    // reference.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFeedbackCancel = null;
    target.etFeedbackContent = null;
    target.btFeedbackSend = null;

    // Removing the listeners frees the anonymous classes that hold the activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
