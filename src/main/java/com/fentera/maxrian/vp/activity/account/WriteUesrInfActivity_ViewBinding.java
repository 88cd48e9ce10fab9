/*
 * Connects WriteUesrInfActivity's view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each id in source, checks that the view has the
 * expected type, and assigns it to the matching field; unbind sets those fields back to null. The
 * binding keeps its own reference to the activity so unbind can reach it and detect a second call.
 */
package com.fentera.maxrian.vp.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class WriteUesrInfActivity_ViewBinding implements Unbinder {
  private WriteUesrInfActivity activity;

  @UiThread
  public WriteUesrInfActivity_ViewBinding(WriteUesrInfActivity target, View source) {
    this.activity = target;

    target.verificationName = Utils.findRequiredViewAsType(source, R.id.verificationName, "field 'verificationName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'etName'", EditText.class);
    target.etBirthDay = Utils.findRequiredViewAsType(source, R.id.edVertify, "field 'etBirthDay'", EditText.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.rlBirthDay = Utils.findRequiredViewAsType(source, R.id.arrlyVertiy, "field 'rlBirthDay'", AutoRelativeLayout.class);
    target.etSex = Utils.findRequiredViewAsType(source, R.id.edSelectSex, "field 'etSex'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.rlSex = Utils.findRequiredViewAsType(source, R.id.rlSelectSex, "field 'rlSex'", AutoRelativeLayout.class);
    target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tvErrorTips, "field 'tvErrorTips'", TextView.class);
    target.arrlySetUser = Utils.findRequiredViewAsType(source, R.id.arrlySetUser, "field 'arrlySetUser'", AutoLinearLayout.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteUesrInfActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.verificationName = null;
    target.etName = null;
    target.etBirthDay = null;
    target.tvYear = null;
    target.rlBirthDay = null;
    target.etSex = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvErrorTips = null;
    target.arrlySetUser = null;
    target.btnStart = null;
  }
}
