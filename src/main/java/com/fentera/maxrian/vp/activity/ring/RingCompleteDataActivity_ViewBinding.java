/*
 * Wires the views of RingCompleteDataActivity's layout into its fields and routes five clickable
 * views to its single onViewClicked handler. The constructor looks up each view under source by
 * ID, casts it, stores it on the target and keeps its own reference to every clickable view.
 * Later, unbind clears the target fields and detaches those listeners, and it may run only once
 * per binding.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.RoundImageView;
import com.zhy.autolayout.AutoLinearLayout;

public class RingCompleteDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private RingCompleteDataActivity target;

  /**
   * The five views below are held only so unbind can remove the click listeners set on them.
   */
  private View viewBirthday;

  private View viewRole;

  private View viewUploadHead;

  private View viewConfirm;

  private View viewCancel;

  /**
   * Each lookup throws if the ID is missing from source or the view has the wrong type; the string
   * passed with it names the field or method for that error message.
   */
  @UiThread
  public RingCompleteDataActivity_ViewBinding(final RingCompleteDataActivity target, View source) {
    this.target = target;

    View view;
    target.allRoot = Utils.findRequiredViewAsType(source, R.id.all_complete_data_root, "field 'allRoot'", AutoLinearLayout.class);
    target.rivCompleteUploadHead = Utils.findRequiredViewAsType(source, R.id.riv_complete_upload_head, "field 'rivCompleteUploadHead'", RoundImageView.class);
    target.tvCompleteUploadHead = Utils.findRequiredViewAsType(source, R.id.tv_complete_upload_head, "field 'tvCompleteUploadHead'", TextView.class);
    target.etCompleteDataName = Utils.findRequiredViewAsType(source, R.id.et_complete_data_name, "field 'etCompleteDataName'", EditText.class);
    // The birthday view is both a field and a click source, so it is found once, cast for the
    // field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_complete_data_birthday, "field 'tvCompleteDataBirthday' and method 'onViewClicked'");
    target.tvCompleteDataBirthday = Utils.castView(view, R.id.tv_complete_data_birthday, "field 'tvCompleteDataBirthday'", TextView.class);
    viewBirthday = view;
    // DebouncingOnClickListener ignores a second tap that arrives before handling of the first is
    // re-enabled, then passes the clicked view on so onViewClicked can tell the sources apart by
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete_data_role, "field 'tvCompleteDataRole' and method 'onViewClicked'");
    target.tvCompleteDataRole = Utils.castView(view, R.id.tv_complete_data_role, "field 'tvCompleteDataRole'", TextView.class);
    viewRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rgSex, "field 'rgSex'", RadioGroup.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rbBoy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rbGirl, "field 'rbGirl'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_complete_data_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_complete_data_confirm, "field 'btConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The upload-head container and the cancel image have no target field; they are looked up only
    // to attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.rl_complete_upload_head, "method 'onViewClicked'");
    viewUploadHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imCancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call on the same binding finds target null and throws, and subclasses overriding this
   * must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    RingCompleteDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once bindings are released.
    target.allRoot = null;
    target.rivCompleteUploadHead = null;
    target.tvCompleteUploadHead = null;
    target.etCompleteDataName = null;
    target.tvCompleteDataBirthday = null;
    target.tvCompleteDataRole = null;
    target.rgSex = null;
    target.rbBoy = null;
    target.rbGirl = null;
    target.btConfirm = null;

    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewRole.setOnClickListener(null);
    viewRole = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewUploadHead.setOnClickListener(null);
    viewUploadHead = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
