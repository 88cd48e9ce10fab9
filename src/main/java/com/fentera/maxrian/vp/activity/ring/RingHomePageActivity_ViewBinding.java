/*
 * Binds the views of RingHomePageActivity's layout to its fields and wires its clickable views,
 * using Butter Knife's internal helpers. The constructor looks up each view by id in the given
 * source view and stores it into the activity's fields. It also attaches a debouncing click
 * listener to each clickable view, and every listener forwards to the activity's onViewClicked.
 * The binding keeps its own references to the clicked views so that unbind can detach those
 * listeners and clear every field. unbind works once; a second call throws.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.XCRoundRectImageView;

/**
 * Holds the activity and the nine clicked views from construction until unbind, which nulls each
 * of them.
 */
public class RingHomePageActivity_ViewBinding implements Unbinder {
  private RingHomePageActivity target;

  private View challengeView;
  private View bgAllView;
  private View rankEnterView;
  private View backView;
  private View userInfoView;
  private View groupFriendsView;
  private View groupFamilyView;
  private View leftRankView;
  private View rightRuleView;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the found view is
   * not of the requested class; the quoted description only feeds that error message. The layout
   * must therefore contain every id below with a matching widget type, or binding fails.
   */
  @UiThread
  public RingHomePageActivity_ViewBinding(final RingHomePageActivity target, View source) {
    this.target = target;

    target.llRingRightRuleContent = Utils.findRequiredViewAsType(source, R.id.ll_ring_right_rule_content, "field 'llRingRightRuleContent'", LinearLayout.class);
    target.rgRingRankGroup = Utils.findRequiredViewAsType(source, R.id.rg_ring_rank_group, "field 'rgRingRankGroup'", RadioGroup.class);
    target.ivRingRankImg = Utils.findRequiredViewAsType(source, R.id.iv_ring_rank_img, "field 'ivRingRankImg'", ImageView.class);
    target.ivRingRuleImg = Utils.findRequiredViewAsType(source, R.id.iv_ring_rule_img, "field 'ivRingRuleImg'", ImageView.class);
    target.rbRingRankFamily = Utils.findRequiredViewAsType(source, R.id.rb_ring_rank_family, "field 'rbRingRankFamily'", RadioButton.class);
    target.rbRingRankFriends = Utils.findRequiredViewAsType(source, R.id.rb_ring_rank_friends, "field 'rbRingRankFriends'", RadioButton.class);
    target.llRingLeftRankContent = Utils.findRequiredViewAsType(source, R.id.ll_ring_left_rank_content, "field 'llRingLeftRankContent'", LinearLayout.class);
    target.tvRingGameName = Utils.findRequiredViewAsType(source, R.id.tv_today_ring_game_name, "field 'tvRingGameName'", TextView.class);
    target.tvRingGameDetail = Utils.findRequiredViewAsType(source, R.id.tv_today_ring_game_detail, "field 'tvRingGameDetail'", TextView.class);
    target.tvRingResultDetail1 = Utils.findRequiredViewAsType(source, R.id.tv_ring_result_detail1, "field 'tvRingResultDetail1'", TextView.class);
    target.tvRingResultDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_ring_result_detail2, "field 'tvRingResultDetail2'", TextView.class);
    // This view is both a field and a click target, so it is looked up once as a plain View and
    // then cast, not looked up twice.
    View view = Utils.findRequiredView(source, R.id.bt_ring_challenge, "field 'btRingChallenge' and method 'onViewClicked'");
    target.btRingChallenge = Utils.castView(view, R.id.bt_ring_challenge, "field 'btRingChallenge'", Button.class);
    // Kept so unbind can remove the listener: the anonymous listener captures target, so a
    // listener left attached keeps the activity reachable from the view.
    challengeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click is
    // re-enabled on the main thread, and that flag is shared by all such listeners. A fast double
    // tap, even across two of these views, reaches onViewClicked once. All nine listeners call the
    // same handler, so onViewClicked must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viRingBgAll is a bare View field, so no cast is needed; the same view is also kept in
    // bgAllView for unbind.
    view = Utils.findRequiredView(source, R.id.vi_ring_bg_all, "field 'viRingBgAll' and method 'onViewClicked'");
    target.viRingBgAll = view;
    bgAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRingUserName = Utils.findRequiredViewAsType(source, R.id.tv_ring_user_name, "field 'tvRingUserName'", TextView.class);
    target.rivRingUserHead = Utils.findRequiredViewAsType(source, R.id.riv_ring_user_head, "field 'rivRingUserHead'", ImageView.class);
    target.lvRingRankList = Utils.findRequiredViewAsType(source, R.id.lv_ring_rank_list, "field 'lvRingRankList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_ring_rank_enter_group, "field 'tvRingRankEnterGroup' and method 'onViewClicked'");
    target.tvRingRankEnterGroup = Utils.castView(view, R.id.tv_ring_rank_enter_group, "field 'tvRingRankEnterGroup'", TextView.class);
    rankEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRingRankFriendsTag = Utils.findRequiredViewAsType(source, R.id.tv_ring_rank_friends_tag, "field 'tvRingRankFriendsTag'", TextView.class);
    target.tvRingRankFriendsNumber = Utils.findRequiredViewAsType(source, R.id.tv_ring_rank_friends_number, "field 'tvRingRankFriendsNumber'", TextView.class);
    target.xrrivTodayRingGameImg = Utils.findRequiredViewAsType(source, R.id.xrriv_today_ring_game_img, "field 'xrrivTodayRingGameImg'", XCRoundRectImageView.class);
    target.tvRingRuleSpecial = Utils.findRequiredViewAsType(source, R.id.tv_ring_rule_special, "field 'tvRingRuleSpecial'", TextView.class);
    target.tvRingRuleWinner = Utils.findRequiredViewAsType(source, R.id.tv_ring_rule_winner, "field 'tvRingRuleWinner'", TextView.class);
    // From here on the views are click targets with no activity field, so the private field set
    // next is the only reference unbind has to them.
    view = Utils.findRequiredView(source, R.id.btBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ring_user_info, "method 'onViewClicked'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_group_friends, "method 'onViewClicked'");
    groupFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_group_family, "method 'onViewClicked'");
    groupFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_left_rank, "method 'onViewClicked'");
    leftRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_right_rule, "method 'onViewClicked'");
    rightRuleView = view;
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
    RingHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views; any later use of
    // these fields in the activity sees null.
    target.llRingRightRuleContent = null;
    target.rgRingRankGroup = null;
    target.ivRingRankImg = null;
    target.ivRingRuleImg = null;
    target.rbRingRankFamily = null;
    target.rbRingRankFriends = null;
    target.llRingLeftRankContent = null;
    target.tvRingGameName = null;
    target.tvRingGameDetail = null;
    target.tvRingResultDetail1 = null;
    target.tvRingResultDetail2 = null;
    target.btRingChallenge = null;
    target.viRingBgAll = null;
    target.tvRingUserName = null;
    target.rivRingUserHead = null;
    target.lvRingRankList = null;
    target.tvRingRankEnterGroup = null;
    target.tvRingRankFriendsTag = null;
    target.tvRingRankFriendsNumber = null;
    target.xrrivTodayRingGameImg = null;
    target.tvRingRuleSpecial = null;
    target.tvRingRuleWinner = null;

    // Detaching each listener removes the path from the view back to the activity through the
    // captured target. These calls assume the constructor finished, since each view field is
    // dereferenced without a null check.
    challengeView.setOnClickListener(null);
    challengeView = null;
    bgAllView.setOnClickListener(null);
    bgAllView = null;
    rankEnterView.setOnClickListener(null);
    rankEnterView = null;
    backView.setOnClickListener(null);
    backView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    groupFriendsView.setOnClickListener(null);
    groupFriendsView = null;
    groupFamilyView.setOnClickListener(null);
    groupFamilyView = null;
    leftRankView.setOnClickListener(null);
    leftRankView = null;
    rightRuleView.setOnClickListener(null);
    rightRuleView = null;
  }
}
