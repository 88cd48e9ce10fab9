/*
 * Runs a purchase screen with three pages picked by radio buttons: VIP packages in a grid
 * (pageType 1), packages in a recycler grid (pageType 2), and course terms bought per course, term
 * and student (pageType 3). Each page switch records pageType and asks PurchasePresenter to load
 * that page's products. The ChestView callbacks showProducts, bindAdapter and showContent fill the
 * pages, and the overridden getters expose the page type, selected product index, student id and
 * radio id. The presenter's onBuyClick starts a payment; on resume, the static pendingPurchase
 * flag triggers either a VIP expiry extension or a gold credit, chosen by refreshAfterPay. A
 * shared-preferences flag "purchase_from" redirects the gold credit and the back-press result to a
 * stored control user id.
 */
package com.fentera.maxrian.vp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.SpaceItemDecoration;
import com.fentera.maxrian.adapter.train.ChestuntChargeRecycleAdapter;
import com.fentera.maxrian.adapter.train.ShopStuAdapter;
import com.fentera.maxrian.adapter.train.ShopTermAdapter;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.purchase.CourseProduct;
import com.fentera.maxrian.model.purchase.LessonTableDTO;
import com.fentera.maxrian.model.purchase.Product;
import com.fentera.maxrian.model.training.SpecialTrainDetails;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.PurchasePresenter;
import com.fentera.maxrian.vp.view.ChestView;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapter;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;
import com.fentera.maxrian.widget.view.VipProductView;
import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener, ChestView, WidgetContainer {
    /**
     * Static, so the flag outlives this instance and can be set before the activity resumes after
     * paying; onResume acts on it, and it is cleared only when a credit or extension actually
     * runs.
     */
    public static boolean pendingPurchase = false;
    /**
     * Chooses the resume branch: true extends VIP expiry, false adds gold; onResume clears it
     * before extending.
     */
    public static boolean refreshAfterPay = false;
    @BindView(R.id.arl_purchase_root)
    AutoRelativeLayout arlRoot;
    @BindView(R.id.ivShopTop)
    ImageView ivShopTop;
    @BindView(R.id.rbVip)
    RadioButton rbPage;
    @BindView(R.id.rbChestnut)
    RadioButton rbPage2;
    @BindView(R.id.rb_purchase_course)
    RadioButton rbPage3;
    @BindView(R.id.rgPayStyle)
    AutoRadioGroup rgPayStyle;
    @BindView(R.id.vip_page)
    AutoRelativeLayout vipPage;
    @BindView(R.id.vip_chestnut)
    AutoRelativeLayout vipPage2;
    @BindView(R.id.vip_course)
    AutoRelativeLayout vipPage3;
    @BindView(R.id.rg_vip_course_select_course)
    RadioGroup rgVipCourseSelectCourse;
    @BindView(R.id.ivFirstPay)
    ImageView ivFirstPay;
    @BindView(R.id.tvShuoming)
    TextView tvShuoming;
    @BindView(R.id.bt_vip_course_buy)
    Button btVipCourseBuy;
    @BindView(R.id.ll_vip_page_bottom)
    LinearLayout llVipPageBottom;
    @BindView(R.id.tv_vip_course_select_gradeName)
    TextView tvVipCourseSelectGradeName;
    @BindView(R.id.tv_vip_course_select_student)
    TextView tvVipCourseSelectStudent;
    @BindView(R.id.gvVip)
    GridView gvVip;
    @BindView(R.id.rb_purchase_course_chinese)
    RadioButton rbPurchaseCourseChinese;
    @BindView(R.id.rb_purchase_course_math)
    RadioButton rbPurchaseCourseMath;
    @BindView(R.id.rb_purchase_course_focus)
    RadioButton rbPurchaseCourseFocus;
    @BindView(R.id.tv_special_train_lesson_title)
    TextView tvSpecialTrainLessonTitle;
    @BindView(R.id.tv_special_train_lesson_grade)
    TextView tvSpecialTrainLessonGrade;
    @BindView(R.id.tv_special_train_lesson_student)
    TextView tvSpecialTrainLessonStudent;
    @BindView(R.id.tv_special_train_lesson_price)
    TextView tvSpecialTrainLessonPrice;
    private ListView termListView;
    private ListView studentListView;
    private PopupWindow termPopup;
    private PopupWindow studentPopup;
    private ShopTermAdapter termAdapter;
    private ShopStuAdapter studentAdapter;
    private List<User> students;
    /**
     * Id of the student the course purchase is for; starts as the current user and changes when a
     * student is picked in the popup. Returned by getSelectedIndex.
     */
    private int userId;
    /**
     * Id of the last page radio button tapped (or rbPage3 when opened from "UnLockTerm"); returned
     * by getCount2.
     */
    private int selectedRadioId;
    private RefreshListAdapter productAdapter;
    private List<Product> products;
    /**
     * Index into products of the highlighted package; showProducts resets it to 1 and a grid tap
     * moves it. extendVipExpireTime reads it to find the day count.
     */
    private int selectedProductIndex;
    private Product selectedProduct;
    private String comeFrom;
    @BindView(R.id.ll_special_train_lesson_book)
    LinearLayout llSpecialTrainLessonBook;
    private CourseProduct selectedCourse;
    @BindView(R.id.rvHighTraining)
    RecyclerView rvHighTraining;
    @BindView(R.id.ivC)
    ImageView ivC;
    @BindView(R.id.centerFrame)
    AutoFrameLayout centerFrame;

    /**
     * 1 = VIP page, 2 = second package page, 3 = course page; passed to loadProducts and returned
     * by getPageCount.
     */
    private int pageType;
    private LessonTableDTO selectedLessonTable;
    /**
     * Course id of the current course tab: 1 Chinese, 2 math, 3 focus, matching
     * updateCourseVisibility and getCourseName.
     */
    private int selectedCourseId = 1;
    /**
     * Term name remembered across course switches; an empty value makes the term pickers fall back
     * to the first term of the course.
     */
    private String selectedGradeName = "";
    private String studentName = "";
    private float price = 0.0f;

    private final int chineseCourseId = 1;
    private final int mathCourseId = 2;
    /**
     * Guards against opening a popup twice; the popups' dismiss listeners set these back to false.
     */
    private boolean termPopupShowing = false;
    private boolean studentPopupShowing = false;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and the bound view fields are only touched
        // after it returns.
        pageName = "会员充值";
        setContentView(R.layout.activity_purchase);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        // The name and id default to the logged-in user, so the course page shows a student before
        // the student popup is ever opened.
        studentName=AZYApp.getInstance().getCurrentUser().getName();
        userId=AZYApp.getInstance().getCurrentUser().getId();
        productAdapter = new RefreshListAdapter();
        ((PurchasePresenter) presenter).initWxApi();
        if (AZYApp.getInstance().getCurrentUser().getFirstPay() == 1) {//首购
            ivFirstPay.setVisibility(View.VISIBLE);
        } else {
            ivFirstPay.setVisibility(View.VISIBLE);
        }
        rbPage.setOnClickListener(this);
        rbPage2.setOnClickListener(this);
        rbPage3.setOnClickListener(this);
        rbPurchaseCourseChinese.setOnClickListener(this);
        rbPurchaseCourseMath.setOnClickListener(this);
        rbPurchaseCourseFocus.setOnClickListener(this);
        // Three columns for the recycler page; the item spacing is added once in bindAdapter.
        rvHighTraining.setLayoutManager(new GridLayoutManager(this, 3));
        // Fills the VIP status line at the bottom of the page from the stored account before any
        // products load.
        showEmpty();
        if (getIntent() != null) {
            comeFrom = getIntent().getStringExtra("comeFrom");
            // "NoBuyVip" opens on page 2, "UnLockTerm" opens on the course page, and any other
            // value or no extra opens the VIP page; each branch then loads that page's products.
            if ("NoBuyVip".equals(comeFrom)) {
                rbPage2.setChecked(true);
                vipPage.setVisibility(View.GONE);
                vipPage2.setVisibility(View.VISIBLE);
                vipPage3.setVisibility(View.GONE);
                pageType = 2;
                ((PurchasePresenter) presenter).loadProducts(pageType);
            } else if ("UnLockTerm".equals(comeFrom)) {
                // Records the course radio id by hand because the page is chosen here without a
                // click reaching onClick.
                selectedRadioId = rbPage3.getId();
                UserDao userDao = new UserDao(activity);
                // The student list is loaded only for the course page; the student popup iterates
                // it, so the course page must be entered first.
                students = userDao.getAll();
                rbPage3.setChecked(true);
                vipPage.setVisibility(View.GONE);
                vipPage2.setVisibility(View.GONE);
                vipPage3.setVisibility(View.VISIBLE);
                // The three course tabs start hidden; updateCourseVisibility in showContent shows
                // only those courses that have terms.
                rbPurchaseCourseChinese.setVisibility(View.GONE);
                rbPurchaseCourseMath.setVisibility(View.GONE);
                rbPurchaseCourseFocus.setVisibility(View.GONE);
                pageType = 3;
                ((PurchasePresenter) presenter).loadProducts(pageType);
            } else { //VIP会员充值
                vipPage.setVisibility(View.VISIBLE);
                vipPage2.setVisibility(View.GONE);
                vipPage3.setVisibility(View.GONE);
                pageType = 1;
                ((PurchasePresenter) presenter).loadProducts(pageType);
            }

        }
    }


    /**
     * Draws the tab, background and title for a course id: 2 is math, 3 is focus, and every other
     * value, including 0, falls back to Chinese.
     */
    private void selectCourseUi(int scd) {
        if (scd == 2) {
            rgVipCourseSelectCourse.check(R.id.rb_purchase_course_math);
            llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_math);
            tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_math);
        } else if (scd == 3) {
            rgVipCourseSelectCourse.check(R.id.rb_purchase_course_focus);
            llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_focus);
            tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_focus);
        } else {
            rgVipCourseSelectCourse.check(R.id.rb_purchase_course_chinese);
            llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_chinese);
            tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_chinese);
        }
    }

    /**
     * Handles a course tab tap: sets the course id from the tab, looks the course up, and then
     * picks a term and price for it the same way showContent does. onClick clears
     * selectedGradeName first, so the first term's name is used as the match. Ids not among the
     * three tabs leave selectedCourseId unchanged.
     */
    private void onCourseSelected(int checkedId) {
        switch (checkedId) {
            case R.id.rb_purchase_course_chinese:
                llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_chinese);
                tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_chinese);
                selectedCourseId = chineseCourseId;
                break;
            case R.id.rb_purchase_course_math:
                llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_math);
                tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_math);
                selectedCourseId = mathCourseId;
                break;
            case R.id.rb_purchase_course_focus:
                llSpecialTrainLessonBook.setBackgroundResource(R.mipmap.bg_buy_course_focus);
                tvSpecialTrainLessonTitle.setText(R.string.str_special_train_course_focus);
                selectedCourseId = 3;
                break;
        }
        // If no course has this id but the presenter holds any courses, the first course in the
        // list is used instead.
        selectedCourse = findCourseById(selectedCourseId);
        List<CourseProduct> cpList = ((PurchasePresenter) presenter).getCourseProducts();
        //选择的课程为null但课程列表不为空，则选择第一个课程
        if ((cpList != null && cpList.size() > 0) && selectedCourse == null) {
            selectedCourse = cpList.get(0);
        }
        List<LessonTableDTO> ltdtoList = selectedCourse.getLessonTableDTOs();
        if (ltdtoList != null && ltdtoList.size() > 0) {
            // Course id 0 always takes the first term; any other id matches terms by name.
            if (selectedCourseId == 0) {
                selectedLessonTable = ltdtoList.get(0);
                ltdtoList.get(0).setCheck(true);
                tvVipCourseSelectGradeName.setText(selectedCourse.getLessonTableDTOs().get(0).getLessonTable().getName());
                tvSpecialTrainLessonGrade.setText(selectedCourse.getLessonTableDTOs().get(0).getLessonTable().getName());
                price = ltdtoList.get(0).getProduct().getPrice();
                tvSpecialTrainLessonPrice.setText("" + price);
            } else {
                // Example: with terms "A" and "B" and no remembered name, the name becomes "A", so
                // "A" is checked and priced and "B" is unchecked.
                if (TextUtils.isEmpty(selectedGradeName)) selectedGradeName = ltdtoList.get(0).getLessonTable().getName();
                // No break here: the loop visits every term so that all non-matching terms get
                // their check mark cleared.
                for (LessonTableDTO ltdto : ltdtoList) {
                    if (selectedGradeName.equals(ltdto.getLessonTable().getName())) {
                        selectedLessonTable = ltdto;
                        ltdto.setCheck(true);
                        tvVipCourseSelectGradeName.setText(ltdto.getLessonTable().getName());
                        tvSpecialTrainLessonGrade.setText(ltdto.getLessonTable().getName());
                        price = ltdto.getProduct().getPrice();
                        tvSpecialTrainLessonPrice.setText("" + price);
                    } else {
                        ltdto.setCheck(false);
                    }
                }
            }
        } else {
            // A course with no terms leaves nothing to buy; the buy button then shows the "no
            // term" toast because selectedLessonTable is null.
            selectedLessonTable = null;
            tvVipCourseSelectGradeName.setText("");
            tvSpecialTrainLessonGrade.setText("");
            tvSpecialTrainLessonPrice.setText("0.0");
        }
        // The term adapter exists only after the term popup has been opened once, and termListView
        // is created together with it, so both are rebuilt here to show the new course's terms.
        if (this.termAdapter != null) {
            termAdapter = new ShopTermAdapter(activity, selectedCourse.getLessonTableDTOs());
            this.termListView.setAdapter(termAdapter);
        }
    }

    public void onPayFinished() {

    }

    /**
     * Stores the package that the gold credit in addGoldAfterPurchase uses.
     */
    public void setSelectedProduct(Product wxPayProduct) {
        this.selectedProduct = wxPayProduct;
    }

    /**
     * Credits gold for the stored package after a payment. Normally the current user gets the
     * package count, doubled on a first purchase, which also clears the first-purchase flag: count
     * 100 gives +200 once, then +100. When "purchase_from" is set, the user under "control_userId"
     * is loaded instead, its gold is set to the count (doubled if first pay) and saved. Without a
     * pending purchase the stored package is just dropped.
     */
    public void addGoldAfterPurchase() {
        SharedPrefsHelper ss = new SharedPrefsHelper(this);
        if (pendingPurchase && selectedProduct != null) {
            if (!ss.getBoolean("purchase_from", false)) {
                if (AZYApp.getInstance().getCurrentUser().getFirstPay() == 1) {//首购
                    AZYApp.getInstance().getCurrentUser().setFirstPay(0);
                    AZYApp.getInstance().getCurrentUser().setGold(AZYApp.getInstance().getCurrentUser().getGold() + selectedProduct.getCount() * 2);
                } else {
                    AZYApp.getInstance().getCurrentUser().setGold(AZYApp.getInstance().getCurrentUser().getGold() + selectedProduct.getCount());
                }
            } else {
                UserDao userDao = new UserDao(this);
                // -1 is the default when no control id was saved; the null check then skips the
                // credit if no user has that id.
                User user = userDao.getById(ss.getInt("control_userId", -1));
                if (user != null) {
                    if (user.getFirstPay() == 1) {
                        user.setGold(selectedProduct.getCount() * 2);
                        user.setFirstPay(0);
                    } else {
                        user.setGold(selectedProduct.getCount());
                    }
                    userDao.saveAndRefresh(user);
                }
            }
            // The pending flag is cleared only after crediting, so a second onResume does not
            // credit twice.
            onPayFinished();
            pendingPurchase = false;
        } else if (selectedProduct != null) {
            selectedProduct = null;
        }
    }

    /**
     * 充值VIP之后VIP有效期延长
     */
    public void extendVipExpireTime() {
        // Extends VIP by the highlighted package's count in days, counted from the stored expiry
        // if it is positive, otherwise from now. For example, a count of 30 moves the expiry 30
        // days past the old one. The account is also raised to level 1 and saved, and the status
        // line and products are then reloaded. The null check and the day count use the same
        // index, since getScrollPosition returns selectedProductIndex.
        if (pendingPurchase && ((PurchasePresenter) presenter).products.get(selectedProductIndex) != null) {
            AccountDao accountDao = new AccountDao(this);
            Account account = accountDao.getAccount();
            account.setLevel(1);
            if (account.getVipExpireTime() > 0) {
                account.setVipExpireTime(DateUtils.addDays(DateUtils.fromTimestamp(account.getVipExpireTime()), ((PurchasePresenter) presenter).products.get(getScrollPosition()).getCount()));
            } else {
                account.setVipExpireTime(DateUtils.addDays(DateUtils.fromTimestamp(System.currentTimeMillis()), ((PurchasePresenter) presenter).products.get(getScrollPosition()).getCount()));
            }
            accountDao.save(account);
            // Redraws the expiry text from the account just saved.
            showEmpty();
            ((PurchasePresenter) presenter).loadProducts(pageType);
            pendingPurchase = false;
        } else if (selectedProduct != null) {
            selectedProduct = null;
        }
    }


    @Override
    public void showEmpty() {
        AccountDao accountDao = new AccountDao(this);
        Account account = accountDao.getAccount();
        if (account != null) {
            // Level 0 with the expired flag shows the bottom bar; otherwise level 0 hides it as
            // INVISIBLE, which keeps its space in the layout.
            if (account.getLevel() == 0) {//免费会员
                if (account.getVipExpireFlag() == 1) {//vip到期状态
                    llVipPageBottom.setVisibility(View.VISIBLE);
                    String day = DateUtils.remainingDaysText(account.getVipExpireTime());
                    // The "-1" text from remainingDaysText marks an expired membership; other
                    // texts leave tvShuoming unchanged on this branch.
                    if ("-1".equals(day)) {//到期
                        // The expiry value is divided by 1000 and passed as a string to
                        // formatTimestamp with a year-month-day pattern.
                        String date = DateUtils.formatTimestamp("" + account.getVipExpireTime() / 1000, "yyyy-MM-dd");
                        String str = new StringBuffer("您的会员已于：").append(date).append("过期，请再次购买。").toString();
                        // The prefix before the date is 7 characters, so a 10-character date is
                        // coloured over characters 7 to 17.
                        int startS = str.indexOf(date);
                        int sL = startS + date.length();
                        SpannableStringBuilder style = new SpannableStringBuilder(str);
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_radio_selected)), startS, sL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvShuoming.setText(style);
                    }
                } else {
                    llVipPageBottom.setVisibility(View.INVISIBLE);
                }
            } else {
                String date = DateUtils.formatTimestamp("" + account.getVipExpireTime() / 1000, "yyyy-MM-dd");
                String day = DateUtils.remainingDaysText(account.getVipExpireTime());
                // The lifetime-member text from remainingDaysText gets a fixed message instead of
                // a date.
                if (day.equals("终身会员")) {
                    tvShuoming.setText("恭喜您已成为大脑课堂的终身会员！");
                } else {
                    String str = new StringBuffer("会员有效期至：").append(date).append("      ").append("还有").append(day).append("过期").toString();
                    // The date starts after the 7-character prefix; the day text is found with
                    // indexOf, so it is coloured at its first occurrence in the line.
                    int startS = str.indexOf(date);
                    int sL = startS + date.length();
                    int startDs = str.indexOf(day);
                    int sLDs = startDs + day.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_radio_selected)), startS, sL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_radio_selected)), startDs, sLDs, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvShuoming.setText(style);
                }
                llVipPageBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showContent() {
        // When opened to unlock a term, the course, grade name and price come from the intent's
        // "std" and "gradeName" extras before the presenter's courses are consulted.
        if ("UnLockTerm".equals(comeFrom)) {
            String gradeName = (String) getIntent().getSerializableExtra("gradeName");
            SpecialTrainDetails std = (SpecialTrainDetails) getIntent().getSerializableExtra("std");
            if (std != null) {
                selectedCourseId = std.getCourseId();
                selectedGradeName = gradeName;
                price = std.getTablePrice();
                // The check is cleared first so that the course set by selectCourseUi is the only
                // one checked.
                rgVipCourseSelectCourse.clearCheck();
                selectCourseUi(selectedCourseId);
                tvVipCourseSelectGradeName.setText(selectedGradeName);
                tvVipCourseSelectStudent.setText(studentName);
                tvSpecialTrainLessonTitle.setText(getCourseName(selectedCourseId));
                tvSpecialTrainLessonGrade.setText(selectedGradeName);
                tvSpecialTrainLessonStudent.setText(studentName);
                tvSpecialTrainLessonPrice.setText("" + price);
            }
        }
        // Resolves the course to show from the presenter's list. If the chosen id has no course,
        // or that course has no terms, the first course that has terms is used, and
        // selectedCourseId is rewritten from it.
        selectedCourse = findCourseById(selectedCourseId);
        List<CourseProduct> cpList = ((PurchasePresenter) presenter).getCourseProducts();
        //选择的课程有课程，但没有学期，则取出来一个有学期的课程
        if (cpList != null && cpList.size() > 0) {
            if (selectedCourse == null || selectedCourse.getLessonTableDTOs() == null || selectedCourse.getLessonTableDTOs().size() == 0) {
                for (CourseProduct cp : cpList) {
                    if (cp.getLessonTableDTOs() != null && cp.getLessonTableDTOs().size() > 0) {
                        selectedCourse = cp;
                        break;
                    }
                }
            }
            // Shows only the course tabs whose course has terms, and then marks the chosen one.
            updateCourseVisibility();
            selectedCourseId = selectedCourse.getCourse().getId();
            selectCourseUi(selectedCourseId);
            List<LessonTableDTO> ltdtoList = selectedCourse.getLessonTableDTOs();
            if (ltdtoList != null && ltdtoList.size() > 0) {
                if (selectedCourseId == 0) {
                    selectedLessonTable = ltdtoList.get(0);
                    ltdtoList.get(0).setCheck(true);
                    tvVipCourseSelectGradeName.setText(selectedCourse.getLessonTableDTOs().get(0).getLessonTable().getName());
                    tvSpecialTrainLessonGrade.setText(selectedCourse.getLessonTableDTOs().get(0).getLessonTable().getName());
                    price = ltdtoList.get(0).getProduct().getPrice();
                    tvSpecialTrainLessonPrice.setText("" + price);
                } else {
                    if (TextUtils.isEmpty(selectedGradeName)) selectedGradeName = ltdtoList.get(0).getLessonTable().getName();
                    // Unlike onCourseSelected, this loop stops at the first matching term and
                    // clears no check marks; if no term has the remembered name, the previous
                    // term, price and labels stay as they were.
                    for (LessonTableDTO ltdto : ltdtoList) {
                        if (selectedGradeName.equals(ltdto.getLessonTable().getName())) {
                            selectedLessonTable = ltdto;
                            ltdto.setCheck(true);
                            tvVipCourseSelectGradeName.setText(ltdto.getLessonTable().getName());
                            tvSpecialTrainLessonGrade.setText(ltdto.getLessonTable().getName());
                            price = ltdto.getProduct().getPrice();
                            tvSpecialTrainLessonPrice.setText("" + price);
                            break;
                        }
                    }
                }
            } else {
                selectedLessonTable = null;
                tvVipCourseSelectGradeName.setText("");
                tvSpecialTrainLessonGrade.setText("");
                tvSpecialTrainLessonPrice.setText("0.0");
            }
        }
        // Refreshes the open or previously opened term list with the resolved course's terms.
        if (this.termAdapter != null) {
            termAdapter = new ShopTermAdapter(activity, selectedCourse.getLessonTableDTOs());
            this.termListView.setAdapter(termAdapter);
        }
        // The student labels are always refreshed, even when the presenter has no courses.
        tvVipCourseSelectStudent.setText(studentName);
        tvSpecialTrainLessonStudent.setText(studentName);
    }

    @Override
    public int getPageCount() {
        return pageType;
    }

    @Override
    public void reloadData() {
        if ("UnLockTerm".equals(comeFrom)) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        showError();
    }

    @Override
    public int getSelectedIndex() {
        return userId;
    }

    @Override
    public int getCount2() {
        return selectedRadioId;
    }

    /**
     * Toggles each course tab for course ids 1, 2 and 3 by whether that course has at least one
     * term; other ids and tabs without a course in the list are left as they are.
     */
    private void updateCourseVisibility() {
        List<CourseProduct> cpList = ((PurchasePresenter) presenter).getCourseProducts();
        if (cpList != null && cpList.size() > 0) {
            for (CourseProduct cp : cpList) {
                switch (cp.getCourse().getId()) {
                    case 1: //语文
                        if (cp.getLessonTableDTOs() != null && cp.getLessonTableDTOs().size() > 0) {
                            rbPurchaseCourseChinese.setVisibility(View.VISIBLE);
                        } else {
                            rbPurchaseCourseChinese.setVisibility(View.GONE);
                        }
                        break;
                    case 2: //数学
                        if (cp.getLessonTableDTOs() != null && cp.getLessonTableDTOs().size() > 0) {
                            rbPurchaseCourseMath.setVisibility(View.VISIBLE);
                        } else {
                            rbPurchaseCourseMath.setVisibility(View.GONE);
                        }
                        break;
                    case 3: //专注力
                        if (cp.getLessonTableDTOs() != null && cp.getLessonTableDTOs().size() > 0) {
                            rbPurchaseCourseFocus.setVisibility(View.VISIBLE);
                        } else {
                            rbPurchaseCourseFocus.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the first course whose id equals cid, or null when there is no match or the
     * presenter's list is null or empty.
     */
    private CourseProduct findCourseById(int cid) {
        CourseProduct cProduct = null;
        List<CourseProduct> cpList = ((PurchasePresenter) presenter).getCourseProducts();
        if (cpList != null && cpList.size() > 0)
            for (CourseProduct cp : cpList) {
                if (cp.getCourse().getId() == cid) {
                    cProduct = cp;
                    break;
                }
            }
        return cProduct;
    }

    public PurchasePresenter newPresenter() {
        return new PurchasePresenter();
    }

    /**
     * Wraps each product in a VipProductView, with this activity as both context and widget
     * container, for the grid adapter.
     */
    private List<ListChild> buildProductItemViews(List<Product> listItems) {
        List<ListChild> sItemViews = new ArrayList<ListChild>();
        for (Product item : listItems) {
            VipProductView sItemView = new VipProductView(this, this, item);
            sItemViews.add(sItemView);
        }
        return sItemViews;
    }

    private boolean decorationAdded = false;

    /**
     * Sets the recycler adapter on every call, but adds the spacing decoration once, since
     * RecyclerView stacks each added decoration and repeated calls would widen the gaps.
     */
    @Override
    public void bindAdapter(ChestuntChargeRecycleAdapter adapter) {
        rvHighTraining.setAdapter(adapter);
        if (!decorationAdded) {
            rvHighTraining.addItemDecoration(new SpaceItemDecoration(
                    com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(50), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(20)
            ));
            decorationAdded = true;
        }
    }

    @Override
    public void showProducts(List<Product> product) {
        // Clears the old list and the adapter's children so that the add below does not append to
        // a previous page's items.
        if (this.products != null)
            this.products.clear();
        if (productAdapter != null && productAdapter.getChildren().size() > 0)
            productAdapter.getChildren().clear();
        this.products = product;
        // The second package (index 1) starts highlighted, so the incoming list needs at least two
        // entries.
        products.get(1).setSelected(true);
        selectedProductIndex = 1;
        productAdapter.add(buildProductItemViews(product));
        gvVip.setAdapter(productAdapter);
        // A grid tap, unless it is too soon after the last one, moves the highlight to the tapped
        // package and immediately hands it to the presenter's onBuyClick.
        gvVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickChecker.isFastClick()) {
                    selectedProductIndex = position;
                    for (Product mp : products) {
                        if (mp.isSelected()) {
                            mp.setSelected(false);
                        }
                    }
                    products.get(selectedProductIndex).setSelected(true);
                    ((PurchasePresenter) presenter).onBuyClick(view, products.get(position));
                }
            }
        });
    }

    /**
     * Reports the highlighted package index; extendVipExpireTime also uses it to find the day
     * count.
     */
    @Override
    public int getScrollPosition() {
        return selectedProductIndex;
    }

    @Override
    public void showMessage(String msg) {
        TastyToast.makeText(this, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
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
     * Opens the given activity and then closes this one through showError.
     */
    @Override
    public void startActivity2(Class c) {
        startActivity(new Intent(this, c));
        showError();
    }

    /**
     * Errors are not shown here; the activity just finishes.
     */
    @Override
    public void showError() {
        finish();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // The refresh happens before super.onResume. Any exception is printed and swallowed, so
        // the resume still completes.
        try {
            if (pendingPurchase) {
                if (refreshAfterPay) {//刷新VIP有效期
                    refreshAfterPay = false;
                    extendVipExpireTime();
                } else {//增加训练券
                    addGoldAfterPurchase();
                }
                // On the course page a finished payment also sets RESULT_OK when opened from
                // "UnLockTerm", and closes the screen.
                if (pageType == 3) {//选学课程
                    reloadData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbVip:
                // Each page button records its id, shows its page, hides the other two and reloads
                // products for that page type.
                selectedRadioId = v.getId();
                vipPage.setVisibility(View.VISIBLE);
                vipPage2.setVisibility(View.GONE);
                vipPage3.setVisibility(View.GONE);
                pageType = 1;
                ((PurchasePresenter) presenter).loadProducts(pageType);
                break;
            case R.id.rbChestnut:
                selectedRadioId = v.getId();
                vipPage.setVisibility(View.GONE);
                vipPage2.setVisibility(View.VISIBLE);
                vipPage3.setVisibility(View.GONE);
                pageType = 2;
                ((PurchasePresenter) presenter).loadProducts(pageType);
                break;
            case R.id.rb_purchase_course:
                selectedRadioId = v.getId();
                vipPage.setVisibility(View.GONE);
                vipPage2.setVisibility(View.GONE);
                vipPage3.setVisibility(View.VISIBLE);
                // Course tabs are hidden until showContent reveals the ones that have terms.
                rbPurchaseCourseChinese.setVisibility(View.GONE);
                rbPurchaseCourseMath.setVisibility(View.GONE);
                rbPurchaseCourseFocus.setVisibility(View.GONE);
                UserDao userDao = new UserDao(activity);
                students = userDao.getAll();
                pageType = 3;
                ((PurchasePresenter) presenter).loadProducts(pageType);
                break;
            case R.id.rb_purchase_course_chinese:
            case R.id.rb_purchase_course_math:
            case R.id.rb_purchase_course_focus:
                // Clearing the remembered term name makes onCourseSelected fall back to the first
                // term of the new course.
                selectedGradeName = "";
                onCourseSelected(v.getId());
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and resets "purchase_from" so a later visit starts in normal
        // mode.
        if (presenter != null) ((PurchasePresenter) presenter).release();
		/*控制购买事件*/
        new SharedPrefsHelper(this).putBoolean("purchase_from", false);
        super.onDestroy();
    }

    @Override
    public TouchWidget findWidget(View v) {
        return null;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    protected void onPause() {
        hideLoading();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        SharedPrefsHelper ss = new SharedPrefsHelper(this);
        // In "purchase_from" mode the caller gets result code 1003 with the stored control user id
        // (-1 if none) and the flag is cleared before finishing; otherwise the normal back
        // behaviour runs.
        if (ss.getBoolean("purchase_from", false)) {
            Intent intent = new Intent();
            intent.putExtra("control_userId", ss.getInt("control_userId", -1));
            setResult(1003, intent);
            ss.putBoolean("purchase_from", false);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps course ids 1, 2 and 3 to their title strings; any other id gives an empty string.
     */
    private String getCourseName(int courseId) {
        String name = "";
        switch (courseId) {
            case 1:
                name = getResources().getString(R.string.str_special_train_course_chinese);
                break;
            case 2:
                name = getResources().getString(R.string.str_special_train_course_math);
                break;
            case 3:
                name = getResources().getString(R.string.str_special_train_course_focus);
                break;
        }
        return name;
    }

    @OnClick({R.id.ll_vip_course_select_term, R.id.ll_vip_course_select_student, R.id.bt_vip_course_buy})
    public void onViewClicked(View view) {
        // All three controls ignore taps that come too soon after the last one.
        if (!FastClickChecker.isFastClick()) {
            switch (view.getId()) {
                case R.id.ll_vip_course_select_term:
                    // The first tap builds the term popup, and later taps dismiss and re-show it.
                    // It is shown only when the current course has terms; with no terms the flag
                    // is reset so the next tap tries again. A tap while the flag is set dismisses
                    // the popup.
                    if (!termPopupShowing) {
                        termPopupShowing = true;
                        if (termPopup == null) {
                            showPopup(1);
                            if (this.selectedCourse != null) {
                                if (this.selectedCourse.getLessonTableDTOs() != null
                                        && this.selectedCourse.getLessonTableDTOs().size() > 0) {
                                    termPopup.showAtLocation(this.arlRoot, Gravity.CENTER, 0, 0);
                                    setBackgroundAlpha(0.5f);
                                } else {
                                    termPopupShowing = false;
                                }
                                // The list adapter is set only when the popup is first built;
                                // later refreshes come from onCourseSelected and showContent
                                // rebuilding termAdapter.
                                termAdapter = new ShopTermAdapter(activity, selectedCourse.getLessonTableDTOs());
                                termListView.setAdapter(termAdapter);
                            }
                        } else {
                            dismissPopup(1);
                            if (this.selectedCourse != null) {
                                if (this.selectedCourse.getLessonTableDTOs() != null
                                        && this.selectedCourse.getLessonTableDTOs().size() > 0) {
                                    termPopup.showAtLocation(this.arlRoot, Gravity.CENTER, 0, 0);
                                    setBackgroundAlpha(0.5f);
                                } else {
                                    termPopupShowing = false;
                                }
                            }
                        }
                    } else {
                        dismissPopup(1);
                    }
                    break;
                case R.id.ll_vip_course_select_student:
                    if (!studentPopupShowing) {
                        studentPopupShowing = true;
                        if (studentPopup == null) {
                            // Builds the student popup on first use and checks the student whose
                            // name matches the current one; students must already be loaded by
                            // entering the course page.
                            showPopup(2);
                            studentPopup.showAtLocation(this.arlRoot, Gravity.CENTER, 0, 0);
                            setBackgroundAlpha(0.5f);
                            for (User u : students) {
                                if (studentName.equals(u.getName())) {
                                    u.setCheck(true);
                                    break;
                                }
                            }
                            studentAdapter = new ShopStuAdapter(activity, students);
                            studentListView.setAdapter(studentAdapter);
                        } else {
                            dismissPopup(2);
                            studentPopup.showAtLocation(this.arlRoot, Gravity.CENTER, 0, 0);
                            setBackgroundAlpha(0.5f);
                        }
                    } else {
                        dismissPopup(2);
                    }
                    break;
                case R.id.bt_vip_course_buy:
                    // Buying needs both a course and a term; the term's product is passed to the
                    // presenter.
                    if (this.selectedCourse != null && this.selectedLessonTable != null) {
                        ((PurchasePresenter) presenter).onBuyClick(view, selectedLessonTable.getProduct());
                    } else {
                        TastyToast.makeText(activity, "没有学期，无法购买", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                    }
                    break;
            }
        }
    }


    // popType 1-学期；2-学生
    private void showPopup(final int popType) {
        // Both popups inflate the same list layout at 250 by 200 dp; type 1 lists terms and any
        // other type lists students.
        if (popType == 1) {
            View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
            termListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
            //初始化学期点击事件
            termListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a term stores it, updates the grade labels and price, moves the
                    // check mark to this row and closes the popup. The position indexes
                    // selectedCourse's term list, which is the list the term adapter was built
                    // from.
                    LessonTableDTO ltdto = (LessonTableDTO) parent.getItemAtPosition(position);
                    selectedLessonTable = ltdto;
                    selectedGradeName = ltdto.getLessonTable().getName();
                    price = ltdto.getProduct().getPrice();
                    tvSpecialTrainLessonPrice.setText("" + price);
                    tvVipCourseSelectGradeName.setText(selectedGradeName);
                    tvSpecialTrainLessonGrade.setText(selectedGradeName);
                    for (LessonTableDTO dto : selectedCourse.getLessonTableDTOs()) {
                        dto.setCheck(false);
                    }
                    selectedCourse.getLessonTableDTOs().get(position).setCheck(true);
                    termAdapter.notifyDataSetChanged();
                    dismissPopup(popType);
                }
            });
            setupPopup(pview, CommonUtils.dpToPx(activity, 250), CommonUtils.dpToPx(activity, 200), popType);
        } else {
            View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
            studentListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
            //初始化学生点击事件
            studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a student changes the name and the id reported by getSelectedIndex,
                    // moves the check mark and closes the popup.
                    User user = (User) parent.getItemAtPosition(position);
                    studentName = user.getName();
                    userId = user.getId();
                    tvVipCourseSelectStudent.setText(studentName);
                    tvSpecialTrainLessonStudent.setText(studentName);
                    for (User user1 : students) {
                        user1.setCheck(false);
                    }
                    students.get(position).setCheck(true);
                    studentAdapter.notifyDataSetChanged();
                    dismissPopup(popType);
                }
            });
            setupPopup(pview, CommonUtils.dpToPx(activity, 250), CommonUtils.dpToPx(activity, 200), popType);
        }
    }

    /**
     * Builds the popup window for a type: focusable so it takes input, not closed by outside
     * touches, with a rounded white background. Its dismiss listener clears the matching showing
     * flag and restores full window opacity, which undoes the dimming done when it is shown.
     */
    private void setupPopup(View view, int with, int height, int popType) {
        if (popType == 1) {
            termPopup = new PopupWindow(view, with, height, false);
            termPopup.setOutsideTouchable(false);
            termPopup.setFocusable(true);
            termPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
            termPopup.setAnimationStyle(android.R.style.Animation_Toast);
            termPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    termPopupShowing = false;
                    setBackgroundAlpha(1f);
                }
            });
        } else if (popType == 2) {
            studentPopup = new PopupWindow(view, with, height, false);
            studentPopup.setOutsideTouchable(false);
            studentPopup.setFocusable(true);
            studentPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
            studentPopup.setAnimationStyle(android.R.style.Animation_Toast);
            studentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    studentPopupShowing = false;
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * Dismisses only a popup that exists and is showing; the dismiss listener then resets its
     * showing flag.
     */
    private void dismissPopup(int type) {
        if (type == 1) {
            if (termPopup != null && termPopup.isShowing()) {
                termPopup.dismiss();
            }
        } else if (type == 2) {
            if (studentPopup != null && studentPopup.isShowing()) {
                studentPopup.dismiss();
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while a popup is open, and 1 once it is
     * dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
