/*
 * Shows a friends-group ranking for a ring challenge and lets the user share it or join another
 * group by QR code. On create it asks the presenter for the friends rank, and the presenter
 * answers through the RankView callbacks. showRankAt stores the share URL, score and ranking, and
 * bindRankList splits the ranked users into a top-three header and a list. Joining runs from the
 * click handler through a camera permission check to CaptureActivity; onActivityResult turns a
 * numeric QR code into a group id for the presenter, and a successful join reloads the rank.
 * shareRank reads shareUrl, score and ranking, so sharing does nothing until a rank with a share
 * URL has arrived.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.ring.RingRankAdapter;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.model.ring.UserRank;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.view.family.RankView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.home.RingChallengePresenter;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's RankView and as the EasyPermissions callback target for the camera
 * request made before scanning.
 */
public class RingFriendsGroupActivity extends BaseActivity implements RankView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_friends_group_code_pic)
    ImageView ivFriendsGroupCodePic;
    @BindView(R.id.tv_friends_group_id)
    TextView tvFriendsGroupId;
    @BindView(R.id.lv_friends_group_list)
    ListView lvFriendsGroupList;
    @BindView(R.id.tv_friends_group_rank_number)
    TextView tvFriendsGroupRankNumber;
    /**
     * Rebuilt on every bindRankList call with the latest list of users below the header.
     */
    private RingRankAdapter rankAdapter;
    /**
     * Inflated once and added as the list header; later binds refill the same view, so every field
     * it shows must be reset on each bind.
     */
    private View headerView;
    /**
     * Set from the last rank received; while null or empty, shareRank returns without showing
     * anything.
     */
    private String shareUrl;
    /**
     * Copied from the user's own rank entry in showRankAt; the share button needs both this and
     * ranking above zero.
     */
    private int score;
    private int ranking;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    //权限请求结果回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Reacts only when at least one permission was permanently denied, offering the system
     * settings page; after a plain denial nothing happens and the user can tap the button again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(cameraPermissionCode)
                    .build()
                    .show();
        }

    }

    private final int cameraPermissionCode = 101;

    /**
     * EasyPermissions calls this once the camera request with code 101 is granted, which resumes
     * the scan for the join button.
     */
    @AfterPermissionGranted(cameraPermissionCode)
    private void scanAfterPermission() {
        scanWithPermission(R.id.bt_friends_group_join_other);
    }

    /**
     * Scans at once when the camera is already allowed; otherwise it requests the permission, and
     * a grant reaches scanAfterPermission.
     */
    public void scanWithPermission(int viewId) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            startScan(viewId);
        } else {
            //没有权限的时候，需要EasyPermissions中的方法，进行面向用户的权限请求
            EasyPermissions.requestPermissions(this, "需要请求camera权限",
                    cameraPermissionCode, Manifest.permission.CAMERA);
        }
    }

    /**
     * Only the join button id launches the scanner; any other id does nothing.
     */
    private void startScan(int buttonId) {
        switch (buttonId) {
            case R.id.bt_friends_group_join_other:
                startActivityForResult(new Intent(activity, CaptureActivity.class), scanRequestCode);
                break;
        }
    }

    /**
     * Lets onActivityResult tell the scanner's result apart from other results.
     */
    private final int scanRequestCode = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (requestCode == scanRequestCode) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.i("info", "QRCode:" + result);
                    if (TextUtils.isDigitsOnly(result)) {
                        int groupId;
                        try {
                            groupId = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            TastyToast.makeText(activity, "非指定二维码", 0, 3);
                            return;
                        }
                        ((RingChallengePresenter) presenter).joinFriendsGroup(groupId);
                    } else {
                        TastyToast.makeText(activity, "非指定二维码", 0, 3);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Image shown in both kinds of share card.
     */
    private final String logoUrl = "http://static.cdn.example/app/pic/logo.png";
    private final int modeZero = 0;
    private final int modeOne = 1;

    /**
     * The repeated-click check drops taps that come too close together. Back finishes the screen
     * through showError. The result share, type 2, needs both a ranking and a score above zero; an
     * invite, type 1, needs neither.
     */
    @OnClick({R.id.btBack, R.id.bt_friends_group_invite, R.id.bt_friends_group_join_other, R.id.bt_friends_group_share})
    public void onViewClicked(View view) {
        if (!FastClickChecker.isFastClick()) {
            switch (view.getId()) {
                case R.id.btBack:
                    showError();
                    break;
                case R.id.bt_friends_group_invite:
                    shareRank(modeOne);
                    break;
                case R.id.bt_friends_group_join_other:
                    scanWithPermission(R.id.bt_friends_group_join_other);
                    break;
                case R.id.bt_friends_group_share:
                    if (ranking > 0 && score > 0) {
                        shareRank(2);
                    } else {
                        TastyToast.makeText(activity, "请先完成今天的擂台挑战！", 0, 4);
                    }
                    break;
            }
        }

    }

    /**
     * Adds the type and the current time to shareUrl with '&', so for type 1 the link ends in
     * "&type=1&time=" plus the current milliseconds. Type 1 builds an invitation card and type 2
     * builds a result card whose text holds score and ranking. Any other type creates the
     * OnekeyShare but shows nothing.
     */
    private void shareRank(final int type) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        final String url = shareUrl + "&type=" + type + "&time=" + System.currentTimeMillis();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (type == modeOne) {
            // title标题
            oks.setTitle("大脑课堂擂台赛邀请函");
            // titleUrl是标题的网络链接
            oks.setTitleUrl(url);
            // text是分享文本
            oks.setText("快来加入大脑擂台赛与我同场竞技吧，点击>>下一个擂主就是你！");
            // imageUrl是图片的网络路径
            oks.setImageUrl(logoUrl);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(this);
        } else if (type == 2) {
            // title标题
            oks.setTitle("大脑课堂擂台赛战报");
            // titleUrl是标题的网络链接
            oks.setTitleUrl(url);
            // text是分享文本
            oks.setText("我在大脑课堂擂台赛中得到" + score + "分，排名第" + ranking + "，点击>>来向我挑战吧！");
            // imageUrl是图片的网络路径
            oks.setImageUrl(logoUrl);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(this);
        }
    }

    /**
     * Supplies a RingChallengePresenter, which is what lets every cast of presenter in this class
     * succeed.
     */
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs. The scanner display is set up before the rank is requested.
        setContentView(R.layout.activity_of_friends_group);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ZXingLibrary.initDisplayOpinion(this);
        loadData();
    }

    /**
     * Fills the reused header. The type is the rankNum passed in. The prompt is hidden first and
     * shown again only for type 1. For the user's own row, a ranking of 0 shows "无". With type 1
     * the win count appears only when above zero, and a zero score reads "未挑战". With any other
     * type, a zero score turns the score view into a "去挑战" button that challenges using the
     * current user's id. Padding, colour, background and listener are set on every branch because
     * the same view is reused between binds.
     */
    private void bindHeader(View headerView, UserRank my, List<UserRank> rankTop, boolean isOpen, int type) {
        TextView tvHeadRingPrompt = (TextView) headerView.findViewById(R.id.tv_head_ring_prompt);
        tvHeadRingPrompt.setVisibility(View.GONE);
        if (my != null) {
            RoundImageView rivMyRingRankHead = (RoundImageView) headerView.findViewById(R.id.riv_my_ring_rank_head);
            ImageLoader.getInstance().displayImage(my.getHead(), rivMyRingRankHead, ImageOptions.create(R.mipmap.img_of_default_head));
            TextView tvMyRingRankName = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_name);
            tvMyRingRankName.setText(my.getName());
            TextView tvRanking = (TextView) headerView.findViewById(R.id.tv_my_ring_ranking);
            tvRanking.setText("排名：" + (my.getRanking() == 0 ? "无" : my.getRanking()));
            TextView tvMyRingRankScore = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_score);
            TextView tvMyRingWinnerNum = (TextView) headerView.findViewById(R.id.tv_my_ring_rank_winner_num);

            int score = my.getScore();
            if (type == 1) {
                tvMyRingWinnerNum.setVisibility(my.getWinCount() > 0 ? View.VISIBLE : View.GONE);
                tvMyRingWinnerNum.setText(String.format(getString(R.string.str_ring_winner_format), my.getWinCount()));
                tvHeadRingPrompt.setVisibility(View.VISIBLE);
                tvHeadRingPrompt.setText(String.format(getString(R.string.str_ring_rank_prompt_format), 5));
                tvMyRingRankScore.setPadding(0, 0, 0, 0);
                tvMyRingRankScore.setTextColor(getResources().getColor(R.color.cl_text_grey));
                tvMyRingRankScore.setText(score > 0 ? score + "分" : "未挑战");
                tvMyRingRankScore.setBackground(null);
                tvMyRingRankScore.setOnClickListener(null);
            } else {
                if (score > 0) {
                    tvMyRingWinnerNum.setVisibility(View.GONE);
                    tvMyRingWinnerNum.setText(String.format(getString(R.string.str_ring_winner_format), my.getWinCount()));
                    tvMyRingRankScore.setPadding(0, 0, 0, 0);
                    tvMyRingRankScore.setTextColor(getResources().getColor(R.color.cl_text_grey));
                    tvMyRingRankScore.setText(score + "分");
                    tvMyRingRankScore.setBackground(null);
                    tvMyRingRankScore.setOnClickListener(null);
                } else {
                    tvMyRingWinnerNum.setVisibility(View.GONE);
                    tvMyRingRankScore.setPadding(CommonUtils.dp2px(activity, 8), CommonUtils.dp2px(activity, 2), CommonUtils.dp2px(activity, 8), CommonUtils.dp2px(activity, 2));
                    tvMyRingRankScore.setTextColor(getResources().getColor(R.color.color_white));
                    tvMyRingRankScore.setText("去挑战");
                    tvMyRingRankScore.setBackgroundResource(R.drawable.selector_of_view_blue_border_corner20);
                    tvMyRingRankScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastClickChecker.isFastClick()) {
                                joinRing(AZYApp.getInstance().getCurrentUser().getId());
                            }
                        }
                    });
                }
            }
        }

        // The three podium slots are reset to the default avatar and empty text before filling, so
        // slots left over from an earlier, longer list do not stay visible. The crown appears only
        // when the ring is open and all three slots have a user.
        ImageView ivHeadRingRank1Crown = (ImageView) headerView.findViewById(R.id.iv_head_ring_rank1_crown);
        RoundImageView rivHeadRingRank1Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank1_head);
        TextView tvHeadRingRank1Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank1_name);
        TextView tvHeadRingRank1Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank1_score);
        ivHeadRingRank1Crown.setVisibility(isOpen && rankTop.size() == 3 ? View.VISIBLE : View.INVISIBLE);
        rivHeadRingRank1Head.setImageResource(R.mipmap.img_of_default_head);
        tvHeadRingRank1Name.setText("");
        tvHeadRingRank1Score.setText("");
        RoundImageView rivHeadRingRank2Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank2_head);
        TextView tvHeadRingRank2Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank2_name);
        TextView tvHeadRingRank2Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank2_score);
        rivHeadRingRank2Head.setImageResource(R.mipmap.img_of_default_head);
        tvHeadRingRank2Name.setText("");
        tvHeadRingRank2Score.setText("");
        RoundImageView rivHeadRingRank3Head = (RoundImageView) headerView.findViewById(R.id.riv_head_ring_rank3_head);
        TextView tvHeadRingRank3Name = (TextView) headerView.findViewById(R.id.tv_head_ring_rank3_name);
        TextView tvHeadRingRank3Score = (TextView) headerView.findViewById(R.id.tv_head_ring_rank3_score);
        rivHeadRingRank3Head.setImageResource(R.mipmap.img_of_default_head);
        tvHeadRingRank3Name.setText("");
        tvHeadRingRank3Score.setText("");
        if (rankTop.size() > 0) {
            UserRank top1 = rankTop.get(0);
            ImageLoader.getInstance().displayImage(top1.getHead(), rivHeadRingRank1Head, ImageOptions.create(R.mipmap.img_of_default_head));
            tvHeadRingRank1Name.setText(top1.getName());
            tvHeadRingRank1Score.setText("" + top1.getScore());
        }
        if (rankTop.size() > 1) {
            UserRank top2 = rankTop.get(1);
            ImageLoader.getInstance().displayImage(top2.getHead(), rivHeadRingRank2Head, ImageOptions.create(R.mipmap.img_of_default_head));
            tvHeadRingRank2Name.setText(top2.getName());
            tvHeadRingRank2Score.setText("" + top2.getScore());
        }
        if (rankTop.size() > 2) {
            UserRank top3 = rankTop.get(2);
            ImageLoader.getInstance().displayImage(top3.getHead(), rivHeadRingRank3Head, ImageOptions.create(R.mipmap.img_of_default_head));
            tvHeadRingRank3Name.setText(top3.getName());
            tvHeadRingRank3Score.setText("" + top3.getScore());
        }
    }

    /**
     * Sends the challenge for the given user id to the presenter.
     */
    private void joinRing(int targetId) {
        ((RingChallengePresenter) presenter).ringChallenge(targetId);
    }

    private void loadData() {
        ((RingChallengePresenter) presenter).loadFriendsRank();
    }


    /**
     * Shows the message in a modal MessageDialog.
     */
    @Override
    public void showMessage(String message) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(message).show();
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
    public void startActivity2(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Closes the screen; the back button also routes here.
     */
    @Override
    public void showError() {
        finish();
    }

    public RingChallengePresenter buildPresenter() {
        return new RingChallengePresenter();
    }


    /**
     * A null rank only shows a toast and leaves the screen unchanged. If the rank has no self
     * entry, score and ranking keep their earlier values, so the share check uses old numbers. The
     * count line is formatted from the challenge number and the total.
     */
    @Override
    public void showRankAt(int rankNum, RingRank ringRank) {
        if (ringRank != null) {
            shareUrl = ringRank.getShareUrl();
            String rankNumberStr = String.format(getString(R.string.str_ring_rank_number_format), ringRank.getChallengeNumber(), ringRank.getTotal());
            tvFriendsGroupRankNumber.setText(rankNumberStr);
            if (ringRank.getSelf() != null) {
                score = ringRank.getSelf().getScore();
                ranking = ringRank.getSelf().getRanking();
            }
            bindRankList(rankNum, ringRank);
            String groupId = String.format(getString(R.string.str_ring_group_number_format), ringRank.getGroupId());
            tvFriendsGroupId.setText(groupId);
            ImageLoader.getInstance().displayImage(ringRank.getGroupCode(), ivFriendsGroupCodePic);
        } else {
            TastyToast.makeText(activity, "未获取到数据", 0, 3);
        }
    }

    /**
     * Status 0 means the join succeeded and reloads the rank so the new group is shown; any other
     * status shows a failure toast.
     */
    @Override
    public void showJoinResult(Integer status) {
        if (status == 0) {
            TastyToast.makeText(activity, "加群成功", 0, 4);
            ((RingChallengePresenter) presenter).loadFriendsRank();
        } else {
            TastyToast.makeText(activity, "加群失败", 0, 3);
        }
    }

    /**
     * Opens EvaluationActivity only when there is at least one item, passing the whole evaluation
     * plus its id and the first item's id as subjectId; otherwise a toast explains why nothing
     * opened.
     */
    @Override
    public void showNoviceEvaluation(NoviceEvaluation evaluation) {
        if (evaluation != null) {
            if (evaluation.getItems() != null && evaluation.getItems().size() > 0) {
                Intent intent = new Intent(activity, EvaluationActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("evaluation", evaluation);
                b.putString("comeFrom", "ringChallenge");
                b.putInt("evaluationId", evaluation.getEvaluationId());
                b.putInt("subjectId", ((Evaluation) evaluation.getItems().get(0)).getId());
                intent.putExtras(b);
                startActivity(intent);
            } else {
                TastyToast.makeText(activity, "没有挑战项目", 0, 3);
            }
        } else {
            TastyToast.makeText(activity, "未获取到数据", 0, 3);
        }
    }

    /**
     * Works out whether the podium is open: rank 1 needs at least 5 challengers and any other rank
     * needs at least 3. The header takes the leading run of non-zero scores, checking at most the
     * first three entries. For example, with scores 80, 60, 0, 50 and 40, hasScoreIndex ends at 1,
     * so the header gets the first two and the list gets the rest. With 0 first, the header is
     * empty and every entry goes to the list. A null or empty list leaves both parts empty.
     */
    public void bindRankList(int rankNum, RingRank ringRank) {
        UserRank my = ringRank.getSelf();
        List<UserRank> rankList = ringRank.getItems();
        boolean opened;
        if (rankNum == 1) {

            if (ringRank.getChallengeNumber() >= 5) {
                opened = true;
            } else {
                opened = false;
            }
        } else {
            if (ringRank.getChallengeNumber() >= 3) {
                opened = true;
            } else {
                opened = false;
            }
        }
        // 前三名中连续有分数的部分显示在头部，其余显示在列表中
        int hasScoreIndex = -1;
        // Both parts become subList views of rankList, so they reflect changes made to that list.
        List<UserRank> rankTop = new ArrayList<>();
        List<UserRank> rankEnd = new ArrayList<>();
        if (rankList != null && rankList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                if (rankList.get(i).getScore() != 0) {
                    hasScoreIndex = i;
                } else {
                    break;
                }
            }
            if (hasScoreIndex + 1 > 0) {
                rankTop = rankList.subList(0, hasScoreIndex + 1);
                rankEnd = rankList.subList(hasScoreIndex + 1, rankList.size());
            } else {
                rankEnd = rankList.subList(0, rankList.size());
            }
        } else {
            if (rankList != null && rankList.size() > 0) {
                for (int i = 0; i < rankList.size(); i++) {
                    if (rankList.get(i).getScore() != 0) {
                        hasScoreIndex = i;
                    } else {
                        break;
                    }
                }
                if (hasScoreIndex + 1 > 0) {
                    rankTop = rankList.subList(0, hasScoreIndex + 1);
                    rankEnd = rankList.subList(hasScoreIndex + 1, rankList.size());
                } else {
                    rankEnd = rankList.subList(0, rankList.size());
                }
            }
        }
        // Only the users after the header group go to the adapter, so the list never shows a user
        // twice.
        rankAdapter = new RingRankAdapter(activity, rankEnd, 1);
        // The ListView keeps its header between binds, so it is added only on the first bind;
        // adding it every time would stack duplicate headers.
        if (lvFriendsGroupList.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.head_of_ring_rank, null, false);
            lvFriendsGroupList.addHeaderView(headerView);
        }
        // Setting the adapter after addHeaderView keeps the order older Android versions require
        // for list headers.
        lvFriendsGroupList.setAdapter(rankAdapter);
        // Passes rankNum as the header type, so type 1 in bindHeader means the rank-1 view.
        bindHeader(headerView, my, rankTop, opened, rankNum);

    }


}
