/*
 * Binds CompleteActivity's name field, gender radio buttons and group, and start button from the
 * source view, and routes start-button clicks to onClickbtnStart. unbind nulls those fields and
 * removes the listener.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;

public class CompleteActivity_ViewBinding implements Unbinder {
  private CompleteActivity target;

  private View viewBtnStart;

  @UiThread
  public CompleteActivity_ViewBinding(final CompleteActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rbBoy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rbGirl, "field 'rbGirl'", RadioButton.class);
    target.argGender = Utils.findRequiredViewAsType(source, R.id.argGender, "field 'argGender'", AutoRadioGroup.class);
    // btnStart is both a field and a click target, so its view is also kept in viewBtnStart for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClickbtnStart'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickbtnStart(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.rbBoy = null;
    target.rbGirl = null;
    target.argGender = null;
    target.btnStart = null;

    // Removing the listener stops a late click from reaching the unbound activity.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
