/*
 * Binds WhetherActivity's two buttons and radio controls by id and sends button taps to its click
 * methods. The constructor wraps both handlers in DebouncingOnClickListener and keeps each button
 * view so unbind can detach its listener. unbind clears the fields, the listeners and the kept
 * views, and throws if it is called a second time.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class WhetherActivity_ViewBinding implements Unbinder {
  private WhetherActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View loginView;

  private View signUpView;

  @UiThread
  public WhetherActivity_ViewBinding(WhetherActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the error text names both of them.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onTvLoginClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", Button.class);
    loginView = view;
    // Taps reach onTvLoginClick through the debouncing wrapper, and FastClickChecker then filters
    // them again inside the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignUp, "field 'tvSignUp' and method 'onTvSignUpClick'");
    target.tvSignUp = Utils.castView(view, R.id.tvSignUp, "field 'tvSignUp'", Button.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSignUpClick(p0);
      }
    });
    // The radio controls are bound only as fields and get no listeners here.
    target.rbPreBeta = Utils.findRequiredViewAsType(source, R.id.rbPreBeta, "field 'rbPreBeta'", RadioButton.class);
    target.rbAlpha = Utils.findRequiredViewAsType(source, R.id.rbAlpha, "field 'rbAlpha'", RadioButton.class);
    target.rbBeta = Utils.findRequiredViewAsType(source, R.id.rbBeta, "field 'rbBeta'", RadioButton.class);
    target.hostControl = Utils.findRequiredViewAsType(source, R.id.hostControl, "field 'hostControl'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhetherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat unbind throws instead of running twice.
    this.target = null;

    target.tvLogin = null;
    target.tvSignUp = null;
    target.rbPreBeta = null;
    target.rbAlpha = null;
    target.rbBeta = null;
    target.hostControl = null;

    // Removing the listeners drops the handlers' hold on the activity before the kept views are
    // released.
    loginView.setOnClickListener(null);
    loginView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
