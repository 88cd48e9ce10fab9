/*
 * Binds the term-selection screen's views to fields of TermSelectActivity and connects three
 * clickable views to its close, confirm and selectTerm methods. The constructor looks up each
 * required view by id in the source view, and the library lookup fails if an id is missing or has
 * another type. The three clicked views are kept in fields of their own so that unbind can detach
 * their listeners. unbind clears the stored activity first, so it works only once and throws on a
 * second call.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class TermSelectActivity_ViewBinding implements Unbinder {
  private TermSelectActivity activity;

  private View cancelView;

  private View confirmView;

  private View gtView;

  @UiThread
  public TermSelectActivity_ViewBinding(TermSelectActivity target, View source) {
    this.activity = target;

    target.tvTermSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_term_select_title, "field 'tvTermSelectTitle'", TextView.class);
    // One lookup serves both a field and a click method, so the raw view is fetched first and cast
    // separately; the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.iv_term_select_cancel, "field 'ivTermSelectCancel' and method 'close'");
    target.ivTermSelectCancel = Utils.castView(view, R.id.iv_term_select_cancel, "field 'ivTermSelectCancel'", ImageView.class);
    // Kept so unbind can remove this listener after the activity fields are nulled.
    cancelView = view;
    // Clicks pass through the library's debouncing listener, which forwards them to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_term_select_confirm, "field 'btTermSelectConfirm' and method 'confirm'");
    target.btTermSelectConfirm = Utils.castView(view, R.id.bt_term_select_confirm, "field 'btTermSelectConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_term_select_gt, "field 'rlTermSelectGT' and method 'selectTerm'");
    target.rlTermSelectGT = Utils.castView(view, R.id.rl_term_select_gt, "field 'rlTermSelectGT'", RelativeLayout.class);
    gtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // selectTerm takes no argument, unlike close and confirm, so the clicked view is not
        // passed on.
        target.selectTerm();
      }
    });
    target.hsvSelectPeriod = Utils.findRequiredViewAsType(source, R.id.hsv_term_select_period, "field 'hsvSelectPeriod'", HorizontalScrollView.class);
    target.llSelectPeriod = Utils.findRequiredViewAsType(source, R.id.ll_term_select_period, "field 'llSelectPeriod'", LinearLayout.class);
    target.tvTermSelectText = Utils.findRequiredViewAsType(source, R.id.tv_term_select_text, "field 'tvTermSelectText'", TextView.class);
    target.arlTermSelectContent = Utils.findRequiredViewAsType(source, R.id.arl_term_select_content, "field 'arlTermSelectContent'", RelativeLayout.class);
    target.ivTermSelectArrow = Utils.findRequiredViewAsType(source, R.id.iv_term_select_arrow, "field 'ivTermSelectArrow'", ImageView.class);
    // termLine1 is kept as a plain View, so no cast type is given.
    target.termLine1 = Utils.findRequiredView(source, R.id.vi_term_select_line1, "field 'termLine1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TermSelectActivity target = this.activity;
    // Clearing activity before anything else is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTermSelectTitle = null;
    target.ivTermSelectCancel = null;
    target.btTermSelectConfirm = null;
    target.rlTermSelectGT = null;
    target.hsvSelectPeriod = null;
    target.llSelectPeriod = null;
    target.tvTermSelectText = null;
    target.arlTermSelectContent = null;
    target.ivTermSelectArrow = null;
    target.termLine1 = null;

    // Only these three views were given listeners, so only they need them removed.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    gtView.setOnClickListener(null);
    gtView = null;
  }
}
