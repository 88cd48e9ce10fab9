/*
 * Butter Knife binding for RingFriendsGroupActivity. The constructor fills four activity fields:
 * the code image, the group id text, the friends list and the rank count text. It attaches
 * debouncing click listeners to the back, invite, join-other and share buttons, and each listener
 * forwards to onViewClicked. Those four buttons get no field on the activity; they are kept here
 * only so unbind can detach them. unbind clears the fields and listeners once, and any later call
 * throws IllegalStateException.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

/**
 * Butter Knife binding: fills the group's code, id, count and list fields and sends the back,
 * invite, join and share clicks to onViewClicked.
 */
public class RingFriendsGroupActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what makes a repeated unbind throw.
   */
  private RingFriendsGroupActivity target;

  /**
   * Click-only views, held so unbind can remove their listeners.
   */
  private View viewBack;
  private View viewInvite;
  private View viewJoinOther;
  private View viewShare;

  @UiThread
  public RingFriendsGroupActivity_ViewBinding(final RingFriendsGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.ivFriendsGroupCodePic = Utils.findRequiredViewAsType(source, R.id.iv_friends_group_code_pic, "field 'ivFriendsGroupCodePic'", ImageView.class);
    target.tvFriendsGroupId = Utils.findRequiredViewAsType(source, R.id.tv_friends_group_id, "field 'tvFriendsGroupId'", TextView.class);
    target.lvFriendsGroupList = Utils.findRequiredViewAsType(source, R.id.lv_friends_group_list, "field 'lvFriendsGroupList'", ListView.class);
    target.tvFriendsGroupRankNumber = Utils.findRequiredViewAsType(source, R.id.tv_friends_group_rank_number, "field 'tvFriendsGroupRankNumber'", TextView.class);
    // Only the click is bound here, so the activity sees this button only through onViewClicked.
    view = Utils.findRequiredView(source, R.id.btBack, "method 'onViewClicked'");
    viewBack = view;
    // Debouncing drops any second click before the next frame, so double taps do not open an
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share one handler, and the passed view's id tells which one was
        // clicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_friends_group_invite, "method 'onViewClicked'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_friends_group_join_other, "method 'onViewClicked'");
    viewJoinOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_friends_group_share, "method 'onViewClicked'");
    viewShare = view;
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
    // The target is read into a local first so the null check and the clearing act on one
    // reference.
    RingFriendsGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFriendsGroupCodePic = null;
    target.tvFriendsGroupId = null;
    target.lvFriendsGroupList = null;
    target.tvFriendsGroupRankNumber = null;

    // Detaching the listeners releases the inner classes that hold the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewJoinOther.setOnClickListener(null);
    viewJoinOther = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
