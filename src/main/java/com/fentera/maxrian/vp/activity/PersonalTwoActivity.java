/*
 * Runs the personal-centre screen: a header with avatar, name and gold count, a left column of
 * radio tabs that swap fragments into llCenterContent, and buttons for purchase, settings, about
 * and feedback. The intent extras "from", "control_center_hihEva" and "userEntry" fix the mode:
 * source 100 shows the current app user, while source 101 shows the serialized managed user and
 * passes its token, id and name to each fragment. The fields fromSource, controlFlag, userEntry
 * and checkedTabId are shared by the header code, the tab listener and switchUser, which fetches
 * another user and reloads the header and the math tab. The "parentToken" preference is blanked on
 * create, on back and on destroy.
 */
package com.fentera.maxrian.vp.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserEntryResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.account.UserEntry;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.StringUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.HomePresenter;
import com.fentera.maxrian.vp.view.DetailView;
import com.fentera.maxrian.vp.activity.account.RegisterAndFindPswActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.AccountSettingsDialog;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.widget.dialog.HelpDialog;
import com.fentera.maxrian.widget.dialog.MemberManageDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.fragment.CenterInfoFragment;
import com.fentera.maxrian.widget.fragment.CourseResultFragment;
import com.fentera.maxrian.widget.fragment.ParentControlFragment;
import com.fentera.maxrian.widget.fragment.ProScheduleFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Implements DetailView so the presenter can show messages and loading, or move to another screen;
 * also serves as the single click listener for the close, settings, VIP, gold, about and (source
 * 101 only) user-name views.
 */
public class PersonalTwoActivity extends BaseActivity implements View.OnClickListener, DetailView {
    @BindView(R.id.controlLayout)
    RelativeLayout controlLayout;
    @BindView(R.id.ivPersonHead)
    ImageView ivPersonHead;
    @BindView(R.id.riv_user_info_head)
    RoundImageView rivPersonHead;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.rb_person_center_control)
    RadioButton rlParentControl;
    @BindView(R.id.rb_person_center_basic)
    RadioButton rlPersonalBasic;
    @BindView(R.id.rb_person_center_info)
    RadioButton rlPersonalInfo;
    @BindView(R.id.llCenterContent)
    FrameLayout llCenterContent;
    @BindView(R.id.ll_person_center_feedback)
    LinearLayout llPersonCenterFeedback;
    @BindView(R.id.rb_person_center_chinese)
    RadioButton rbPersonCenterChinese;
    @BindView(R.id.rb_person_center_math)
    RadioButton rbPersonCenterMath;
    @BindView(R.id.rb_person_center_focus)
    RadioButton rbPersonCenterFocus;
    @BindView(R.id.rgCursor)
    RadioGroup rgCursor;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvChestnutNum)
    TextView tvChestnutNum;
    @BindView(R.id.iv_user_info_vip)
    ImageView ivVipPic;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.tvBtVip)
    TextView tvBtVip;
    @BindView(R.id.increaseChestnut)
    LinearLayout increaseChestnut;
    @BindView(R.id.ivChestnut)
    ImageView ivChestnut;
    @BindView(R.id.tvBtAbout)
    TextView tvBtAbout;
    @BindView(R.id.iv_name_arrow_right)
    ImageView arrowIV;
    @BindView(R.id.sv_person_center_left)
    ScrollView leftSV;

    /**
     * Stays -1 until onCreate reads the "from" extra; only the values 100 and 101 change behaviour
     * in the code below.
     */
    private int fromSource = -1;
    /**
     * Any value above -1 makes onCreate open the basic tab first; the value 1001 is also forwarded
     * to ProScheduleFragment each time that tab is built.
     */
    private int controlFlag = -1;
    /**
     * Starts as the intent's serialized entry and is replaced by each successful switchUser; every
     * 101-mode fragment reads its token, id and name from here.
     */
    private UserEntry userEntry;
    /**
     * The last tab the listener accepted; the parent-control guard uses it to restore a rejected
     * selection, and switchUser compares it with the math tab.
     */
    private int checkedTabId = R.id.rb_person_center_chinese;
    private boolean purchasePending = false;//从购买页返回后是否需要刷新头部信息
    /**
     * Created in onCreate, so onClick, onBackPressed and onDestroy all depend on onCreate having
     * run first.
     */
    private SharedPrefsHelper prefService;

    /**
     * The presenter is always a HomePresenter, built through createPresenter4.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPresenter4();
    }

    public HomePresenter createPresenter4() {
        return new HomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "个人中心";
        setContentView(R.layout.activity_person_center_two);
        // The layout is set before the base onCreate runs, so the views are present when the base
        // class starts.
        super.onCreate(savedInstanceState);
        prefService = new SharedPrefsHelper(this);
        prefService.putString("parentToken", "");
        WindowUtils.setFullScreen(this);
        fromSource = getIntent().getExtras().getInt("from", -1);
        controlFlag = getIntent().getExtras().getInt("control_center_hihEva", -1);
        userEntry = (UserEntry) getIntent().getExtras().getSerializable("userEntry");
        // The header is filled before any tab, using the source just read; for source 101 it uses
        // the userEntry read on the line above.
        updateHeader(fromSource);

        // Buttons are checked here before the listener is registered further down, so these
        // setChecked calls fire no change event and the fragment has to be added by hand. Example:
        // extra 1001 checks the basic tab and gives ProScheduleFragment the 1001 flag; extra 5
        // checks the same tab with an empty bundle.
        if (controlFlag > -1) {
            rlPersonalBasic.setChecked(true);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fmT = fm.beginTransaction();
            ProScheduleFragment proScheduleFragment = new ProScheduleFragment();
            Bundle params1 = new Bundle();
            if (controlFlag == 1001) {
                params1.putInt("control_center_hihEva", 1001);
            }
            proScheduleFragment.setArguments(params1);
            fmT.replace(R.id.llCenterContent, proScheduleFragment);
            fmT.commit();
        } else {
            // With no control flag the math tab opens, even though checkedTabId started out as the
            // chinese tab.
            checkedTabId = R.id.rb_person_center_math;
            showCourseTab(checkedTabId);
        }
        ivClose.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rgCursor.setOnCheckedChangeListener(checkedChangeListener);
        tvBtVip.setOnClickListener(this);
        increaseChestnut.setOnClickListener(this);
        tvBtAbout.setOnClickListener(this);
    }

    /**
     * Chooses whose data to show: the intent's userEntry when the source is 101 and it is present,
     * otherwise the app's current user. The avatar then takes one of four forms, set by VIP state
     * and by whether a head URL can be loaded now. The name and gold count are set only for
     * sources 100 and 101.
     */
    private void updateHeader(int control) {
        AccountDao accountDao = new AccountDao(this);
        Account account = accountDao.getAccount();
        User user;
        if (control == 101 && userEntry != null) {
            user = userEntry.getUser();
        } else {
            user = AZYApp.getInstance().getCurrentUser();
        }
        String userHead = user.getHead();

        // VIP means a level above 0 and an expiry flag of 0. Example: level 2 with flag 0 counts
        // as VIP; level 2 with flag 1 or level 0 with flag 0 does not.
        if (account.getLevel() > 0 && account.getVipExpireFlag() == 0) {//vip会员
            // A remote head is loaded only when the network is up and the URL is non-empty;
            // otherwise a bundled icon is shown, with the VIP variant for members, and the VIP
            // badge stays hidden.
            if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//vip会员并且有图片地址
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
            } else {//vip会员但无法加载头像
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head_vip);
            }
        } else {//非vip会员
            if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//非vip会员有图片路径
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
            } else {//非vip　没有
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head);
            }
        }
        // Source 100 always takes its name and gold from the current app user, hides the
        // parent-control tab and the arrow, and adds no click listener to the name, so the
        // member-switch dialog can only be reached in source 101.
        if (control == 100) {
            rlParentControl.setVisibility(View.GONE);
            tvUserName.setText(AZYApp.getInstance().getCurrentUser().getName());
            arrowIV.setVisibility(View.INVISIBLE);
            tvChestnutNum.setText(AZYApp.getInstance().getCurrentUser().getGold() + "");
        } else if (control == 101) {
            arrowIV.setVisibility(View.VISIBLE);
            tvUserName.setText(user.getName());
            tvChestnutNum.setText(user.getGold() + "");
            tvUserName.setOnClickListener(this);
        } else {
            Log.e("PCIntent", "必要字段没有");
        }
    }

    /**
     * Redraws the header after switchUser has replaced userEntry: name, gold and a four-way avatar
     * choice with the same VIP and network rules as updateHeader. It does nothing when userEntry
     * is null, and it leaves the arrow and the parent-control tab as they were.
     */
    private void refreshUserInfo() {
        if (userEntry != null) {
            tvUserName.setText(userEntry.getUser().getName());
            tvChestnutNum.setText(userEntry.getUser().getGold() + "");
            tvUserName.setOnClickListener(this);
            AccountDao accountDao = new AccountDao(this);
            Account account = accountDao.getAccount();
            String userHead = userEntry.getUser().getHead();

            if (account.getLevel() > 0 && account.getVipExpireFlag() == 0) {//vip会员
                if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//vip会员并且有图片地址
                    ivPersonHead.setVisibility(View.GONE);
                    rivPersonHead.setVisibility(View.VISIBLE);
                    ivVipPic.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
                } else {//vip会员但无法加载头像
                    ivPersonHead.setVisibility(View.VISIBLE);
                    rivPersonHead.setVisibility(View.GONE);
                    ivVipPic.setVisibility(View.GONE);
                    ivPersonHead.setImageResource(R.mipmap.ic_personal_head_vip);
                }
            } else {//非vip会员
                if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//非vip会员有图片路径
                    ivPersonHead.setVisibility(View.GONE);
                    rivPersonHead.setVisibility(View.VISIBLE);
                    ivVipPic.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
                } else {//非vip　没有
                    ivPersonHead.setVisibility(View.VISIBLE);
                    rivPersonHead.setVisibility(View.GONE);
                    ivVipPic.setVisibility(View.GONE);
                    ivPersonHead.setImageResource(R.mipmap.ic_personal_head);
                }
            }
        }
    }

    /**
     * Checks the matching course button and loads CourseResultFragment with courseType 1, 2 or 3
     * for chinese, math and focus. It replaces the fragment directly because it is called when
     * that button is already checked, and then no change event fires. An id outside the three
     * cases gives a bundle with no courseType.
     */
    private void showCourseTab(int srbid) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fmT = fm.beginTransaction();
        CourseResultFragment courseResultFragment1 = new CourseResultFragment();
        Bundle bd1 = new Bundle();
        switch (srbid) {
            case R.id.rb_person_center_chinese:
                rbPersonCenterChinese.setChecked(true);
                bd1.putInt("courseType", 0x01);
                break;
            case R.id.rb_person_center_math:
                rbPersonCenterMath.setChecked(true);
                bd1.putInt("courseType", 0x02);
                break;
            case R.id.rb_person_center_focus:
                rbPersonCenterFocus.setChecked(true);
                bd1.putInt("courseType", 0x03);
                break;
        }
        // Only source 101 adds the managed user's token, id and name, so in source 100 the
        // fragment gets courseType alone.
        if (fromSource == 101) {
            bd1.putString("token", userEntry.getToken());
            bd1.putInt("userId", userEntry.getUser().getId());
            bd1.putString("userName", userEntry.getUser().getName());
        }
        courseResultFragment1.setArguments(bd1);
        fmT.replace(R.id.llCenterContent, courseResultFragment1);
        fmT.commit();
    }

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

    /**
     * Opens the given screen, then finishes this one through showError, so the new screen takes
     * this one's place; logout reaches WhetherActivity this way.
     */
    @Override
    public void startActivity2(Class c) {
        startActivity(new Intent(this, c));
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    /**
     * The FastClickChecker test wraps the whole switch, so a click too soon after the last one is
     * dropped for every button.
     */
    @Override
    public void onClick(View v) {
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.increaseChestnut:
                    AccountDao accountDao = new AccountDao(this.activity);
                    // A missing account or an empty password is treated as a guest: a toast is
                    // shown, the settings menu opens so a phone can be bound, and no purchase
                    // screen starts.
                    if (accountDao.getAccount() == null || StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                        TastyToast.makeText(activity, "您是游客，请先绑定手机!", 0, 4);
                        showSettingsMenu();
                        return;
                    }
                    // In source 101 the managed user's id and token are written to preferences,
                    // together with the purchase_from flag. Otherwise purchasePending is set so
                    // that onResume redraws the header when the purchase screen closes.
                    if (fromSource == 101) {
                        prefService.putBoolean("purchase_from", true);
                        prefService.putInt("control_userId", userEntry.getUser().getId());
                        prefService.putString("control_userToken", userEntry.getToken());
                    } else {
                        purchasePending = true;
                    }
                    Intent intent = new Intent(activity, PurchaseActivity.class);
                    intent.putExtra("comeFrom", "NoBuyVip");
                    // Request code 1 has no matching branch: onActivityResult looks only at the
                    // result code.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.ivClose:
                    onBackPressed();
                    break;

                case R.id.tvUserName: {//切换被管理的用户
                    // The dialog reports the chosen member id, and switchUser loads that member
                    // into this screen without leaving it.
                    MemberManageDialog dialog = new MemberManageDialog(this, true);
                    dialog.setOnStartClickListener(new MemberManageDialog.OnStartClickListener() {
                        @Override
                        public void onStartClick(int userId) {
                            switchUser(userId);
                        }
                    }).show();
                    break;
                }
                case R.id.ivSetting: {
                    showSettingsMenu();
                    break;
                }
                case R.id.tvBtAbout: {
                    // The current time goes to the statistics cache before the principle screen
                    // opens.
                    AZYApp.getInstance().getStatisticsCache().addPrincipleTime(System.currentTimeMillis());
                    startActivity(new Intent(activity, ScientificPrincipleActivity.class));
                    break;
                }
                // As for increaseChestnut, the managed user is written only with source 101: the own
                // centre (100) has no userEntry.
                case R.id.tvBtVip:
                    if (fromSource == 101) {
                        prefService.putBoolean("purchase_from", true);
                        prefService.putInt("control_userId", userEntry.getUser().getId());
                        prefService.putString("control_userToken", userEntry.getToken());
                    }
                    // Unlike the gold button, this path runs no guest check, sets no
                    // purchasePending and adds no comeFrom extra.
                    Intent intenta = new Intent(activity, PurchaseActivity.class);
                    startActivityForResult(intenta, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the account once when the menu opens; the final reference is what every action in the
     * dialog later tests, so a phone bound while the menu is open is not seen until it is opened
     * again.
     */
    private void showSettingsMenu() {
        AccountDao accountDao = new AccountDao(activity);
        final Account account = accountDao.getAccount();
        new AccountSettingsDialog(this)
                .setTitle("设置")
                .setPhoneBound(!StringUtils.isEmptyOrNull(account.getPhone()))
                .setActionListener(new AccountSettingsDialog.AccountActionListener() {
                    @Override
                    public void onBindPhone() {
                        if (!FastClickChecker.isFastClick()) {
                            // Binding is offered only when no phone is stored; otherwise a message
                            // dialog is shown instead.
                            if (StringUtils.isEmptyOrNull(account.getPhone())) {
                                new BindPhoneDialog(activity, true).show();
                            } else {
                                new MessageDialog(activity).setMessage("已经绑定账号啦~").show();
                            }
                        }
                    }

                    @Override
                    public void onEditPassword() {
                        if (!FastClickChecker.isFastClick()) {
                            // The password screen opens in "find" mode with xiuGai set and
                            // fromActivity 1, under request code 4; onActivityResult does not
                            // handle that code on its own.
                            if (!StringUtils.isEmptyOrNull(account.getPhone())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "find");
                                bundle.putBoolean("xiuGai", true);
                                Intent intent = new Intent(activity, RegisterAndFindPswActivity.class);
                                intent.putExtras(bundle);
                                intent.putExtra("fromActivity", 1);
                                startActivityForResult(intent, 4);
                            } else {    //这里判断没有手机号的话说明是游客,游客不允许修改密码
                                TastyToast.makeText(activity, getString(R.string.str_tourist_no_operate), 0, 4);
                            }
                        }
                    }

                    @Override
                    public void onLogout() {
                        if (!FastClickChecker.isFastClick()) {
                            MessageDialog dialog = new MessageDialog(activity).setMessage("确定要退出当前账号吗？");
                            dialog.setOkListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountDao accountDao = new AccountDao(activity);
                                    UserDao userDao = new UserDao(activity);
                                    SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
                                    // Stored login data is wiped only when a login password is
                                    // saved or the account has a phone. Otherwise the account,
                                    // users and login preferences stay as they are, but the user
                                    // still leaves for WhetherActivity and this screen finishes.
                                    if (CommonUtils.isNotEmpty(sharePreferencesService.getString("loginPassword", "")) || CommonUtils.isNotEmpty(accountDao.getAccount().getPhone())) {
                                        accountDao.clearAccount();
                                        userDao.clearAll();
                                        sharePreferencesService.putString("loginPassword", "");
                                        sharePreferencesService.putString("token", "");
                                        sharePreferencesService.putInt("id", 0);
                                    }
                                    startActivity2(WhetherActivity.class);
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onEditHelp() {
                        new HelpDialog(activity).show();
                    }
                })
                .show();
    }

    /**
     * Runs on each change in rgCursor once onCreate has registered it. Each accepted case records
     * checkedTabId and commits a new fragment into llCenterContent. A rejected case checks a
     * different button instead, which fires this listener again for that button.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentManager fm;
            FragmentTransaction fmT;
            fm = getFragmentManager();
            fmT = fm.beginTransaction();
            switch (checkedId) {
                case R.id.rb_person_center_info:

                    // The info tab sets checkedTabId before its validity check, so when it is
                    // rejected the recorded tab is then overwritten by the chinese fallback.
                    checkedTabId = checkedId;
                    rlPersonalInfo.setChecked(true);
                    CenterInfoFragment centerInfoFragment = new CenterInfoFragment();
                    if (fromSource == 101) {
                        // In source 101 the info tab needs a userEntry with a non-empty token and
                        // a user; otherwise it shows an error toast and checks the chinese tab,
                        // which fires this listener again and loads that course tab.
                        if (userEntry != null && CommonUtils.isNotEmpty(userEntry.getToken()) && userEntry.getUser() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userEntry", userEntry);
                            centerInfoFragment.setArguments(bundle);
                            fmT.replace(R.id.llCenterContent, centerInfoFragment);
                            fmT.commit();
                        } else {
                            TastyToast.makeText(PersonalTwoActivity.this.activity, "数据错误！505", 0, 3);
                            rbPersonCenterChinese.setChecked(true);
                        }
                    } else {
                        fmT.replace(R.id.llCenterContent, centerInfoFragment);
                        fmT.commit();
                    }
                    break;

                // The three course cases differ only in courseType: 1, 2 or 3. In source 101 they
                // read userEntry with no null check, unlike the info and basic cases.
                case R.id.rb_person_center_chinese:
                    checkedTabId = checkedId;
                    CourseResultFragment courseResultFragment1 = new CourseResultFragment();
                    Bundle bd1 = new Bundle();
                    bd1.putInt("courseType", 0x01);
                    if (fromSource == 101) {
                        bd1.putString("token", userEntry.getToken());
                        bd1.putInt("userId", userEntry.getUser().getId());
                        bd1.putString("userName", userEntry.getUser().getName());
                    }
                    courseResultFragment1.setArguments(bd1);
                    fmT.replace(R.id.llCenterContent, courseResultFragment1);
                    fmT.commit();
                    break;
                case R.id.rb_person_center_math:
                    checkedTabId = checkedId;
                    CourseResultFragment courseResultFragment2 = new CourseResultFragment();
                    Bundle bd2 = new Bundle();
                    bd2.putInt("courseType", 0x02);
                    if (fromSource == 101) {
                        bd2.putString("token", userEntry.getToken());
                        bd2.putInt("userId", userEntry.getUser().getId());
                        bd2.putString("userName", userEntry.getUser().getName());
                    }
                    courseResultFragment2.setArguments(bd2);
                    fmT.replace(R.id.llCenterContent, courseResultFragment2);
                    fmT.commit();
                    break;
                case R.id.rb_person_center_focus:
                    checkedTabId = checkedId;
                    CourseResultFragment courseResultFragment3 = new CourseResultFragment();
                    Bundle bd3 = new Bundle();
                    bd3.putInt("courseType", 0x03);
                    if (fromSource == 101) {
                        bd3.putString("token", userEntry.getToken());
                        bd3.putInt("userId", userEntry.getUser().getId());
                        bd3.putString("userName", userEntry.getUser().getName());
                    }
                    courseResultFragment3.setArguments(bd3);
                    fmT.replace(R.id.llCenterContent, courseResultFragment3);
                    fmT.commit();
                    break;
                // The basic tab checks a managed user the same way as the info tab, with the same
                // chinese fallback, and returns before committing. The 1001 flag is forwarded in
                // both modes.
                case R.id.rb_person_center_basic:
                    checkedTabId = checkedId;
                    rlPersonalBasic.setChecked(true);
                    ProScheduleFragment proScheduleFragment = new ProScheduleFragment();
                    if (fromSource == 101) {
                        if (userEntry == null || !CommonUtils.isNotEmpty(userEntry.getToken()) || userEntry.getUser() == null) {
                            TastyToast.makeText(PersonalTwoActivity.this.activity, "数据错误！505", 0, 3);
                            rbPersonCenterChinese.setChecked(true);
                            return;
                        }
                        Bundle params1 = new Bundle();
                        if (controlFlag == 1001) {
                            params1.putInt("control_center_hihEva", 1001);
                        }
                        params1.putString("token", userEntry.getToken());
                        params1.putInt("userId", userEntry.getUser().getId());
                        params1.putString("userName", userEntry.getUser().getName());
                        proScheduleFragment.setArguments(params1);
                        fmT.replace(R.id.llCenterContent, proScheduleFragment);
                        fmT.commit();
                    } else {
                        Bundle params1 = new Bundle();
                        if (controlFlag == 1001) {
                            params1.putInt("control_center_hihEva", 1001);
                        }
                        proScheduleFragment.setArguments(params1);
                        fmT.replace(R.id.llCenterContent, proScheduleFragment);
                        fmT.commit();
                    }
                    break;
                case R.id.rb_person_center_control:
                    AccountDao accountDao = new AccountDao(activity);
                    if (accountDao.getAccount() == null || StringUtils.isEmptyOrNull(accountDao.getAccount().getPassword())) {
                        // For a guest, the basic or info button is checked again if it was the
                        // last accepted tab. checkedTabId is left unchanged, so a later tab change
                        // compares against the tab that was last accepted.
                        if (checkedTabId == R.id.rb_person_center_basic) {
                            rlPersonalBasic.setChecked(true);
                        } else if (checkedTabId == R.id.rb_person_center_info) {
                            rlPersonalInfo.setChecked(true);
                        }
                        TastyToast.makeText(activity, "您是游客，请先绑定手机!", 0, 4);
                        showSettingsMenu();
                        return;
                    }
                    checkedTabId = checkedId;
                    rlParentControl.setChecked(true);
                    ParentControlFragment parentControlFragment = new ParentControlFragment();
                    // The user id is passed only for a valid managed userEntry; in source 100 the
                    // fragment gets no arguments.
                    if (userEntry != null && CommonUtils.isNotEmpty(userEntry.getToken()) && userEntry.getUser() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", userEntry.getUser().getId());
                        parentControlFragment.setArguments(bundle);
                    }
                    fmT.replace(R.id.llCenterContent, parentControlFragment);
                    fmT.commit();
                    break;
            }
        }
    };

    /**
     * Sends the chosen member id with the stored accountId (default -1) and accountKey (default
     * empty) to controlUserEntry, with the loading dialog shown. Both callbacks close that dialog
     * before doing anything else.
     */
    private void switchUser(int userId) {
        SharedPrefsHelper ss = new SharedPrefsHelper(this);
        AccountRequest accountRequest = new AccountRequest(this);
        showDefaultLoading();
        accountRequest.controlUserEntry(userId, ss.getInt("accountId", -1), ss.getString("accountKey", ""), new AsyncRequestCallback<UserEntryResultJson>() {

            @Override
            public void onSuccess(UserEntryResultJson obj) {
                dismissLoadingDialog();
                if (obj != null && obj.getResult() != null) {
                    // A non-null result replaces userEntry, so from now on every tab built through
                    // the listener or showCourseTab uses the new member's token and id.
                    userEntry = obj.getResult();
                    refreshUserInfo();
                    leftSV.scrollTo(0, 0);
                    // The screen always returns to the math tab. If math is already checked,
                    // setChecked would fire no event, so showCourseTab reloads it directly.
                    // Otherwise checking math fires the listener, which builds the fragment with
                    // the new entry.
                    if (checkedTabId == rbPersonCenterMath.getId()) {
                        showCourseTab(checkedTabId);
                    } else {
                        rbPersonCenterMath.setChecked(true);
                    }
                } else {
                    TastyToast.makeText(PersonalTwoActivity.this.activity, "未请求到数据", 0, 3);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissLoadingDialog();
                TastyToast.makeText(PersonalTwoActivity.this.activity, msg, 0, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1003 is acted on, whatever the request code. Its control_userId extra
        // switches the member; -1, including a missing extra, is ignored.
        if (resultCode == 1003) {
            int userId = data.getIntExtra("control_userId", -1);
            if (userId != -1) {
                switchUser(userId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the header once per trip to the purchase screen made from the gold button in
        // source 100. The flag is cleared first, so later resumes do nothing. Example: tap gold,
        // return, and the header reloads; resume again and it does not.
        if (fromSource == 100 && purchasePending) {
            purchasePending = false;
            updateHeader(fromSource);
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks parentToken the same way onCreate and onBackPressed do, so it is cleared when the
        // screen ends by any of those routes.
        prefService.putString("parentToken", "");
        super.onDestroy();
    }

    /**
     * Public way to set the name and avatar from outside this screen. Gold is not changed, and the
     * VIP test always uses the stored account, even in source 101.
     */
    public void updateUserInfo(String userHead, String name) {
        tvUserName.setText(name);
        AccountDao accountDao = new AccountDao(this);
        Account account = accountDao.getAccount();
        if (account.getLevel() > 0 && account.getVipExpireFlag() == 0) {//vip会员
            if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//vip会员并且有图片地址
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
            } else {//vip会员但无法加载头像
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head_vip);
            }
        } else {//非vip会员
            if (CommonUtils.isNetworkAvailable(this.activity) && !TextUtils.isEmpty(userHead)) {//非vip会员有图片路径
                ivPersonHead.setVisibility(View.GONE);
                rivPersonHead.setVisibility(View.VISIBLE);
                ivVipPic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(userHead, rivPersonHead, ImageOptions.create(R.mipmap.img_of_default_head));
            } else {//非vip　没有
                ivPersonHead.setVisibility(View.VISIBLE);
                rivPersonHead.setVisibility(View.GONE);
                ivVipPic.setVisibility(View.GONE);
                ivPersonHead.setImageResource(R.mipmap.ic_personal_head);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears parentToken before leaving, so the close button, which calls this method, clears
        // it as well.
        prefService.putString("parentToken", "");
        super.onBackPressed();
    }

    /**
     * ButterKnife binds this method to the feedback layout; it uses the same fast-click guard as
     * onClick before opening FeedBackActivity.
     */
    @OnClick({R.id.ll_person_center_feedback})
    public void onViewClicked(View view) {
        if (!FastClickChecker.isFastClick()) {
            switch (view.getId()) {
                case R.id.ll_person_center_feedback:
                    Intent intent = new Intent(this.activity, FeedBackActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
