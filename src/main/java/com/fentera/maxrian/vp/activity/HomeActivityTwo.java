/*
 * Home screen that shows a swipeable pager of course cards, a header with the user's name, gold
 * count, VIP state and task and message badges, a pet image and an entry to the ring screen.
 * onCreate wires the touch strips and the pager, then calls refresh, which asks the
 * TrainingPlanPresenter to load the plan. The NavigableView overrides such as showCourses,
 * updateHeader and openCurrentCourse are the callbacks through which that data fills the screen
 * and course taps are acted on. The static fields currentPage, redirectPending and needsRefresh
 * outlive any one instance, and other screens can set the public ones. A broadcast receiver
 * registered on the application context lets other screens update gold, badges and the ring
 * message, and onDestroy unregisters it.
 */
package com.fentera.maxrian.vp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.LessonTable;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.AppManager;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.MusicConstData;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.UpgradeProgressDialog;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.TrainingPlanPresenter;
import com.fentera.maxrian.vp.view.NavigableView;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.vp.activity.ring.RingHomePageActivity;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.NoticeDialog;
import com.fentera.maxrian.widget.dialog.PetHungerDialog;
import com.fentera.maxrian.widget.dialog.TaskDialog;
import com.fentera.maxrian.widget.dialog.UserInfoDialog;
import com.fentera.maxrian.widget.view.CustomTouchView;
import com.fentera.maxrian.widget.view.LeanImageView;
import com.fentera.maxrian.widget.view.RoundTextView;
import com.fentera.maxrian.widget.view.ZoomOutPageTransformer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Implements the page listener to track the selected page, the click listener for header buttons
 * and NavigableView for the presenter's callbacks; every cast of presenter to
 * TrainingPlanPresenter relies on createPresenter returning that type.
 */
public class HomeActivityTwo extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NavigableView {
    @BindView(R.id.btBack)
    ImageView btBack;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    @BindView(R.id.increaseChestnut)
    ImageView increaseChestnut;
    @BindView(R.id.ivChestnut)
    ImageView ivChestnut;
    @BindView(R.id.tvChestnutNum)
    TextView userGold;
    @BindView(R.id.ivUserMessage)
    ImageView ivUserMessage;
    @BindView(R.id.goLeft)
    CustomTouchView goLeft;
    @BindView(R.id.goRight)
    CustomTouchView goRight;
    @BindView(R.id.ctCenter)
    CustomTouchView tcCenter;
    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;
    @BindView(R.id.task_dot_home)
    RoundTextView task_dot_home;
    @BindView(R.id.message_dot)
    RoundTextView message_dot;
    @BindView(R.id.iv_user_info_vip)
    ImageView ivVipPic;
    /**
     * Assigned in onCreate after refresh has been called; only the redirect runnable, which runs
     * 500 ms later, reads it.
     */
    SharedPrefsHelper prefs;
    @BindView(R.id.riv_user_info_head)
    RoundImageView rivPersonHead;
    @BindView(R.id.ivBtVip)
    ImageView ivBtVip;
    @BindView(R.id.ivTask)
    ImageView ivTask;
    /**
     * When true and the "purposeActivity" preference holds one of two known values, the runnable
     * posted from onCreate opens PurchaseActivity once and sets this back to false.
     */
    public static boolean redirectPending = false;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.liv_home_yoyo)
    LeanImageView livHomeYoyo;
    @BindView(R.id.iv_home_ring)
    ImageView ivHomeRing;
    @BindView(R.id.rtv_ring_challenge_msg)
    RoundTextView ringMsgRTV;
    @BindView(R.id.ll_home_two_person)
    LinearLayout personLL;
    @BindView(R.id.ivPersonHead)
    ImageView ivPersonHead;
    @BindView(R.id.vipText)
    TextView vipText;
    @BindView(R.id.rl_home_yoyo)
    RelativeLayout rlHomeYoyo;

    /**
     * Static so the selected page survives recreation of the activity; it starts at 1, onBack
     * resets it to 1 and showCourses clamps it to the adapter's last index.
     */
    private static int currentPage = 1;
    /**
     * Zero makes the first back press always show the exit toast, because the current time minus
     * zero is far above 2000 ms.
     */
    private long lastBackPressTime = 0;
    private boolean firstLaunch = true;
    /**
     * URL of the last head image that finished loading; refreshUserInfo skips reloading while the
     * URL is unchanged, and a failed load leaves it unchanged so the next refresh retries.
     */
    private String lastHead = "";
    private Animation mAnimation;
    /**
     * Public static flag read by onResume: when set, the whole plan is reloaded once and the flag
     * cleared; otherwise only the header user info is redrawn.
     */
    public static boolean needsRefresh = false;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and bound fields such as rlContainer and
        // vpContent are used directly after that call.
        pageName = "主界面";
        setContentView(R.layout.activity_home_two);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        registerActionReceiver();
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.egg_shake);
        // Forwards every touch on the container to the pager, so a swipe anywhere in the container
        // pages the ViewPager; the pager's own return value says whether the touch was consumed.
        rlContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vpContent.dispatchTouchEvent(event);
            }
        });
        // Position flags are 1 for the left view, 2 for the centre and 3 for the right.
        // touchListener copies the flag of the view touched last into touchFlag, which openCurrentCourse
        // checks.
        goLeft.setPosFlag(1);
        // A tap on the left strip moves one page back, ignored during fast repeated taps; at item
        // 2 it goes to 1, at item 0 nothing happens.
        goLeft.setOnTouchRef(new CustomTouchView.OnTouchRefListener() {
            @Override
            public void onRefTouched() {
                if (!FastClickChecker.isFastClick()) {
                    if (vpContent.getCurrentItem() != 0) {
                        if (vpContent.getCurrentItem() > 0) {
                            vpContent.setCurrentItem(vpContent.getCurrentItem() - 1);
                        }
                    }
                }
            }
        });
        goLeft.setOnTouchFlag(touchListener);
        goRight.setPosFlag(3);
        // A tap on the right strip moves one page forward; with 4 pages it stops at item 3, the
        // last index, so it never steps past the adapter's end.
        goRight.setOnTouchRef(new CustomTouchView.OnTouchRefListener() {
            @Override
            public void onRefTouched() {
                if (!FastClickChecker.isFastClick()) {
                    if (vpContent.getCurrentItem() != vpContent.getAdapter().getCount() - 1) {
                        if (vpContent.getCurrentItem() < vpContent.getAdapter().getCount() - 1) {
                            vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
                        }
                    }
                }
            }
        });
        goRight.setOnTouchFlag(touchListener);
        tcCenter.setPosFlag(2);
        tcCenter.setOnTouchFlag(touchListener);
        tcCenter.setVpContent(vpContent);
        goRight.setVpContent(vpContent);
        goLeft.setVpContent(vpContent);
        // Registers this activity so onPageSelected keeps currentPage in step with swipes and
        // strip taps.
        vpContent.setOnPageChangeListener(this);
        // Starts the plan load; the results come back later through showCourses and updateHeader.
        refresh();
        prefs = new SharedPrefsHelper(activity);
        ivBtVip.setOnClickListener(this);
        ivTask.setOnClickListener(this);
        // Message 0 starts the pet shake loop run by mHandler.
        mHandler.sendEmptyMessage(0);
        // Delayed by 500 ms, after prefs has been assigned a few lines above, which the runnable
        // needs.
        mHandler.postDelayed(runnable, 500);
        // Reads the presenter's autoShowMessage 500 ms after creation and pops the notice dialog
        // only when it equals 1.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((TrainingPlanPresenter) presenter).autoShowMessage == 1) {
                    showNoticeDialog();
                }
            }
        }, 500);
    }

    @Override
    public void refresh() {
        ((TrainingPlanPresenter) presenter).loadPlan();
    }

    public void showNoticeDialog() {
        new NoticeDialog(this).setMessage("消息").show();
    }

    /**
     * Called by createPresenter; the many TrainingPlanPresenter casts in this class depend on the
     * concrete type returned here.
     */
    public TrainingPlanPresenter newPresenter() {
        return new TrainingPlanPresenter();
    }

    /**
     * Stores the counts app-wide, where updateGoldAndDots later reads them, and attaches the
     * header click listeners, so header taps do nothing until the first plan result arrives; it
     * then redraws user info and badges and may prompt for missing profile data.
     */
    @Override
    public void updateHeader(String plan, int taskCount, int msgCount, int ringChallenge) {
        AZYApp.getInstance().setTaskCount(taskCount);
        AZYApp.getInstance().setMessageCount(msgCount);
        increaseChestnut.setOnClickListener(this);
        userGold.setOnClickListener(this);
        ivUserMessage.setOnClickListener(this);
        ivPersonHead.setOnClickListener(this);
        rivPersonHead.setOnClickListener(this);
        personLL.setOnClickListener(this);
        refreshUserInfo();
        // A count of 3 shows the badge with "3"; zero or less hides it with INVISIBLE, which keeps
        // its layout space so nearby views do not shift.
        if (taskCount > 0) {
            task_dot_home.setVisibility(View.VISIBLE);
            task_dot_home.setText(taskCount + "");
        } else {
            task_dot_home.setVisibility(View.INVISIBLE);
        }
        if (msgCount > 0) {
            message_dot.setVisibility(View.VISIBLE);
            message_dot.setText(msgCount + "");
        } else {
            message_dot.setVisibility(View.INVISIBLE);
        }
        // Only the value 1 hides the ring challenge message; any other value shows it. The
        // "action_home_page_ring" broadcast can hide it later as well.
        if (ringChallenge == 1) {
            ringMsgRTV.setVisibility(View.GONE);
        } else {
            ringMsgRTV.setVisibility(View.VISIBLE);
        }
        User user = AZYApp.getInstance().getCurrentUser();
        // Prompts when the name is empty or the birthday formats to an empty yyyy-MM-dd string;
        // the dialog is prefilled with the name or an empty string, and saving it copies the new
        // name into the header.
        if (!CommonUtils.isNotEmpty(user.getName()) || !CommonUtils.isNotEmpty(DateUtils.formatTimestamp(user.getBirthday() + "", "yyyy-MM-dd"))) {
            UserInfoDialog dialog = new UserInfoDialog(this, CommonUtils.isNotEmpty(user.getName()) ? user.getName() : "");
            dialog.setCallback(new UserInfoDialog.OnSaveListener() {
                @Override
                public void onSaved() {
                    tvPersonalName.setText(AZYApp.getInstance().getCurrentUser().getName());
                }
            });
            dialog.show();
        }
    }

    /**
     * Redraws name, gold and the head area; the VIP look applies when the stored account has a
     * level above 0 and a vipExpireFlag of 0. Both branches set the same background and text
     * colour and differ in the name's right margin, the VIP badge, the fallback icon and vipText.
     */
    private void refreshUserInfo() {
        User user = AZYApp.getInstance().getCurrentUser();
        if (user != null) {
            tvPersonalName.setText(user.getName());
            userGold.setText(user.getGold() + "");
        }
        AccountDao accountDao = new AccountDao(this);
        Account current = accountDao.getAccount();
        if (current.getLevel() > 0 && current.getVipExpireFlag() == 0) {
            personLL.setBackgroundResource(R.drawable.selector_name_bg_corner20);
            tvPersonalName.setTextColor(getResources().getColor(R.color.translucent_black));
            LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) tvPersonalName.getLayoutParams();
            lparam.rightMargin = 0;
            tvPersonalName.setLayoutParams(lparam);
            final String head = user != null ? user.getHead() : null;
            // A remote head image is shown only when the network is up and the user has a
            // non-empty head URL; otherwise the local VIP head icon is shown and the VIP badge
            // hidden.
            if (CommonUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(head)) {
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.VISIBLE);
                // A null lastHead is treated as empty so equals can be called. After "a" has
                // loaded, a refresh with "a" skips the request while "b" starts a new load.
                lastHead = lastHead == null ? "" : lastHead;
                boolean sign2 = !lastHead.equals(head);
                if (sign2) {
                    ImageLoader.getInstance().displayImage(head, rivPersonHead, ImageOptions.forResource(R.mipmap.img_of_default_head), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Recorded only on completion, so a failed or cancelled load is
                            // retried on the next refresh.
                            lastHead = head;
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head_vip);
            }
            vipText.setVisibility(View.VISIBLE);

        } else {
            personLL.setBackgroundResource(R.drawable.selector_name_bg_corner20);
            tvPersonalName.setTextColor(getResources().getColor(R.color.translucent_black));
            LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) tvPersonalName.getLayoutParams();
            // Non-VIP layout keeps a 15 dp right margin on the name, where the VIP branch uses 0.
            lparam.rightMargin = CommonUtils.dpToPx(activity, 15.0F);
            tvPersonalName.setLayoutParams(lparam);
            final String head = user != null ? user.getHead() : null;
            if (CommonUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(head)) {
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.GONE);
                lastHead = lastHead == null ? "" : lastHead;
                boolean sign2 = !lastHead.equals(head);
                if (sign2) {
                    ImageLoader.getInstance().displayImage(head, rivPersonHead, ImageOptions.forResource(R.mipmap.img_of_default_head), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            lastHead = head;
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head);
            }
            vipText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    // Shakes the pet image every five seconds
    private Handler mHandler = new Handler() {
        // Each message 0 posts a runnable 5000 ms later that plays the shake animation and sends
        // message 0 again, forming an endless loop on the thread that created the handler;
        // onDestroy removes all callbacks and messages to stop it. Other message codes are
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            livHomeYoyo.startAnimation(mAnimation);
                            mHandler.sendEmptyMessage(0);
                        }
                    }, 5000);
                    break;
            }
        }
    };

    /**
     * Loads the pet image from the given URL with a default icon and tilts it by 45 degrees once
     * loaded, then installs the adapter and restores the saved page.
     */
    @Override
    public void showCourses(PagerAdapter fb, String life) {
        ImageLoader.getInstance().displayImage(life, livHomeYoyo, ImageOptions.forResource(R.mipmap.icon_of_pet_home), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                livHomeYoyo.setmDegrees(45);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        hideLoading();
        vpContent.setAdapter(fb);
        // Clamps the saved page to the adapter's last index; with currentPage 3 and 2 pages it
        // becomes 1.
        currentPage = currentPage <= vpContent.getAdapter().getCount() - 1 ? currentPage : vpContent.getAdapter().getCount() - 1;
        vpContent.setCurrentItem(currentPage);
        // Keeps up to four pages on each side of the current one alive, so swiping through a short
        // list does not recreate page views.
        vpContent.setOffscreenPageLimit(4);
        vpContent.setPageTransformer(true, new ZoomOutPageTransformer());
        // The welcome track plays once per loading phase; clearing the shared flag stops later
        // plan reloads from replaying it.
        if (UiConstants.isLoading) {
            int index = MusicConstData.getRandomIndex(MusicConstData.musicCategory.WELCOM);
            AZYApp.getInstance().playMusic(MusicConstData.musicCategory.WELCOM, index, null);
            UiConstants.isLoading = false;
        }
        fb.notifyDataSetChanged();
    }

    @Override
    public void openActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(HomeActivityTwo.this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Closes this screen; onBack also relies on it to finish after opening MemberActivity.
     */
    @Override
    public void showError() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog(this).setMessage(message).show();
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
        startActivity(new Intent(HomeActivityTwo.this, clazz));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the static page index in step with the pager so a reload in showCourses returns to
        // this page.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles the three actions registered in registerActionReceiver: a training request runs
     * startTraining, a home-page update sets gold text and one badge from the extras, and a ring
     * update marks the challenge finished in the plan result and hides the ring message.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_task_eva".equals(action)) {
                startTraining();
            } else if ("action_home_page".equals(action)) {
                String text = intent.getStringExtra("text");
                boolean task = intent.getBooleanExtra("isTask", false);
                updateGoldAndDots(text, task);
            } else if ("action_home_page_ring".equals(action)) {
                ((TrainingPlanPresenter) presenter).getPlanResult().setChallengeFinish(1);
                ringMsgRTV.setVisibility(View.GONE);
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both branches reset the preference to a single space, the same value used as the
            // default, so the redirect fires at most once; a value matching neither code still
            // clears redirectPending.
            if (redirectPending && CommonUtils.isNotEmpty(prefs.getString("purposeActivity", " "))) {
                redirectPending = false;
                if (prefs.getString("purposeActivity", " ").equals("10001")) {
                    startActivity(new Intent(activity, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                    prefs.putString("purposeActivity", " ");

                } else if (prefs.getString("purposeActivity", " ").equals("10002")) {
                    startActivity(new Intent(activity, PurchaseActivity.class));
                    prefs.putString("purposeActivity", " ");
                }
            }
        }
    };

    /**
     * Acts only when the last touched strip reported the centre flag 2. It looks up the course
     * view at the current pager index by tag: "basic_course" runs the training flow, while the
     * three subject tags find their special course by name and use courseType 1, 2 and 3.
     */
    @Override
    public void openCurrentCourse() {
        if (touchFlag == 2) {
            View chart = ((TrainingPlanPresenter) presenter).getCourseViews().get(vpContent.getCurrentItem());
            if ("basic_course".equals(chart.getTag().toString())) {
                startTraining();
            } else if ("chinese".equals(chart.getTag().toString())) {
                SpecialCourse specialCourse = ((TrainingPlanPresenter) presenter).findCourse(((TrainingPlanPresenter) presenter).getPlanResult().getCourses(), "语文");
                if (specialCourse != null) {
                    // Without a lesson table the user must first pick a term, but only when the
                    // course status is 1; any other status does nothing. With a table, the details
                    // screen opens at the current lesson with a Grade built from that table.
                    if (specialCourse.getLessonTable() == null) {
                        if (specialCourse.getStatus() == 1) {
                            startActivity(new Intent(activity, TermSelectActivity.class).putExtra("comeFrom", "homePage")
                                    .putExtra("courseId", specialCourse.getId()).putExtra("courseType", 1));
                        }
                    } else {
                        Grade data = convertToGrade(specialCourse.getLessonTable());
                        startActivity(new Intent(activity, SpecialTrainingDetailsActivity.class).putExtra("courseId", specialCourse.getId())
                                .putExtra("courseType", 1).putExtra("currentLessonId", specialCourse.getLessonTable().getLessonId()).putExtra("grade", data));
                    }
                }
            } else if ("math".equals(chart.getTag().toString())) {
                SpecialCourse specialCourse = ((TrainingPlanPresenter) presenter).findCourse(((TrainingPlanPresenter) presenter).getPlanResult().getCourses(), "数学");
                if (specialCourse != null) {
                    if (specialCourse.getLessonTable() == null) {
                        if (specialCourse.getStatus() == 1) {
                            startActivity(new Intent(activity, TermSelectActivity.class).putExtra("comeFrom", "homePage")
                                    .putExtra("courseId", specialCourse.getId()).putExtra("courseType", 2));
                        }
                    } else {
                        Grade data = convertToGrade(specialCourse.getLessonTable());
                        startActivity(new Intent(activity, SpecialTrainingDetailsActivity.class).putExtra("courseId", specialCourse.getId())
                                .putExtra("courseType", 2).putExtra("currentLessonId", specialCourse.getLessonTable().getLessonId()).putExtra("grade", data));
                    }
                }
            } else if ("focus".equals(chart.getTag().toString())) {
                SpecialCourse specialCourse = ((TrainingPlanPresenter) presenter).findCourse(((TrainingPlanPresenter) presenter).getPlanResult().getCourses(), "专注度");
                if (specialCourse != null) {
                    if (specialCourse.getLessonTable() == null) {
                        if (specialCourse.getStatus() == 1) {
                            startActivity(new Intent(activity, TermSelectActivity.class).putExtra("comeFrom", "homePage")
                                    .putExtra("courseId", specialCourse.getId()).putExtra("courseType", 3));
                        }
                    } else {
                        Grade data = convertToGrade(specialCourse.getLessonTable());
                        startActivity(new Intent(activity, SpecialTrainingDetailsActivity.class).putExtra("courseId", specialCourse.getId())
                                .putExtra("courseType", 3).putExtra("currentLessonId", specialCourse.getLessonTable().getLessonId()).putExtra("grade", data));
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: a parent-control time window that
     * excludes now, then novice users, then the state of the daily plan.
     */
    private void startTraining() {
        if (AZYApp.getInstance().getParentControl() != null && !CommonUtils.isTimeInRange(
                AZYApp.getInstance().getParentControl().getStartTime(), AZYApp.getInstance().getParentControl().getEndTime())) {
            new MessageDialog(activity).setMessage(
                    "家长控制设置：\n 在" + AZYApp.getInstance().getParentControl().getStartTime()
                            + "-" + AZYApp.getInstance().getParentControl().getEndTime() + "可以训练！"
            ).show();
        } else if (AZYApp.getInstance().getCurrentUser().getNovice() == 1) {
            EvaluationActivity.isNovice = true;
            User user = AZYApp.getInstance().getCurrentUser();
            // A profile counts as complete only with head, name and role non-empty and birthday
            // and gender non-zero; openRingHome uses the same test.
            boolean isFull = !TextUtils.isEmpty(user.getHead())
                    && !TextUtils.isEmpty(user.getName()) && user.getBirthday() != 0
                    && user.getGender() != 0 && !TextUtils.isEmpty(user.getRole());
            if (isFull) {
                new EvaluationDialog(activity, true).setDismissOnExit(true).setNenVisible(true).show();
            } else {
                Toast.makeText(activity, "请完善个人资料", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, RingCompleteDataActivity.class);
                intent.putExtra("comeFrom", "completeData");
                intent.putExtra("dataUser", AZYApp.getInstance().getCurrentUser());
                // Request code 1 is handled in onActivityResult, which shows the evaluation dialog
                // once the profile is saved.
                startActivityForResult(intent, 1);
            }
        } else {
            EvaluationActivity.isNovice = false;
            // A positive getOpenFlag2 runs the chain below; otherwise the purchase dialog is
            // shown. Within the chain, a judgeExpiredFlag of 1 with expireDays of 0 reports the
            // plan duration instead of starting the plan.
            if (((TrainingPlanPresenter) presenter).getOpenFlag2() > 0) {
                if (((TrainingPlanPresenter) presenter).getFinish2() == 1) {
                    new MessageDialog(activity).setMessage("你已经完成所有任务\n请明天继续吧！").show();
                } else if (((TrainingPlanPresenter) presenter).getTrainingFinish2() == 1) {
                    // When getTrainingFinish2 is 1 but isTrainingFinished is false, nothing
                    // happens and the later branches are not tried.
                    if (((TrainingPlanPresenter) presenter).isTrainingFinished()) {
                        ((TrainingPlanPresenter) presenter).reportPlanDuration();
                    }
                } else if (((TrainingPlanPresenter) presenter).getDailyFinish2() == 1) {
                    new MessageDialog(activity).setMessage("今日训练已完成！").show();
                } else if (((TrainingPlanPresenter) presenter).getPlanResult().getCommonPlan().getJudgeExpiredFlag() == 1 && ((TrainingPlanPresenter) presenter).getPlanResult().getCommonPlan().getExpireDays() <= 0) {
                    ((TrainingPlanPresenter) presenter).reportPlanDuration();
                } else {
                    ((TrainingPlanPresenter) presenter).startPlan();
                }
            } else {
                // The (int) cast narrows the presenter's price before it reaches the dialog.
                new BuyPlanDialog(this).setPrice((int) ((TrainingPlanPresenter) presenter).getPrice2()).setPlanId(((TrainingPlanPresenter) presenter).getId2()).setCastAct(1).show();
            }
        }
    }

    /**
     * Copies the lesson table into a Grade; note the table's system id becomes tableId and its own
     * tableId becomes userTableId.
     */
    private Grade convertToGrade(LessonTable lessonTable) {
        Grade data = new Grade();
        data.setGrade(lessonTable.getGrade());
        data.setSemester(lessonTable.getSemester());
        data.setName(lessonTable.getTableName());
        data.setTableId(lessonTable.getSystemTableId());
        data.setUserTableId(lessonTable.getTableId());
        return data;
    }

    private void setPersonalName(String name) {
        if (tvPersonalName != null) {
            tvPersonalName.setText(name);
        }
    }

    /**
     * Resets the saved page so the next home screen opens at page 1, opens MemberActivity and
     * finishes this one.
     */
    public void onBack(View view) {
        currentPage = 1;
        startActivity(new Intent(activity, MemberActivity.class));
        showError();
    }

    @Override
    public void onClick(View v) {
        // All header taps are dropped while FastClickChecker reports a fast repeat.
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.tvChestnutNum:
                    startActivity(new Intent(activity, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                    break;
                case R.id.increaseChestnut:
                    startActivity(new Intent(activity, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                    break;
                // The three person views share one action: record the personal-centre entry time
                // in the statistics cache, then open the personal screen with "from" set to 100.
                case R.id.ll_home_two_person:
                case R.id.ivPersonHead:
                case R.id.riv_user_info_head:
                    AZYApp.getInstance().getStatisticsCache().addPersonalCenterTime(System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 100);
                    startActivity(new Intent(activity, PersonalTwoActivity.class).putExtras(bundle));
                    break;
                case R.id.ivTask:
                    new TaskDialog(this).setTitleText("任务").show();
                    break;
                case R.id.ivUserMessage:
                    showNoticeDialog();
                    // Mark all messages as read on the server
                    AccountRequest accountRequest = new AccountRequest(HomeActivityTwo.this);
                    accountRequest.readAllMessage(new AsyncRequestCallback<BaseJson<Object>>() {
                        @Override
                        public void onSuccess(BaseJson<Object> baseJson) {

                        }

                        @Override
                        public void onError(Integer status, String message) {

                        }
                    });
                    // The badge and the app-wide count are cleared at once, without waiting for
                    // the server reply, whose callbacks are empty.
                    message_dot.setVisibility(View.INVISIBLE);
                    AZYApp.getInstance().setMessageCount(0);
                    break;
                case R.id.ivBtVip:
                    startActivity(new Intent(activity, PurchaseActivity.class));
                    break;
            }
        }
    }

    /**
     * Receives the position flag of whichever touch strip was touched last, feeding
     * openCurrentCourse's check.
     */
    private CustomTouchView.OnTouchFlagListener touchListener = new CustomTouchView.OnTouchFlagListener() {
        @Override
        public void onFlagChanged(int flags) {
            touchFlag = flags;
        }
    };

    /**
     * Starts at 2, the centre flag, so openCurrentCourse acts as if the centre was touched until a touch
     * view reports otherwise.
     */
    int touchFlag = 2;

    /**
     * Sets the gold label from the broadcast text, then redraws only one badge: the task badge
     * when task is true, otherwise the message badge, each from the app-wide count rather than the
     * intent. Exceptions are caught and printed.
     */
    private void updateGoldAndDots(String text, boolean task) {
        try {
            userGold.setText(text);
            if (task) {
                int taskCount = AZYApp.getInstance().getTaskCount();
                if (taskCount > 0) {
                    task_dot_home.setVisibility(View.VISIBLE);
                    task_dot_home.setText(taskCount + "");
                } else {
                    task_dot_home.setVisibility(View.INVISIBLE);
                }
            } else {
                int msgCount = AZYApp.getInstance().getMessageCount();
                if (msgCount > 0) {
                    message_dot.setVisibility(View.VISIBLE);
                    message_dot.setText(msgCount + "");
                } else {
                    message_dot.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; a pending full refresh replaces the lighter user-info redraw
        // rather than adding to it.
        try {
            if (needsRefresh) {
                refresh();
                needsRefresh = false;
            } else {
                refreshUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shake loop so no delayed runnable touches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        UpgradeProgressDialog.sharedDialog = null;
        try {
            // The receiver was registered on the application context, so it must be unregistered
            // there; an exception, such as when it was never registered, is only printed.
            AZYApp.getInstance().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private ActionReceiver actionReceiver;

    /**
     * Registered on the application context rather than the activity, so it stays registered until
     * onDestroy removes it.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_home_page");
        filter.addAction("action_home_page_ring");
        filter.addAction("action_task_eva");
        AZYApp.getInstance().registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // A second press within two seconds exits the app
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Music and the app timer are released before AppManager exits the app.
            AZYApp.getInstance().getMusicManager().release();
            AZYApp.getInstance().stopTimer();
            AppManager.getInstance().exitApp(this);
            super.onBackPressed();
        }
    }

    /**
     * ButterKnife binds this handler to the ring icon and the pet area; fast repeat taps are
     * dropped.
     */
    @OnClick({R.id.iv_home_ring, R.id.rl_home_yoyo})
    public void onViewClicked(View view) {
        if (!FastClickChecker.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_home_ring:
                    // With a plan result whose pet status is 0, a hunger dialog offers quick
                    // feeding before entering the ring; with no plan result or any other status
                    // the ring opens directly.
                    if (((TrainingPlanPresenter) presenter).getPlanResult() != null && ((TrainingPlanPresenter) presenter).getPlanResult().getPetStatus() == 0) {
                        final PetHungerDialog petDialog = new PetHungerDialog(activity, ((TrainingPlanPresenter) presenter).getPlanResult().getQuickFeedGold() + "");
                        petDialog.setListeners(new PetHungerDialog.JustEnterListener() {
                            @Override
                            public void onJustEnter() {
                                openRingHome();
                                petDialog.dismiss();
                            }
                        }, new PetHungerDialog.QuickFeedListener() {
                            @Override
                            public void onQuickFeed() {
                                // With a feed cost of 10 and 25 gold, feedPet receives the dialog
                                // and 15 as the remaining gold; with 5 gold the shortage toast
                                // shows and the dialog closes.
                                if (((TrainingPlanPresenter) presenter).getPlanResult().getQuickFeedGold() > AZYApp.getInstance().getCurrentUser().getGold()) {
                                    TastyToast.makeText(activity, "栗子不足，请购买栗子", 0, 2);
                                    petDialog.dismiss();
                                } else {
                                    ((TrainingPlanPresenter) presenter).feedPet(petDialog, AZYApp.getInstance().getCurrentUser().getGold() - ((TrainingPlanPresenter) presenter).getPlanResult().getQuickFeedGold());
                                }
                            }
                        });
                        petDialog.show();
                    } else {
                        openRingHome();
                    }
                    break;
                case R.id.rl_home_yoyo:
                    startActivity(new Intent(activity, PetTwoActivity.class));
                    break;
            }
        }
    }

    /**
     * Opens the ring home when the profile is complete; otherwise it opens the profile screen with
     * "skipto" set to RingHome and no result request, unlike startTraining.
     */
    private void openRingHome() {
        User user = AZYApp.getInstance().getCurrentUser();
        Intent intent = new Intent(activity, RingHomePageActivity.class);
        boolean isFull = !TextUtils.isEmpty(user.getHead())
                && !TextUtils.isEmpty(user.getName()) && user.getBirthday() != 0
                && user.getGender() != 0 && !TextUtils.isEmpty(user.getRole());
        if (isFull) {

            startActivity(intent);
        } else {
            Toast.makeText(activity, "请完善个人资料", Toast.LENGTH_SHORT).show();
            intent = new Intent(activity, RingCompleteDataActivity.class);
            intent.putExtra("comeFrom", "completeData");
            intent.putExtra("skipto", "RingHome");
            intent.putExtra("dataUser", AZYApp.getInstance().getCurrentUser());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data is handled; a RESULT_OK with null data is ignored.
        if (data != null) {
            boolean isSuccess = (resultCode == RESULT_OK);
            switch (requestCode) {
                case 1:
                    // A saved profile updates the header name and then shows the evaluation dialog
                    // that startTraining would have shown.
                    if (isSuccess) {
                        setPersonalName(AZYApp.getInstance().getCurrentUser().getName());
                        new EvaluationDialog(activity, true).setDismissOnExit(true).setNenVisible(true).show();
                    }
                    break;
            }
        }
    }
}
