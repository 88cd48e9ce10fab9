/*
 * Opens PurchaseActivity from a logged-in MemberActivity and checks each of its pages: VIP with no
 * comeFrom extra, chestnut with NoBuyVip, and course with UnLockTerm. The checks cover what each
 * page lists, what it posts to the test server, and what a paid or unpaid payment answer leaves
 * behind. open logs in when needed, runs the member screen's loginAndRoute step, waits for a token
 * in shared preferences, and then starts the page with the caller's extras. pay works the pay-way
 * dialog. tearDown resets the AliPay answer and wipes the stored account and users, because the
 * database lives on across tests.
 */
package com.fentera.maxrian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.adapter.train.ShopStuAdapter;
import com.fentera.maxrian.adapter.train.ShopTermAdapter;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.training.SpecialTrainDetails;
import com.fentera.maxrian.pay.AliPayHelper;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.presenter.LoginPresenter;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.widget.dialog.PayWayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchases: the VIP, chestnut and course pages, paying through the billing stand-ins, and back. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private AppDriver app;
    /**
     * Set by login. Tests use it to look up the account and its users in the server store.
     */
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        AliPayHelper.setAnswerPaidForTest(false);
        // the database helper outlives the test: the next one starts without a stored login
        new AccountDao(RuntimeEnvironment.getApplication()).clearAccount();
        new UserDao(RuntimeEnvironment.getApplication()).clearAll();
        app.stop();
    }

    private int login() throws Exception {
        account = app.startLoggedIn("13800138000", "123456");
        // Returns the id of the account's first user, which is the user the app works as.
        return app.server.store.usersOf(account.getIntValue("id")).get(0).getIntValue("id");
    }

    /** Logs in unless done, does the member screen's own /user/entry step and opens the page as the app does. */
    private PurchaseActivity open(Intent extras) throws Exception {
        // Tests that relaunch the app and wait for MemberActivity are already there, so login is
        // skipped for them.
        if (!(app.current instanceof MemberActivity)) {
            login();
        }
        MemberActivity member = (MemberActivity) app.current;
        ((LoginPresenter) member.presenter).loginAndRoute(0);
        SharedPrefsHelper prefs = new SharedPrefsHelper(member);
        // Polls for up to 10 s until the entry step has stored a non-empty token, so the page
        // opens only once a token is in place.
        for (long end = System.currentTimeMillis() + 10000; prefs.getToken().isEmpty() && System.currentTimeMillis() < end; ) {
            app.run(50);
        }
        // setClass keeps the caller's extras on the same intent.
        app.open(extras.setClass(member, PurchaseActivity.class));
        app.run(1000);
        return (PurchaseActivity) app.current;
    }

    private void tap(View v) throws Exception {
        // 600 ms before the click clears the app's tap window. 1000 ms after it lets the server
        // answers arrive.
        app.run(600);
        v.performClick();
        app.run(1000);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Course 2 at a table price of 88. The course page shows this as "88.0".
     */
    private SpecialTrainDetails mathDetails() {
        SpecialTrainDetails std = new SpecialTrainDetails();
        std.setCourseId(2);
        std.setTablePrice(88f);
        return std;
    }

    private void pay(boolean wechat) throws Exception {
        Dialog pay = ShadowDialog.getLatestDialog();
        // The latest dialog must be the pay-way dialog, and it must be showing. Without the WeChat
        // radio the payment goes by AliPay, which the order records as payType 1.
        assertTrue(pay instanceof PayWayDialog && pay.isShowing());
        if (wechat) {
            pay.findViewById(R.id.rb_wx).performClick();
        }
        tap(pay.findViewById(R.id.btnPay));
    }

    @Test
    public void eachComeFromOpensItsPageAndTheBottomTellsTheVipState() throws Exception {
        PurchaseActivity chest = open(new Intent().putExtra("comeFrom", "NoBuyVip"));
        // The chestnut page asks for products of type 2, and the VIP page below asks for type 1.
        assertEquals(2, app.server.received.get("/product/list").getIntValue("type"));
        assertEquals(View.VISIBLE, chest.findViewById(R.id.vip_chestnut).getVisibility());

        // Opened from the chestnut page; the course page lists products through /product/list2.
        PurchaseActivity course = (PurchaseActivity) app.open(new Intent(chest, PurchaseActivity.class)
                .putExtra("comeFrom", "UnLockTerm").putExtra("gradeName", "一年级上学期").putExtra("std", mathDetails()));
        app.run(1000);
        assertTrue(app.server.received.containsKey("/product/list2"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.vip_course).getVisibility());

        PurchaseActivity vip = (PurchaseActivity) app.open(new Intent(chest, PurchaseActivity.class));
        app.run(1000);
        assertEquals(1, app.server.received.get("/product/list").getIntValue("type"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_page).getVisibility());
        // The fresh account's VIP expiry is 0 ms, which the page formats as 1970-01-01 in an
        // expired notice.
        assertEquals("您的会员已于：1970-01-01过期，请再次购买。", text(vip, R.id.tvShuoming));
    }

    @Test
    public void vipPageShowsOneViewPerProduct() throws Exception {
        PurchaseActivity vip = open(new Intent());
        GridView grid = vip.findViewById(R.id.gvVip);
        // The server lists three VIP products.
        assertEquals(3, grid.getAdapter().getCount());
        View special = grid.getChildAt(0);
        View other = grid.getChildAt(1);
        assertEquals("一个月会员", text(special, R.id.vipDesc));
        assertEquals("¥30.0", text(special, R.id.vipPrice));
        TextView old = special.findViewById(R.id.vipOldPrice);
        assertEquals("¥45.0", old.getText().toString());
        // The old price is drawn with the strike-through paint flag.
        assertTrue((old.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The first product has no discount badge, while the second one has it.
        assertEquals(View.GONE, special.findViewById(R.id.iv_vip_view_discount).getVisibility());
        assertEquals("三个月会员", text(other, R.id.vipDesc));
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_vip_view_discount).getVisibility());
    }

    @Test
    public void chestnutPageShowsTheGrid() throws Exception {
        PurchaseActivity chest = open(new Intent().putExtra("comeFrom", "NoBuyVip"));
        RecyclerView grid = chest.findViewById(R.id.rvHighTraining);
        // Five chestnut products. The price text has two spaces after the currency sign.
        assertEquals(5, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("10个栗子", text(first, R.id.chestnut_number));
        assertEquals("¥  6.0", text(first, R.id.chestnut_price));
    }

    @Test
    public void coursePageRadiosAndPopupsSetLabelsPriceAndTheOrdersStudent() throws Exception {
        // Names the first user and adds a second user to the same account. The app is then
        // relaunched so it loads both users.
        app.server.store.user(login()).put("name", "小明");
        JSONObject second = app.server.store.addUser(account, "小红");
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
        PurchaseActivity course = open(new Intent().putExtra("comeFrom", "UnLockTerm")
                .putExtra("gradeName", "一年级上学期").putExtra("std", mathDetails()));
        // The math course is shown along with Chinese, and focus is hidden, for this grade.
        assertEquals(View.VISIBLE, course.findViewById(R.id.rb_purchase_course_chinese).getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.rb_purchase_course_math).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.rb_purchase_course_focus).getVisibility());
        assertEquals("88.0", text(course, R.id.tv_special_train_lesson_price));

        // After switching to Chinese, the term popup lists two terms.
        tap(course.findViewById(R.id.rb_purchase_course_chinese));
        tap(course.findViewById(R.id.ll_vip_course_select_term));
        PopupWindow terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView termList = terms.getContentView().findViewById(R.id.lv_pop_of_select_term);
        assertTrue(termList.getAdapter() instanceof ShopTermAdapter);
        assertEquals(2, termList.getAdapter().getCount());
        // Clicking item 1 picks the second term, which changes the grade label and the price (88.0
        // to 108.0).
        termList.performItemClick(termList.getAdapter().getView(1, null, termList), 1, 1);
        app.run(300);
        assertEquals("一年级下学期", text(course, R.id.tv_vip_course_select_gradeName));
        assertEquals("108.0", text(course, R.id.tv_special_train_lesson_price));

        tap(course.findViewById(R.id.ll_vip_course_select_student));
        // The student popup reuses the term popup's list id but fills it with the student adapter.
        ListView students = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_of_select_term);
        assertTrue(students.getAdapter() instanceof ShopStuAdapter);
        assertEquals(2, students.getAdapter().getCount());
        students.performItemClick(students.getAdapter().getView(1, null, students), 1, 1);
        app.run(300);
        assertEquals("小红", text(course, R.id.tv_vip_course_select_student));
        assertEquals("小红", text(course, R.id.tv_special_train_lesson_student));
        tap(course.findViewById(R.id.bt_vip_course_buy));
        pay(false);
        // The order's targetId is the student picked in the popup, not the first user.
        assertEquals(second.getIntValue("id"), app.server.received.get("/order/payment3").getIntValue("targetId"));
    }

    @Test
    public void aLifetimeMemberIsToldSo() throws Exception {
        login();
        JSONObject stored = app.server.store.account(account.getIntValue("id"));
        stored.put("level", 1);
        stored.put("vipExpireFlag", 0);
        // Sets an expiry 20 × 366 days ahead, which is 632,448,000,000 ms. The long literal keeps
        // the product from overflowing an int.
        stored.put("vipExpireTime", System.currentTimeMillis() + 20L * 366 * 24 * 3600 * 1000);
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
        PurchaseActivity vip = open(new Intent());
        assertEquals("恭喜您已成为大脑课堂的终身会员！", text(vip, R.id.tvShuoming));
    }

    @Test
    public void buyingWithoutATermIsRefused() throws Exception {
        // With products 21, 22 and 31 already paid, math is hidden and buying finds no term. The
        // result is a toast and no order.
        app.server.store.user(login()).put("paidCourseProducts", new JSONArray(Arrays.<Object>asList(21, 22, 31)));
        PurchaseActivity course = open(new Intent().putExtra("comeFrom", "UnLockTerm")
                .putExtra("gradeName", "一年级上学期").putExtra("std", mathDetails()));
        assertEquals(View.GONE, course.findViewById(R.id.rb_purchase_course_math).getVisibility());
        tap(course.findViewById(R.id.bt_vip_course_buy));
        assertEquals("没有学期，无法购买", ShadowToast.getTextOfLatestToast());
        assertFalse(app.server.received.containsKey("/order/payment3"));
    }

    @Test
    public void aVisitorIsAskedToBindAPhone() throws Exception {
        // The FIRST flag is set to false before launch. latestVersion is 2.1.0, and its confirm_no
        // button is pressed in the dialog the launch then shows.
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("FIRST", false);
        app.server.store.latestVersion = "2.1.0";
        app.launch();
        app.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        app.waitFor(MemberActivity.class, 15000);
        PurchaseActivity vip = open(new Intent());
        GridView grid = vip.findViewById(R.id.gvVip);
        app.run(600);
        // The statistics cache is a singleton that earlier tests' upload timers (in this JVM) send and
        // clear on the main looper: start it empty and read it before the looper runs again.
        AZYApp.getInstance().getStatisticsCache().clear();
        // Item 1 is the second VIP product. For a visitor, this click records bind-phone source 1
        // instead of buying.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(AZYApp.getInstance().getStatisticsCache().toJson().contains("\"clickBindPhoneSource\":[1]"));
        app.run(300);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(vip.getString(R.string.str_tourist_no_operate_please_bind), text(ask.getWindow().getDecorView(), R.id.tvMessage));
        // btnCancel on the visitor message opens the bind-phone dialog, and no order is placed.
        tap(ask.findViewById(R.id.btnCancel));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(app.server.received.containsKey("/order/payment3"));
    }

    @Test
    public void alipayAnswersUnpaidAndWechatIsNotInstalled() throws Exception {
        PurchaseActivity vip = open(new Intent());
        GridView grid = vip.findViewById(R.id.gvVip);
        app.run(600);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        app.run(300);
        pay(false);
        JSONObject order = app.server.received.get("/order/payment3");
        assertEquals(1, order.getIntValue("payType"));
        // The second VIP product has id 8.
        assertEquals(8, order.getIntValue("productId"));
        // The unpaid answer leaves level 0 and expiry 0 in the local account. It also leaves level
        // 0 on the server, where the order is kept as unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Account stored = new AccountDao(vip).getAccount();
        assertEquals(0, stored.getLevel());
        assertEquals(0, stored.getVipExpireTime());
        JSONObject kept = app.server.store.usersOf(account.getIntValue("id")).get(0).getJSONArray("orders").getJSONObject(0);
        assertFalse(kept.getBooleanValue("paid"));
        assertEquals(0, app.server.store.account(account.getIntValue("id")).getIntValue("level"));

        app.run(600);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        app.run(300);
        // Choosing WeChat, with no WeChat installed, stops at a toast.
        pay(true);
        assertEquals("您还没安装微信，请先安装！！！.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAnswerExtendsTheVip() throws Exception {
        PurchaseActivity vip = open(new Intent());
        AliPayHelper.setAnswerPaidForTest(true);
        GridView grid = vip.findViewById(R.id.gvVip);
        app.run(600);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        app.run(300);
        // The time just before paying. The product bought is the second one, so the new expiry
        // must be at least 90 days, 7,776,000,000 ms, later than this.
        long before = System.currentTimeMillis();
        pay(false);
        app.run(1000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Account stored = new AccountDao(vip).getAccount();
        assertEquals(1, stored.getLevel());
        assertTrue(stored.getVipExpireTime() >= before + 90L * 24 * 3600 * 1000);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(stored.getVipExpireTime()));
        // The notice starts with the stored expiry as yyyy-MM-dd.
        assertTrue(text(vip, R.id.tvShuoming), text(vip, R.id.tvShuoming).startsWith("会员有效期至：" + date));
        assertEquals(1, app.server.store.account(account.getIntValue("id")).getIntValue("level"));
    }

    @Test
    public void backFromAManagedUsersPurchaseGivesTheUserBack() throws Exception {
        int userId = login();
        // as the personal centre's VIP button does for the member it manages
        SharedPrefsHelper prefs = new SharedPrefsHelper(app.current);
        // Marks the purchase as made for a managed user, and stores that user's id and server
        // token.
        prefs.putBoolean("purchase_from", true);
        prefs.putInt("control_userId", userId);
        prefs.putString("control_userToken", app.server.store.user(userId).getString("token"));
        PurchaseActivity vip = open(new Intent());
        // The product list is requested for the managed user's id.
        assertEquals(userId, app.server.received.get("/product/list").getIntValue("userId"));
        vip.findViewById(R.id.btBack).performClick();
        assertTrue(vip.isFinishing());
        // Back finishes the page with result code 1003 and the user's id as control_userId. The
        // flag reads false even though the default passed is true, so it was stored as false.
        assertEquals(1003, shadowOf(vip).getResultCode());
        assertEquals(userId, shadowOf(vip).getResultIntent().getIntExtra("control_userId", -1));
        assertFalse(prefs.getBoolean("purchase_from", true));
    }

    @Test
    public void tooLittleGoldForAPlanLeadsToTheChestnutPage() throws Exception {
        login();
        MemberActivity member = (MemberActivity) app.current;
        // A plan priced at 30 that the logged-in user cannot afford. The dialog reports the whole
        // 30 as missing.
        new BuyPlanDialog(member).setPrice(30).setPlanId(1).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("栗子不够了", text(dialog.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("还差：30个", text(dialog.getWindow().getDecorView(), R.id.priceDesc));
        TextView buy = dialog.findViewById(R.id.btBuySome);
        assertEquals("购买栗子", buy.getText().toString());
        // Buying chestnuts opens the chestnut page, which lists products of type 2.
        tap(buy);
        PurchaseActivity chest = app.waitFor(PurchaseActivity.class, 5000);
        app.run(1000);
        assertEquals(View.VISIBLE, chest.findViewById(R.id.vip_chestnut).getVisibility());
        assertEquals(2, app.server.received.get("/product/list").getIntValue("type"));
    }
}
