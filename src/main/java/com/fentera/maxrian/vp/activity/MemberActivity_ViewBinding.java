/*
 * Connects MemberActivity's view fields to the views under a given root and routes clicks on
 * tvMemberName and tvBegin to onTvMemberNameClick and beginActivity. unbind undoes all of it.
 */
package com.fentera.maxrian.vp.activity;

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

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target fields
   * are nulled.
   */
  private View tvMemberNameView;

  private View tvBeginView;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type. The
    // quoted text names the field in that error.
    target.ball_one = Utils.findRequiredViewAsType(source, R.id.ball_one, "field 'ball_one'", ImageView.class);
    target.ball_two = Utils.findRequiredViewAsType(source, R.id.ball_two, "field 'ball_two'", ImageView.class);
    target.parentControl = Utils.findRequiredViewAsType(source, R.id.parentControl, "field 'parentControl'", ImageView.class);
    target.father = Utils.findRequiredViewAsType(source, R.id.father, "field 'father'", ImageView.class);
    target.tvVipEndTime = Utils.findRequiredViewAsType(source, R.id.tvVipEndTime, "field 'tvVipEndTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvMemberName, "field 'tvMemberName' and method 'onTvMemberNameClick'");
    target.tvMemberName = Utils.castView(view, R.id.tvMemberName, "field 'tvMemberName'", Button.class);
    tvMemberNameView = view;
    // Clicks pass through a debouncing listener before reaching the activity method, which applies
    // FastClickChecker as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMemberNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBegin, "field 'tvBegin' and method 'beginActivity'");
    target.tvBegin = Utils.castView(view, R.id.tvBegin, "field 'tvBegin'", Button.class);
    tvBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginActivity(p0);
      }
    });
    target.btCatchSwitch = Utils.findRequiredViewAsType(source, R.id.catch_switch, "field 'btCatchSwitch'", Button.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_member_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ball_one = null;
    target.ball_two = null;
    target.parentControl = null;
    target.father = null;
    target.tvVipEndTime = null;
    target.tvMemberName = null;
    target.tvBegin = null;
    target.btCatchSwitch = null;
    target.tvVersion = null;

    // The listeners capture target, so clearing them through the saved views stops those views
    // from holding the activity.
    tvMemberNameView.setOnClickListener(null);
    tvMemberNameView = null;
    tvBeginView.setOnClickListener(null);
    tvBeginView = null;
  }
}
