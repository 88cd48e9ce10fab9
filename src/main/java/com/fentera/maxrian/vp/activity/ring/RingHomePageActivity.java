/*
 * Drives the today's-challenge screen: it shows today's game with the user's own result, a left
 * slide-out ranking panel with family and friends tabs, and a right slide-out rules panel. Data
 * requests go to TodayRingPresenter, which answers through the TodayRingView callbacks
 * showTodayRing, showRankDetail and showNoviceAt. The two panels share one dimming background view
 * and the leftRankOpen and rightRuleOpen flags, and the click handlers close one panel before the
 * other can open. The presenter's cached ranking is cleared when the user's name changes or a
 * refresh broadcast arrives, so the next opening of the left panel loads it again.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.ring.RingRankAdapter;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.model.ring.TodayRing;
import com.fentera.maxrian.model.ring.UserRank;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.home.TodayRingPresenter;
import com.fentera.maxrian.vp.view.family.TodayRingView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.FamilyGroupPromptDialog;
import com.fentera.maxrian.widget.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日挑战首页（今日擂台）
 *
 */
public class RingHomePageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        TodayRingView {

    /**
     * View fields filled by ButterKnife from the layout set in onCreate; each holds one widget of
     * the challenge card, the two side panels or the ranking list.
     */
    @BindView(R.id.xrriv_today_ring_game_img)
    XCRoundRectImageView xrrivTodayRingGameImg;

    @BindView(R.id.tv_today_ring_game_name)
    TextView tvRingGameName;

    @BindView(R.id.tv_today_ring_game_detail)
    TextView tvRingGameDetail;

    @BindView(R.id.tv_ring_result_detail1)
    TextView tvRingResultDetail1;

    @BindView(R.id.tv_ring_result_detail2)
    TextView tvRingResultDetail2;

    @BindView(R.id.bt_ring_challenge)
    Button btRingChallenge;

    @BindView(R.id.vi_ring_bg_all)
    View viRingBgAll;

    @BindView(R.id.ll_ring_left_rank_content)
    LinearLayout llRingLeftRankContent;

    @BindView(R.id.ll_ring_right_rule_content)
    LinearLayout llRingRightRuleContent;

    @BindView(R.id.iv_ring_rank_img)
    ImageView ivRingRankImg;

    @BindView(R.id.iv_ring_rule_img)
    ImageView ivRingRuleImg;

    @BindView(R.id.rg_ring_rank_group)
    RadioGroup rgRingRankGroup;

    @BindView(R.id.rb_ring_rank_family)
    RadioButton rbRingRankFamily;

    @BindView(R.id.rb_ring_rank_friends)
    RadioButton rbRingRankFriends;

    @BindView(R.id.tv_ring_rank_friends_number)
    TextView tvRingRankFriendsNumber;

    @BindView(R.id.tv_ring_rank_friends_tag)
    TextView tvRingRankFriendsTag;

    @BindView(R.id.tv_ring_rank_enter_group)
    TextView tvRingRankEnterGroup;

    @BindView(R.id.tv_ring_rule_special)
    TextView tvRingRuleSpecial;

    @BindView(R.id.tv_ring_rule_winner)
    TextView tvRingRuleWinner;

    @BindView(R.id.riv_ring_user_head)
    ImageView rivRingUserHead;

    @BindView(R.id.tv_ring_user_name)
    TextView tvRingUserName;

    @BindView(R.id.lv_ring_rank_list)
    ListView lvRingRankList;

    /**
     * Registered on the application context in onCreate and unregistered in onDestroy, so it lives
     * exactly as long as this screen.
     */
    private RankRefreshReceiver refreshReceiver;

    /**
     * Open state of the two side panels. The click handlers open one panel only when the other is
     * closed, and background taps or challenge actions close an open one.
     */
    private boolean leftRankOpen;
    private boolean rightRuleOpen;
    /**
     * Set once the rule texts have received their highlight spans, so the styling is applied on
     * the first opening only.
     */
    private boolean ruleStyled;

    private RingRankAdapter rankAdapter;

    /**
     * Ranking types passed to the presenter and to RingRankAdapter; 0 is the family ranking and 1
     * the friends ranking.
     */
    private final int familyMode = 0;
    private final int friendsMode = 1;
    /**
     * Tab currently selected in the ranking panel; it decides which group screen the enter-group
     * link opens. It starts at the family value.
     */
    private int rankType = 0;

    /**
     * Head URL and name last shown in the user info area. refreshUserInfo compares against them to
     * skip reloading an unchanged avatar and to detect a name change.
     */
    private String lastHeadUrl = "";
    private String lastUserName = "";

    /**
     * Ranking list header, inflated once and then rebound on every showRank call.
     */
    private View headerView;


    /**
     * The base class calls this to obtain the presenter; every use casts it back to
     * TodayRingPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already finds this
        // content view in place.
        setContentView(R.layout.activity_of_today_ring);
        super.onCreate(savedInstanceState);

        // 全屏
        WindowUtils.setFullScreen(this);

        // 注册接受刷新的广播
        registerRefreshReceiver();

        // The tab listener is attached here, so every later tab change, including the programmatic
        // check when the ranking panel opens, reloads the rankings.
        rgRingRankGroup.setOnCheckedChangeListener(this);

        // 加载首页数据
        loadHomeData();

    }

    /**
     * 注册接受刷新的广播
     */
    private void registerRefreshReceiver() {
        // The receiver listens for the single action string "action_ring_home_refresh"; senders
        // must use the same string.
        refreshReceiver = new RankRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_ring_home_refresh");
        AZYApp.getInstance().registerReceiver(refreshReceiver, filter);
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        ((TodayRingPresenter) presenter).loadTodayRing();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
        // Does nothing when no user is logged in. The avatar and the name are checked separately,
        // so each updates only when it differs from what is shown.
        User user = AZYApp.getInstance().getCurrentUser();
        if (user != null) {
            // The cached values can turn null because they are assigned straight from
            // user.getHead() and user.getName(); resetting them to empty keeps equals() from being
            // called on null.
            if (lastHeadUrl == null) {
                lastHeadUrl = "";
            }
            if (!lastHeadUrl.equals(user.getHead())) {
                // The default head image is used as placeholder and fallback while the new avatar
                // loads.
                ImageLoader.getInstance().displayImage(user.getHead(), rivRingUserHead, ImageOptions.getDisplayOptions(R.mipmap.img_of_default_head), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The URL is cached only after a successful load, so a failed or cancelled
                        // load is retried on the next resume.
                        lastHeadUrl = user.getHead();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            if (lastUserName == null) {
                lastUserName = "";
            }
            if (!lastUserName.equals(user.getName())) {
                // A new name also clears the presenter's cached ranking, so the next opening of
                // the left panel requests fresh rankings that include the new name.
                lastUserName = user.getName();
                tvRingUserName.setText(lastUserName);
                // 清除排名数据，打开排名时重新加载
                ((TodayRingPresenter) presenter).setRingRank(null);
            }
        }
    }

    /**
     * Splits the ranking items into a podium list and a remaining list. It walks the first three
     * items, or fewer when the list is shorter, and stops at the first score of 0. Example: scores
     * 90, 70, 0, 50 give cutPos 1, so the podium holds 90 and 70 and the list shows 0 and 50. If
     * the first score is 0, cutPos stays -1, the podium is empty and every item goes to the list.
     * Both lists are subList views of items.
     */
    public void showRank(int type, RingRank ringRank) {

        UserRank self = ringRank.getSelf();
        List<UserRank> items = ringRank.getItems();

        // Whether a winner exists depends on the challenger count: at least 5 for friends, at
        // least 1 for family. bindRankHeader uses it only in friends mode to show the crown.
        boolean hasWinner;
        if (type == friendsMode) {
            hasWinner = ringRank.getChallengeNumber() >= 5;
        } else {
            hasWinner = ringRank.getChallengeNumber() >= 1;
        }

        List<UserRank> ringRankList1 = new ArrayList<>();
        List<UserRank> ringRankList2 = new ArrayList<>();

        int cutPos = -1;
        if (items != null && items.size() > 3) {
            for (int i = 0; i < 3; i++) {
                if (items.get(i).getScore() == 0) {
                    break;
                }
                cutPos = i;
            }

            if (cutPos + 1 > 0) {
                ringRankList1 = items.subList(0, cutPos + 1);
                ringRankList2 = items.subList(cutPos + 1, items.size());
            } else {
                ringRankList2 = items.subList(0, items.size());
            }

        } else if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getScore() == 0) {
                    break;
                }
                cutPos = i;
            }
            if (cutPos + 1 > 0) {
                ringRankList1 = items.subList(0, cutPos + 1);
                ringRankList2 = items.subList(cutPos + 1, items.size());
            } else {
                ringRankList2 = items.subList(0, items.size());
            }
        }

        // A new adapter is built on every call. Its challenge action closes the ranking panel
        // before starting the challenge, so the panel never stays open behind the evaluation
        // screen.
        rankAdapter = new RingRankAdapter(activity, ringRankList2, type);
        rankAdapter.setOnGoChallengeListener(new RingRankAdapter.ChallengeListener() {
            @Override
            public void onChallenge(int targetId) {
                if (leftRankOpen) {
                    leftRankOpen = false;
                    slideOutLeftRank(llRingLeftRankContent);
                }
                checkAndChallenge(targetId);
            }
        });

        // 先添加head，再添充数据
        if (lvRingRankList.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.head_of_ring_rank, null, false);
            lvRingRankList.addHeaderView(headerView);
        }

        lvRingRankList.setAdapter(rankAdapter);

        // The header shows the current user's own row and the podium list; the adapter holds
        // everything below the podium.
        bindRankHeader(headerView, self, ringRankList1, hasWinner, type);

    }

    /**
     * 绑定排名的header
     */
    private void bindRankHeader(View headerView, UserRank myRank,
                                List<UserRank> list, boolean hasWinner,
                                int type) {

        // The prompt is hidden first and shown again only in friends mode, because the same header
        // view is reused across tab switches.
        TextView headPrompt = (TextView) headerView.findViewById(R.id.tv_head_ring_prompt);
        headPrompt.setVisibility(View.GONE);

        RoundImageView userHead = (RoundImageView) headerView.findViewById(R.id.riv_my_ring_rank_head);
        ImageLoader.getInstance().displayImage(myRank.getHead(), userHead, ImageOptions.getDisplayOptions(R.mipmap.img_of_default_head));

        TextView userName = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_name);
        userName.setText(myRank.getName());

        TextView userRanking = (TextView) headerView.findViewById(R.id.tv_my_ring_ranking);
        // A ranking of 0 means the user is not ranked and is shown as 无.
        userRanking.setText("排名：" + (myRank.getRanking() == 0 ? "无" :myRank.getRanking()));

        TextView userScore = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_score);

        TextView winnerNum = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_winner_num);

        int score = myRank.getScore();

        // Friends mode: the win-count badge appears only for a count above 0, the prompt shows the
        // threshold 5 used for hasWinner in showRank, and the score is plain grey text, or 未挑战
        // when the score is 0.
        if (type == friendsMode) {
            winnerNum.setVisibility(myRank.getWinCount() > 0 ? View.VISIBLE : View.GONE);
            winnerNum.setText(String.format(getString(R.string.str_ring_winner_format), myRank.getWinCount()));
            headPrompt.setVisibility(View.VISIBLE);
            headPrompt.setText(String.format(getString(R.string.str_ring_rank_prompt_format), 5));

            userScore.setPadding(0, 0, 0, 0);
            userScore.setTextColor(getResources().getColor(R.color.cl_text_grey));
            userScore.setText(score > 0 ? (score + "分") : "未挑战");

            // Clears the button look and click action that the family branch may have put on this
            // reused header view.
            userScore.setBackground(null);
            userScore.setOnClickListener(null);

        } else {
            // Family mode with a score: the score is plain grey text and the win-count badge stays
            // hidden.
            if (score > 0) {

                winnerNum.setVisibility(View.GONE);
                winnerNum.setText(String.format(getString(R.string.str_ring_winner_format), myRank.getWinCount()));

                userScore.setPadding(0, 0, 0, 0);
                userScore.setTextColor(getResources().getColor(R.color.cl_text_grey));
                userScore.setText(score + "分");

                userScore.setBackground(null);
                userScore.setOnClickListener(null);

            } else {

                // Family mode without a score: the score label becomes a 去挑战 button with 8 dp
                // horizontal and 2 dp vertical padding on a blue rounded background, and a tap
                // challenges the current user's own id.
                winnerNum.setVisibility(View.GONE);

                userScore.setPadding(CommonUtils.dp2px(activity, 8.0F), CommonUtils.dp2px(activity, 2.0F), CommonUtils.dp2px(activity, 8.0F), CommonUtils.dp2px(activity, 2.0F));
                userScore.setTextColor(getResources().getColor(R.color.color_white));
                userScore.setText("去挑战");

                userScore.setBackgroundResource(R.drawable.shape_of_view_blue_corner20);

                userScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // FastClickChecker drops rapid repeat taps, so one tap starts at most one
                        // challenge request.
                        if (!FastClickChecker.isFastClick()) {

                            if (leftRankOpen) {
                                leftRankOpen = false;
                                slideOutLeftRank(llRingLeftRankContent);
                            }
                            checkAndChallenge(AZYApp.getInstance().getCurrentUser().getId());

                        }
                    }
                });
            }
        }


        // 家庭，王者图标不可见
        // 好友，有胜利者时显示王者图标
        ImageView crown1 = (ImageView) headerView.findViewById(R.id.iv_head_ring_rank1_crown);
        // The three podium slots are looked up by id inside the header. The crown above first
        // place shows only in friends mode.
        RoundImageView no1Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank1_head);
        TextView no1Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank1_name);
        TextView no1Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank1_score);

        if (type ==friendsMode) {
            // The crown needs both a winner and a full podium of three. Example: 6 challengers but
            // only 2 nonzero scores keep it invisible.
            crown1.setVisibility(hasWinner && list.size() == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            crown1.setVisibility(View.INVISIBLE);
        }

        // Every slot is reset to the default head and empty text before filling, so slots beyond
        // the podium size do not keep data from an earlier bind.
        no1Head.setImageResource(R.mipmap.img_of_default_head);
        no1Name.setText("");
        no1Score.setText("");
        RoundImageView no2Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank2_head);
        TextView no2Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank2_name);
        TextView no2Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank2_score);
        no2Head.setImageResource(R.mipmap.img_of_default_head);
        no2Name.setText("");
        no2Score.setText("");
        RoundImageView no3Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank3_head);
        TextView no3Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank3_name);
        TextView no3Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank3_score);
        no3Head.setImageResource(R.mipmap.img_of_default_head);
        no3Name.setText("");
        no3Score.setText("");


        // Slots are filled in order from the podium list, and only as many as the list holds.
        if (list.size() > 0) {
            UserRank ur1 = list.get(0);
            ImageLoader.getInstance().displayImage(ur1.getHead(), no1Head, ImageOptions.getDisplayOptions(R.mipmap.img_of_default_head));
            no1Name.setText(ur1.getName());
            no1Score.setText(ur1.getScore() + "");
        }

        if (list.size() > 1) {
            UserRank ur2 = list.get(1);
            ImageLoader.getInstance().displayImage(ur2.getHead(), no2Head, ImageOptions.getDisplayOptions(R.mipmap.img_of_default_head));
            no2Name.setText(ur2.getName());
            no2Score.setText(ur2.getScore() + "");
        }

        if (list.size() > 2) {
            UserRank ur3 = list.get(2);
            ImageLoader.getInstance().displayImage(ur3.getHead(), no3Head, ImageOptions.getDisplayOptions(R.mipmap.img_of_default_head));
            no3Name.setText(ur3.getName());
            no3Score.setText(ur3.getScore() + "");
        }
    }

    /**
     * Presenter messages are shown in a modal dialog instead of a toast.
     */
    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class c) {
        startActivity(new Intent(this, c));
    }

    /**
     * An error closes the screen; the back button reuses this method to finish the activity.
     */
    @Override
    public void showError() {
        finish();
    }


    /**
     * Builds a fresh presenter each time it is called; createPresenter delegates here.
     */
    public TodayRingPresenter newPresenter() {
        return new TodayRingPresenter();
    }

    /**
     * One click handler for every tappable area, dispatched by view id.
     */
    @OnClick({R.id.btBack, R.id.rl_ring_user_info,
            R.id.ll_ring_group_friends, R.id.ll_ring_group_family,
            R.id.bt_ring_challenge,
            R.id.vi_ring_bg_all,
            R.id.ll_ring_right_rule,
            R.id
            .ll_ring_left_rank,
            R.id.tv_ring_rank_enter_group
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btBack:
                showError();
                break;


            // Request code 1 is the one onActivityResult checks before refreshing the user info.
            case R.id.rl_ring_user_info:

                if (!FastClickChecker.isFastClick()) {
                    startActivityForResult(new Intent(activity, RingCompleteDataActivity.class)
                            .putExtra("comeFrom", "completeData")
                            .putExtra("dataUser", AZYApp.getInstance().getCurrentUser()), 1);
                }

                break;
            case R.id.ll_ring_group_friends:
                if (!FastClickChecker.isFastClick()) {
                    startActivity(new Intent(activity, RingFriendsGroupActivity.class));
                }

                break;
            // The family group opens only when at least three users are stored in the local
            // database; with fewer, or a null list, a prompt dialog is shown instead.
            case R.id.ll_ring_group_family:
                if (!FastClickChecker.isFastClick()) {
                    UserDao userDao = new UserDao(activity);
                    List<User> userList = userDao.getAll();
                    if (userList == null || (userList != null && userList.size() < 3)) {
                        new FamilyGroupPromptDialog(activity).show();
                    } else {
                        startActivity(new Intent(activity, RingFamilyGroupActivity.class));
                    }
                }
                break;

            // Challenges with the current user's own id; checkAndChallenge decides whether today's
            // challenge is still open.
            case R.id.bt_ring_challenge:
                if (!FastClickChecker.isFastClick()) {
                    checkAndChallenge(AZYApp.getInstance().getCurrentUser().getId());
                }

                break;

            // A tap on the dim background closes whichever panel is open, checking the left panel
            // first.
            case R.id.vi_ring_bg_all:

                if (leftRankOpen) {
                    leftRankOpen = false;
                    slideOutLeftRank(llRingLeftRankContent);
                } else if (rightRuleOpen) {
                    rightRuleOpen = false;
                    slideOutRightRule(llRingRightRuleContent);
                }

                break;

            // If the ranking panel is open, this tap only closes it; otherwise it toggles the
            // rules panel.
            case R.id.ll_ring_right_rule:

                if (leftRankOpen) {
                    leftRankOpen = false;
                    slideOutLeftRank(llRingLeftRankContent);
                } else {
                    if (rightRuleOpen) {
                        rightRuleOpen = false;
                        slideOutRightRule(llRingRightRuleContent);
                    } else {

                        // The first four characters of each rule text get a yellow colour and 1.4
                        // times the size. The ruleStyled flag keeps this to the first opening.
                        if (!ruleStyled) {
                            String special = tvRingRuleSpecial.getText().toString().trim();
                            SpannableString ss1 = new SpannableString(special);
                            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_view_ring_yellow9)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss1.setSpan(new RelativeSizeSpan(1.4f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvRingRuleSpecial.setText(ss1);

                            String winner = tvRingRuleWinner.getText().toString().trim();
                            SpannableString ss2 = new SpannableString(winner);
                            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_view_ring_yellow9)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss2.setSpan(new RelativeSizeSpan(1.4f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvRingRuleWinner.setText(ss2);
                            ruleStyled = true;
                        }

                        // The dim background is shown before the slide-in; the slide-out end
                        // listener hides it again.
                        viRingBgAll.setVisibility(View.VISIBLE);
                        rightRuleOpen = true;
                        slideInRightRule(llRingRightRuleContent);
                    }
                }
                break;

            case R.id.ll_ring_left_rank:

                if (rightRuleOpen) {
                    rightRuleOpen = false;
                    slideOutRightRule(llRingRightRuleContent);
                } else {
                    if (leftRankOpen) {
                        leftRankOpen = false;
                        slideOutLeftRank(llRingLeftRankContent);
                    } else {

                        // A null ranking means it was never loaded or was cleared by
                        // refreshUserInfo or the receiver. Checking the family tab fires
                        // onCheckedChanged only when the selection actually changes, and the
                        // family ranking is then requested directly as well.
                        if (((TodayRingPresenter) presenter).getRingRank() == null) {
                            rgRingRankGroup.check(R.id.rb_ring_rank_family);
                            ((TodayRingPresenter) presenter).loadRankings(familyMode);
                        }

                        viRingBgAll.setVisibility(View.VISIBLE);
                        leftRankOpen = true;
                        slideInLeftRank(llRingLeftRankContent);
                    }
                }

                break;

            // Opens the group screen that matches the selected tab, applying the same three-user
            // rule as the family group entry for the family tab.
            case R.id.tv_ring_rank_enter_group:
                if (!FastClickChecker.isFastClick()) {
                    if (leftRankOpen) {
                        leftRankOpen = false;
                        slideOutLeftRank(llRingLeftRankContent);
                    }
                    if (rankType == friendsMode) {
                        startActivity(new Intent(activity, RingFriendsGroupActivity.class));
                    } else {
                        UserDao userDao = new UserDao(activity);
                        List<User> userList = userDao.getAll();
                        if (userList == null || (userList != null && userList.size() < 3)) {
                            new FamilyGroupPromptDialog(activity).show();
                        } else {
                            startActivity(new Intent(activity, RingFamilyGroupActivity.class));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends an evaluation request only when today's data is loaded and todayFinish is 0; the
     * presenter answers through showNoviceAt. Without today's data the tap does nothing.
     */
    private void checkAndChallenge(int targetId) {
        if (((TodayRingPresenter) presenter).getTodayRing() != null) {
            int todayFinish = ((TodayRingPresenter) presenter).getTodayRing().getTodayFinish();
            if (todayFinish == 0) {
                ((TodayRingPresenter) presenter).ringChallengeEvaluation(targetId);
            } else {
                TastyToast.makeText(activity, "今天已完成挑战，请明天再来", Toast.LENGTH_SHORT, TastyToast.INFO);
            }
        }
    }

    /**
     * Grows the panel width from 0 to 280 dp, and the arrow icon flips once the animation ends.
     */
    private void slideInLeftRank(final View view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createWidthAnimator(view, 0, CommonUtils.dp2px(activity, 280f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivRingRankImg.setImageResource(R.mipmap.icon_of_ring_left);
            }
        });
        animator.start();
    }

    /**
     * Shrinks the panel back to 0 width. When it finishes, it hides both the panel and the shared
     * dim background and restores the arrow.
     */
    private void slideOutLeftRank(final View view) {
        ValueAnimator animator = createWidthAnimator(view, CommonUtils.dp2px(activity, 280f), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                viRingBgAll.setVisibility(View.GONE);
                ivRingRankImg.setImageResource(R.mipmap.icon_of_ring_right);
            }
        });
        animator.start();
    }

    /**
     * Mirror of the left panel for the rules panel, with the same 280 dp width.
     */
    private void slideInRightRule(final View view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createWidthAnimator(view, 0, CommonUtils.dp2px(activity, 280f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivRingRuleImg.setImageResource(R.mipmap.icon_of_ring_right);
            }
        });
        animator.start();
    }

    /**
     * Hides the rules panel and the dim background once the width reaches 0.
     */
    private void slideOutRightRule(final View view) {
        ValueAnimator animator = createWidthAnimator(view, CommonUtils.dp2px(activity, 280f), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                viRingBgAll.setVisibility(View.GONE);
                ivRingRuleImg.setImageResource(R.mipmap.icon_of_ring_left);
            }
        });
        animator.start();
    }


    /**
     * The animator rewrites the view's layout width on every frame, which pushes the view through
     * a new layout pass each time. It runs for ValueAnimator's default duration, because none is
     * set here.
     */
    private ValueAnimator createWidthAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The cast works because ofInt produces Integer values.
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * A tab change updates rankType and the two labels, then requests that ranking; the presenter
     * answers through showRankDetail.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_ring_rank_family:
                rankType = familyMode;
                tvRingRankFriendsTag.setText(R.string.str_ring_family_rank);
                tvRingRankEnterGroup.setText(R.string.str_ring_enter_family_group);
                ((TodayRingPresenter) presenter).loadRankings(familyMode);
                break;
            case R.id.rb_ring_rank_friends:
                rankType = friendsMode;
                tvRingRankFriendsTag.setText(R.string.str_ring_friends_rank);
                tvRingRankEnterGroup.setText(R.string.str_ring_enter_friends_group);
                ((TodayRingPresenter) presenter).loadRankings(friendsMode);
                break;
        }
    }

    /**
     * A null result shows an error toast and leaves the card unchanged.
     */
    @Override
    public void showTodayRing(TodayRing todayRing) {
        if (todayRing != null) {

            int finish = todayRing.getTodayFinish();
            // Only a value of 1 shows the finished layout, with today's score at 22 sp and a grey
            // button. Any other value gets the open layout, yet checkAndChallenge allows a
            // challenge only when the value is exactly 0.
            if (finish == 1) {

                tvRingResultDetail1.setText(R.string.str_ring_result_your_score);
                tvRingResultDetail2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tvRingResultDetail2.setText(todayRing.getTodayScore() + "");

                btRingChallenge.setText(R.string.str_ring_challenge_finished);
                btRingChallenge.setBackgroundResource(R.drawable.selector_of_view_gray_corner20);

            } else {

                // The open layout shows the challenger count and the highest score at 12 sp, with
                // a yellow button.
                String challengeDes1 = String.format(getString(R.string.str_ring_result_detail_format1), todayRing.getChallengeNumber());
                tvRingResultDetail1.setText(challengeDes1);

                String challengeDes2 = String.format(getString(R.string.str_ring_result_detail_format2), todayRing.getHighestScore());
                tvRingResultDetail2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvRingResultDetail2.setText(challengeDes2);

                btRingChallenge.setText(R.string.str_ring_i_challenge);
                btRingChallenge.setBackgroundResource(R.drawable.selector_of_view_yellow5_corner20);
            }

            ImageLoader.getInstance().displayImage(todayRing.getIcon(), xrrivTodayRingGameImg);

            tvRingGameName.setText(todayRing.getName());
            tvRingGameDetail.setText(todayRing.getDescription());

        } else {
            TastyToast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    /**
     * Starts EvaluationActivity only when the evaluation has at least one item. The first item's
     * id is passed as subjectId, and targetId is passed through so the challenge is tied to the
     * chosen user.
     */
    @Override
    public void showNoviceAt(int targetId, NoviceEvaluation noviceEvaluation) {
        if (noviceEvaluation != null) {
            if (noviceEvaluation.getItems() != null && noviceEvaluation.getItems().size() > 0) {

                Intent intent = new Intent(activity, EvaluationActivity.class);
                Bundle params = new Bundle();
                params.putSerializable("evaluation", noviceEvaluation);
                params.putString("comeFrom", "ringChallenge");
                params.putInt("targetId", targetId);
                params.putInt("evaluationId", noviceEvaluation.getEvaluationId());
                // The item is cast to Evaluation to read its id.
                params.putInt("subjectId", ((Evaluation) noviceEvaluation.getItems().get(0)).getId());
                intent.putExtras(params);
                startActivity(intent);
            } else {
                TastyToast.makeText(activity, "没有挑战项目", Toast.LENGTH_SHORT, TastyToast.ERROR);
            }
        } else {
            TastyToast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    /**
     * Shows the challenger count against the total from the ranking, then builds the podium and
     * list through showRank.
     */
    @Override
    public void showRankDetail(int type, RingRank ringRank) {
        if (ringRank != null) {

            String number = String.format(getString(R.string.str_ring_rank_number_format), ringRank.getChallengeNumber(), ringRank.getTotal());
            tvRingRankFriendsNumber.setText(number);

            showRank(type, ringRank);

        } else {
            TastyToast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the call is wrapped, and
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {

        try {
            AZYApp.getInstance().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the user info only for request code 1 with RESULT_OK and non-null data, which is
     * the result of the edit-profile screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 1) {
            refreshUserInfo();
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the user area is filled
     * without a separate call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshUserInfo();
    }

    /**
     * 刷新今日挑战和排名的接收者
     */
    private class RankRefreshReceiver extends BroadcastReceiver {

        /**
         * Any refresh broadcast reloads today's card and clears the cached ranking, so the next
         * opening of the left panel loads it again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_ring_home_refresh".equals(action)) {

                // The target id defaults to 0 when the extra is missing. When it matches the
                // current user, a second broadcast is sent, limited to this app's package through
                // setPackage.
                int targetId = intent.getIntExtra("targetId", 0);
                if (targetId == AZYApp.getInstance().getCurrentUser().getId()) {
                    Intent it = new Intent("action_home_page_ring");
                    it.setPackage(AZYApp.getInstance().getPackageName());
                    AZYApp.getInstance().sendBroadcast(it);
                }

                ((TodayRingPresenter) presenter).loadTodayRing();
                ((TodayRingPresenter) presenter).setRingRank(null);
            }
        }
    }
}
