/*
 * Fills the view fields of PersonalTwoActivity from a root view and wires the feedback row, the
 * only clickable view here, to onViewClicked. unbind clears the fields and that listener. Each
 * lookup fails with an error naming the field if its id is missing or the view has another class,
 * so the layout must define every one of these ids with a matching widget type.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.RoundImageView;

public class PersonalTwoActivity_ViewBinding implements Unbinder {
  private PersonalTwoActivity target;

  /**
   * Saved only so unbind can detach the feedback listener after the field on target is gone.
   */
  private View feedbackView;

  @UiThread
  public PersonalTwoActivity_ViewBinding(PersonalTwoActivity target, View source) {
    this.target = target;

    // Field names and ids do not always match, and the id passed is what the layout must define;
    // for example, arrowIV comes from iv_name_arrow_right and leftSV from sv_person_center_left.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.arrowIV = Utils.findRequiredViewAsType(source, R.id.iv_name_arrow_right, "field 'arrowIV'", ImageView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.llName, "field 'llName'", LinearLayout.class);
    target.tvChestnutNum = Utils.findRequiredViewAsType(source, R.id.tvChestnutNum, "field 'tvChestnutNum'", TextView.class);
    target.ivChestnut = Utils.findRequiredViewAsType(source, R.id.ivChestnut, "field 'ivChestnut'", ImageView.class);
    target.increaseChestnut = Utils.findRequiredViewAsType(source, R.id.increaseChestnut, "field 'increaseChestnut'", LinearLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    target.tvBtAbout = Utils.findRequiredViewAsType(source, R.id.tvBtAbout, "field 'tvBtAbout'", TextView.class);
    target.tvBtVip = Utils.findRequiredViewAsType(source, R.id.tvBtVip, "field 'tvBtVip'", TextView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.controlLayout, "field 'controlLayout'", RelativeLayout.class);
    target.ivPersonHead = Utils.findRequiredViewAsType(source, R.id.ivPersonHead, "field 'ivPersonHead'", ImageView.class);
    // The head image is requested as RoundImageView, so the layout must use that widget class at
    // this id, while ivPersonHead is a plain ImageView.
    target.rivPersonHead = Utils.findRequiredViewAsType(source, R.id.riv_user_info_head, "field 'rivPersonHead'", RoundImageView.class);
    target.ivVipPic = Utils.findRequiredViewAsType(source, R.id.iv_user_info_vip, "field 'ivVipPic'", ImageView.class);
    target.leftSV = Utils.findRequiredViewAsType(source, R.id.sv_person_center_left, "field 'leftSV'", ScrollView.class);
    // The fields whose names start with rl are RadioButtons under rb_ ids, so their declared types
    // in the activity must accept a RadioButton.
    target.rlPersonalBasic = Utils.findRequiredViewAsType(source, R.id.rb_person_center_basic, "field 'rlPersonalBasic'", RadioButton.class);
    target.rlPersonalInfo = Utils.findRequiredViewAsType(source, R.id.rb_person_center_info, "field 'rlPersonalInfo'", RadioButton.class);
    target.rlParentControl = Utils.findRequiredViewAsType(source, R.id.rb_person_center_control, "field 'rlParentControl'", RadioButton.class);
    // rgCursor is a RadioGroup, and llCenterContent is a FrameLayout despite its ll prefix.
    target.rgCursor = Utils.findRequiredViewAsType(source, R.id.rgCursor, "field 'rgCursor'", RadioGroup.class);
    target.llCenterContent = Utils.findRequiredViewAsType(source, R.id.llCenterContent, "field 'llCenterContent'", FrameLayout.class);
    target.rbPersonCenterChinese = Utils.findRequiredViewAsType(source, R.id.rb_person_center_chinese, "field 'rbPersonCenterChinese'", RadioButton.class);
    target.rbPersonCenterMath = Utils.findRequiredViewAsType(source, R.id.rb_person_center_math, "field 'rbPersonCenterMath'", RadioButton.class);
    target.rbPersonCenterFocus = Utils.findRequiredViewAsType(source, R.id.rb_person_center_focus, "field 'rbPersonCenterFocus'", RadioButton.class);
    View view;
    // The error text names both the field and the click method, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.ll_person_center_feedback, "field 'llPersonCenterFeedback' and method 'onViewClicked'");
    target.llPersonCenterFeedback = Utils.castView(view, R.id.ll_person_center_feedback, "field 'llPersonCenterFeedback'", LinearLayout.class);
    feedbackView = view;
    // The anonymous listener captures target, so the activity stays reachable from this view until
    // unbind clears it.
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
    PersonalTwoActivity target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so any code that reads them after unbind gets null.
    target.ivClose = null;
    target.tvUserName = null;
    target.arrowIV = null;
    target.llName = null;
    target.tvChestnutNum = null;
    target.ivChestnut = null;
    target.increaseChestnut = null;
    target.ivSetting = null;
    target.tvBtAbout = null;
    target.tvBtVip = null;
    target.controlLayout = null;
    target.ivPersonHead = null;
    target.rivPersonHead = null;
    target.ivVipPic = null;
    target.leftSV = null;
    target.rlPersonalBasic = null;
    target.rlPersonalInfo = null;
    target.rlParentControl = null;
    target.rgCursor = null;
    target.llCenterContent = null;
    target.rbPersonCenterChinese = null;
    target.rbPersonCenterMath = null;
    target.rbPersonCenterFocus = null;
    target.llPersonCenterFeedback = null;

    // The listener is removed last, through the saved view, because the matching field on target
    // is already null.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
