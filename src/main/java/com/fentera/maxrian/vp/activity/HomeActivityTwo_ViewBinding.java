/*
 * Connects HomeActivityTwo to its layout using ButterKnife. The constructor looks up every bound
 * view in the source view and stores it in a field of the target. It sends clicks on the ring
 * image and the yoyo container to target.onViewClicked. unbind then nulls those fields and removes
 * the two listeners. Call the constructor once and unbind at most once, since a second unbind
 * throws.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.view.CustomTouchView;
import com.fentera.maxrian.widget.view.LeanImageView;
import com.fentera.maxrian.widget.view.RoundTextView;

public class HomeActivityTwo_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It becomes null in unbind, and that null is how a repeat unbind is
   * detected.
   */
  private HomeActivityTwo target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View viewIvHomeRing;

  /**
   * Kept for the same reason as viewIvHomeRing, for the yoyo container's listener.
   */
  private View viewRlHomeYoyo;

  @UiThread
  public HomeActivityTwo_ViewBinding(final HomeActivityTwo target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, so a layout change that drops one of these views fails here instead of
    // leaving a null field.
    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", ImageView.class);
    target.personLL = Utils.findRequiredViewAsType(source, R.id.ll_home_two_person, "field 'personLL'", LinearLayout.class);
    target.tvPersonalName = Utils.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    target.ivPersonHead = Utils.findRequiredViewAsType(source, R.id.ivPersonHead, "field 'ivPersonHead'", ImageView.class);
    target.rivPersonHead = Utils.findRequiredViewAsType(source, R.id.riv_user_info_head, "field 'rivPersonHead'", RoundImageView.class);
    target.ivVipPic = Utils.findRequiredViewAsType(source, R.id.iv_user_info_vip, "field 'ivVipPic'", ImageView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vipText, "field 'vipText'", TextView.class);
    target.ivChestnut = Utils.findRequiredViewAsType(source, R.id.ivChestnut, "field 'ivChestnut'", ImageView.class);
    target.increaseChestnut = Utils.findRequiredViewAsType(source, R.id.increaseChestnut, "field 'increaseChestnut'", ImageView.class);
    target.ivBtVip = Utils.findRequiredViewAsType(source, R.id.ivBtVip, "field 'ivBtVip'", ImageView.class);
    // The two clickable views are fetched with findRequiredView and cast in a separate step,
    // because the uncast View is also needed to keep a reference and attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_home_ring, "field 'ivHomeRing' and method 'onViewClicked'");
    target.ivHomeRing = Utils.castView(view, R.id.iv_home_ring, "field 'ivHomeRing'", ImageView.class);
    viewIvHomeRing = view;
    // The debouncing listener ignores extra clicks that arrive while one is still being
    // dispatched. The ring and the yoyo views both call the same onViewClicked, so that method has
    // to tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.ivTask, "field 'ivTask'", ImageView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    target.tcCenter = Utils.findRequiredViewAsType(source, R.id.ctCenter, "field 'tcCenter'", CustomTouchView.class);
    target.goLeft = Utils.findRequiredViewAsType(source, R.id.goLeft, "field 'goLeft'", CustomTouchView.class);
    target.goRight = Utils.findRequiredViewAsType(source, R.id.goRight, "field 'goRight'", CustomTouchView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    // Follows the same pattern as the ring image: bind the field, keep the raw view for unbind,
    // and route clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_home_yoyo, "field 'rlHomeYoyo' and method 'onViewClicked'");
    target.rlHomeYoyo = Utils.castView(view, R.id.rl_home_yoyo, "field 'rlHomeYoyo'", RelativeLayout.class);
    viewRlHomeYoyo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.livHomeYoyo = Utils.findRequiredViewAsType(source, R.id.liv_home_yoyo, "field 'livHomeYoyo'", LeanImageView.class);
    target.ivUserMessage = Utils.findRequiredViewAsType(source, R.id.ivUserMessage, "field 'ivUserMessage'", ImageView.class);
    target.userGold = Utils.findRequiredViewAsType(source, R.id.tvChestnutNum, "field 'userGold'", TextView.class);
    target.task_dot_home = Utils.findRequiredViewAsType(source, R.id.task_dot_home, "field 'task_dot_home'", RoundTextView.class);
    target.message_dot = Utils.findRequiredViewAsType(source, R.id.message_dot, "field 'message_dot'", RoundTextView.class);
    target.ringMsgRTV = Utils.findRequiredViewAsType(source, R.id.rtv_ring_challenge_msg, "field 'ringMsgRTV'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivityTwo target = this.target;
    // Catches a second unbind call, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.personLL = null;
    target.tvPersonalName = null;
    target.ivPersonHead = null;
    target.rivPersonHead = null;
    target.ivVipPic = null;
    target.vipText = null;
    target.ivChestnut = null;
    target.increaseChestnut = null;
    target.ivBtVip = null;
    target.ivHomeRing = null;
    target.ivTask = null;
    target.vpContent = null;
    target.tcCenter = null;
    target.goLeft = null;
    target.goRight = null;
    target.rlContainer = null;
    target.rlHomeYoyo = null;
    target.livHomeYoyo = null;
    target.ivUserMessage = null;
    target.userGold = null;
    target.task_dot_home = null;
    target.message_dot = null;
    target.ringMsgRTV = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold a reference to the activity.
    viewIvHomeRing.setOnClickListener(null);
    viewIvHomeRing = null;
    viewRlHomeYoyo.setOnClickListener(null);
    viewRlHomeYoyo = null;
  }
}
