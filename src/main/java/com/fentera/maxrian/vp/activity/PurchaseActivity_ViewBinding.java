/*
 * Connects PurchaseActivity's layout to its fields and click handler. The constructor looks up
 * each required view by id and casts it to the field's type. It gives three views a debouncing
 * click listener that forwards to onViewClicked. Those three views are also kept in this object's
 * own fields, since two of them have no target field, so unbind can still reach them to detach
 * their listeners. unbind runs once after construction: it nulls every target field, then removes
 * the listeners.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private PurchaseActivity target;

  /**
   * These views carry click listeners; they are stored here because selectTermView and
   * selectStudentView are never stored on the target.
   */
  private View btVipCourseBuyView;
  private View selectTermView;
  private View selectStudentView;

  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested class. The description string names the field in that error.
    target.arlRoot = Utils.findRequiredViewAsType(source, R.id.arl_purchase_root, "field 'arlRoot'", AutoRelativeLayout.class);
    target.rvHighTraining = Utils.findRequiredViewAsType(source, R.id.rvHighTraining, "field 'rvHighTraining'", RecyclerView.class);
    target.ivFirstPay = Utils.findRequiredViewAsType(source, R.id.ivFirstPay, "field 'ivFirstPay'", ImageView.class);
    target.vipPage2 = Utils.findRequiredViewAsType(source, R.id.vip_chestnut, "field 'vipPage2'", AutoRelativeLayout.class);
    target.gvVip = Utils.findRequiredViewAsType(source, R.id.gvVip, "field 'gvVip'", GridView.class);
    target.llVipPageBottom = Utils.findRequiredViewAsType(source, R.id.ll_vip_page_bottom, "field 'llVipPageBottom'", LinearLayout.class);
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tvShuoming, "field 'tvShuoming'", TextView.class);
    target.ivC = Utils.findRequiredViewAsType(source, R.id.ivC, "field 'ivC'", ImageView.class);
    target.vipPage = Utils.findRequiredViewAsType(source, R.id.vip_page, "field 'vipPage'", AutoRelativeLayout.class);
    target.centerFrame = Utils.findRequiredViewAsType(source, R.id.centerFrame, "field 'centerFrame'", AutoFrameLayout.class);
    target.ivShopTop = Utils.findRequiredViewAsType(source, R.id.ivShopTop, "field 'ivShopTop'", ImageView.class);
    // Field names and ids differ here: rbPage, rbPage2 and rbPage3 are found by R.id.rbVip,
    // R.id.rbChestnut and R.id.rb_purchase_course. Renaming either side must keep this mapping.
    target.rbPage = Utils.findRequiredViewAsType(source, R.id.rbVip, "field 'rbPage'", RadioButton.class);
    target.rbPage2 = Utils.findRequiredViewAsType(source, R.id.rbChestnut, "field 'rbPage2'", RadioButton.class);
    target.rbPage3 = Utils.findRequiredViewAsType(source, R.id.rb_purchase_course, "field 'rbPage3'", RadioButton.class);
    target.rgPayStyle = Utils.findRequiredViewAsType(source, R.id.rgPayStyle, "field 'rgPayStyle'", AutoRadioGroup.class);
    target.vipPage3 = Utils.findRequiredViewAsType(source, R.id.vip_course, "field 'vipPage3'", AutoRelativeLayout.class);
    target.rgVipCourseSelectCourse = Utils.findRequiredViewAsType(source, R.id.rg_vip_course_select_course, "field 'rgVipCourseSelectCourse'", RadioGroup.class);
    target.tvSpecialTrainLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_special_train_lesson_title, "field 'tvSpecialTrainLessonTitle'", TextView.class);
    target.tvSpecialTrainLessonGrade = Utils.findRequiredViewAsType(source, R.id.tv_special_train_lesson_grade, "field 'tvSpecialTrainLessonGrade'", TextView.class);
    target.tvSpecialTrainLessonStudent = Utils.findRequiredViewAsType(source, R.id.tv_special_train_lesson_student, "field 'tvSpecialTrainLessonStudent'", TextView.class);
    target.llSpecialTrainLessonBook = Utils.findRequiredViewAsType(source, R.id.ll_special_train_lesson_book, "field 'llSpecialTrainLessonBook'", LinearLayout.class);
    target.tvSpecialTrainLessonPrice = Utils.findRequiredViewAsType(source, R.id.tv_special_train_lesson_price, "field 'tvSpecialTrainLessonPrice'", TextView.class);
    // The buy button is both a field and a click source. It is looked up untyped once, cast for
    // the field, and that same view receives the listener.
    View view = Utils.findRequiredView(source, R.id.bt_vip_course_buy, "field 'btVipCourseBuy' and method 'onViewClicked'");
    target.btVipCourseBuy = Utils.castView(view, R.id.bt_vip_course_buy, "field 'btVipCourseBuy'", Button.class);
    btVipCourseBuyView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive in quick
    // succession. For the rest it calls doClick, which passes the clicked view to onViewClicked so
    // the activity can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipCourseSelectGradeName = Utils.findRequiredViewAsType(source, R.id.tv_vip_course_select_gradeName, "field 'tvVipCourseSelectGradeName'", TextView.class);
    target.tvVipCourseSelectStudent = Utils.findRequiredViewAsType(source, R.id.tv_vip_course_select_student, "field 'tvVipCourseSelectStudent'", TextView.class);
    target.rbPurchaseCourseChinese = Utils.findRequiredViewAsType(source, R.id.rb_purchase_course_chinese, "field 'rbPurchaseCourseChinese'", RadioButton.class);
    target.rbPurchaseCourseMath = Utils.findRequiredViewAsType(source, R.id.rb_purchase_course_math, "field 'rbPurchaseCourseMath'", RadioButton.class);
    target.rbPurchaseCourseFocus = Utils.findRequiredViewAsType(source, R.id.rb_purchase_course_focus, "field 'rbPurchaseCourseFocus'", RadioButton.class);
    // These two layouts only carry the click handler and get no target field; the local view
    // variable is reused for each.
    view = Utils.findRequiredView(source, R.id.ll_vip_course_select_term, "method 'onViewClicked'");
    selectTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_course_select_student, "method 'onViewClicked'");
    selectStudentView = view;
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
    PurchaseActivity target = this.target;
    // A repeated unbind throws here, because target is nulled before the fields on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arlRoot = null;
    target.rvHighTraining = null;
    target.ivFirstPay = null;
    target.vipPage2 = null;
    target.gvVip = null;
    target.llVipPageBottom = null;
    target.tvShuoming = null;
    target.ivC = null;
    target.vipPage = null;
    target.centerFrame = null;
    target.ivShopTop = null;
    target.rbPage = null;
    target.rbPage2 = null;
    target.rbPage3 = null;
    target.rgPayStyle = null;
    target.vipPage3 = null;
    target.rgVipCourseSelectCourse = null;
    target.tvSpecialTrainLessonTitle = null;
    target.tvSpecialTrainLessonGrade = null;
    target.tvSpecialTrainLessonStudent = null;
    target.llSpecialTrainLessonBook = null;
    target.tvSpecialTrainLessonPrice = null;
    target.btVipCourseBuy = null;
    target.tvVipCourseSelectGradeName = null;
    target.tvVipCourseSelectStudent = null;
    target.rbPurchaseCourseChinese = null;
    target.rbPurchaseCourseMath = null;
    target.rbPurchaseCourseFocus = null;

    // Listeners are detached through the stored views after the fields are nulled, so these views
    // no longer call onViewClicked on the old target.
    btVipCourseBuyView.setOnClickListener(null);
    btVipCourseBuyView = null;
    selectTermView.setOnClickListener(null);
    selectTermView = null;
    selectStudentView.setOnClickListener(null);
    selectStudentView = null;
  }
}
