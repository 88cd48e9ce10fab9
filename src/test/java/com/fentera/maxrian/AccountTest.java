/*
 * Robolectric tests that drive the account and member screens end to end through an AppDriver.
 * Each test seeds accounts and users in app.server.store, then reaches a screen through helpers
 * that chain: toChoice launches past the guide, toLogin taps through to login, and login fills the
 * fields and submits. Steps wait with app.run or app.waitFor, and the checks read shared
 * preferences, the account and user DAOs, the store's records and the request bodies in
 * app.server.received. The DAOs' database outlives each test, so tearDown empties it before the
 * driver stops.
 */
package com.fentera.maxrian;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.BirthdayActivity;
import com.fentera.maxrian.vp.activity.CompleteActivity;
import com.fentera.maxrian.vp.activity.CropImageActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.activity.account.LoginActivity;
import com.fentera.maxrian.vp.activity.account.PhoneVerificationActivity;
import com.fentera.maxrian.vp.activity.account.RegisterAndFindPswActivity;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.widget.dialog.AccountSettingsDialog;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.MemberManageDialog;
import com.fentera.maxrian.widget.dialog.DeleteConfirmDialog;
import com.fentera.maxrian.widget.dialog.UserInfoDialog;
import com.fentera.maxrian.widget.dialog.NameEditDialog;
import com.fentera.maxrian.widget.dialog.VisitorRegisterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and members: login, register, password, phone, member screen, child's info, head. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The driver for the app under test; a fresh one is built before each test, and every helper
     * and test goes through it to launch, wait and read the server side.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // The app's database helper is a static singleton that outlives the test's application.
        new AccountDao(RuntimeEnvironment.getApplication()).clearAccount();
        new UserDao(RuntimeEnvironment.getApplication()).clearAll();
        // Stops the driver only after the database tables are empty, so the next test's launch
        // cannot find a stored account and skip the choice screen.
        app.stop();
    }

    /** Starts past the guide with no stored account: the choice screen. */
    private WhetherActivity toChoice() throws Exception {
        // With the FIRST flag false the launch skips the guide; no account is stored because
        // tearDown cleared the tables.
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("FIRST", false);
        app.launch();
        // Blocks up to 10000 ms until WhetherActivity is the current screen, and returns that
        // instance so callers can find its views.
        return app.waitFor(WhetherActivity.class, 10000);
    }

    /** Taps a view as a user would, after the app's fast-click window, and lets the tap settle. */
    private void tap(View v) throws Exception {
        // The 600 ms wait comes before the click, so two taps in a row are never closer together
        // than the app's fast-click window, which would swallow the second one.
        app.run(600);
        v.performClick();
        // ButterKnife's click debouncer re-enables itself through a posted runnable, which a
        // test that ends right after a tap would leave for the next test.
        app.run(100);
    }

    private LoginActivity toLogin() throws Exception {
        // Each step waits for the next activity rather than assuming it is already up, because
        // taps start activities asynchronously.
        tap(toChoice().findViewById(R.id.tvLogin));
        return app.waitFor(LoginActivity.class, 5000);
    }

    private void login(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        // Only fills the fields and taps; the caller waits for whichever screen or toast the
        // answer leads to, since a failed login stays on LoginActivity.
        tap(login.findViewById(R.id.btVerification));
    }

    private String toast() {
        // Reads the text of the latest toast Robolectric recorded; an older toast stays the latest
        // until a new one is shown, so each check follows the tap that should raise it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginStoresTheAccountAndOpensTheMemberScreen() throws Exception {
        // The returned JSON object is the account's record in the store, and its first user is
        // edited below through usersOf before the login happens.
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        // Naming the first user makes the login go to MemberActivity. The next test leaves the
        // name unset, and that login opens the complete-data form instead.
        app.server.store.usersOf(account.getIntValue("id")).get(0).put("name", "小明");
        login(toLogin(), "13900139000", "secret");
        MemberActivity member = app.waitFor(MemberActivity.class, 10000);
        SharedPrefsHelper prefs = new SharedPrefsHelper(member);
        // accountKey, accountId and loginPassword are the three values the login must persist; an
        // empty or zero default makes a missing key fail the check.
        assertEquals(account.getString("accountKey"), prefs.getString("accountKey", ""));
        assertEquals(account.getIntValue("id"), prefs.getInt("accountId", 0));
        assertEquals("secret", prefs.getString("loginPassword", ""));
        assertEquals("13900139000", new AccountDao(member).getAccount().getPhone());
        assertEquals("小明", ((TextView) member.findViewById(R.id.tvMemberName)).getText().toString());
    }

    @Test
    public void loginWithAnUnnamedFirstUserOpensCompleteData() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        // With novice set to 0 and no name, login routes to the complete-data form rather than the
        // member screen.
        app.server.store.usersOf(account.getIntValue("id")).get(0).put("novice", 0);
        login(toLogin(), "13900139000", "secret");
        RingCompleteDataActivity complete = app.waitFor(RingCompleteDataActivity.class, 10000);
        assertEquals("completeData", complete.getIntent().getStringExtra("comeFrom"));
        // The login must also have called /user/entry on the way to the form; received is keyed by
        // request path.
        assertTrue(app.server.received.containsKey("/user/entry"));
    }

    @Test
    public void loginChecksItsInputsAndShowsTheServersMessage() throws Exception {
        app.server.store.addAccount("13900139000", "secret");
        LoginActivity login = toLogin();
        // Ten digits, one short of a phone number, so the phone check fires before any request is
        // sent.
        login(login, "1390013900", "secret");
        assertEquals("请输入手机号码！", toast());
        login(login, "13900139000", "");
        assertEquals("请输入密码！", toast());
        // Valid input with a wrong password reaches the server; the 1500 ms run lets its reply
        // arrive and its message become the latest toast.
        login(login, "13900139000", "wrong");
        app.run(1500);
        assertEquals("账号或密码错误", toast());
        // A failed login must leave the login screen current; imCancel then returns to the choice
        // screen.
        assertTrue(app.current instanceof LoginActivity);
        tap(login.findViewById(R.id.imCancel));
        app.waitFor(WhetherActivity.class, 5000);
    }

    private RegisterAndFindPswActivity toRegister() throws Exception {
        tap(toChoice().findViewById(R.id.tvSignUp));
        return app.waitFor(RegisterAndFindPswActivity.class, 5000);
    }

    /** Asks for the code for the phone and returns the code that the stand-in sent. */
    private String getCode(RegisterAndFindPswActivity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.edPhone)).setText(phone);
        // The code request is asynchronous, so the wait lets it land before the store's sms map is
        // read for this phone.
        tap(screen.findViewById(R.id.tvVertify));
        app.run(1500);
        // The store keeps the last code sent per phone; reading it here lets the test submit a
        // code the server will accept.
        return app.server.store.sms.get(phone).getString("code");
    }

    private void submit(RegisterAndFindPswActivity screen, String phone, String code, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edVertify)).setText(code);
        ((EditText) screen.findViewById(R.id.edPassword)).setText(password);
        // Only submits; callers decide whether to wait for LoginActivity on success or read a
        // toast or dialog on a rejected input.
        tap(screen.findViewById(R.id.btStart));
    }

    @Test
    public void registerWithTheCodeOpensLoginFilledIn() throws Exception {
        RegisterAndFindPswActivity register = toRegister();
        String code = getCode(register, "13700137000");
        // The register screen asks for a code with type 1; the find-password flow below sends type
        // 2 and the bind dialog type 3.
        assertEquals(1, app.server.received.get("/system/verificationCode").getIntValue("type"));
        // After a code is sent the send button turns into a countdown, so only the fixed suffix of
        // its text is checked, not the seconds.
        assertTrue(((TextView) register.findViewById(R.id.tvVertify)).getText().toString().endsWith("秒后重发"));
        submit(register, "13700137000", code, "abcdef");
        LoginActivity login = app.waitFor(LoginActivity.class, 10000);
        assertEquals("13700137000", ((EditText) login.findViewById(R.id.edPhone)).getText().toString());
        assertEquals("abcdef", ((EditText) login.findViewById(R.id.edPassword)).getText().toString());
        // The new account is looked up by phone in the store, proving the registration request
        // carried the typed password.
        assertEquals("abcdef", app.server.store.accountBy("phone", "13700137000").getString("password"));
    }

    @Test
    public void registerChecksPhoneCodeAndTheServersAnswer() throws Exception {
        RegisterAndFindPswActivity register = toRegister();
        String code = getCode(register, "13700137000");
        // Each submit below breaks one input while keeping the others valid, so each toast comes
        // from a single check. The first uses a ten-digit phone.
        submit(register, "1370013700", code, "abcdef");
        assertEquals("请输入11位手机号码", toast());
        // Eleven digits but not the number the code was sent to, so the screen rejects it before
        // any request.
        submit(register, "13700137001", code, "abcdef");
        assertEquals("当前手机号码与验证手机号码不匹配", toast());
        // Five digits, so the code length check fires.
        submit(register, "13700137000", "12345", "abcdef");
        assertEquals("请输入6位验证码", toast());
        // Picks a six-digit code that surely differs from the one sent: if the sent code is 000000
        // it submits 000001, otherwise 000000. It passes the local checks and is rejected by the
        // server.
        submit(register, "13700137000", code.equals("000000") ? "000001" : "000000", "abcdef");
        app.run(1500);
        // The server's rejection shows in a dialog, not a toast, so its tvMessage is read from the
        // latest dialog.
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(app.current instanceof RegisterAndFindPswActivity);
        tap(register.findViewById(R.id.imCancel));
        // imCancel finishes the register screen itself instead of starting another activity.
        assertTrue(register.isFinishing());
    }

    /** A visitor: the update offered at the start is declined, and the app logs in as a visitor. */
    private MemberActivity startAsVisitor() throws Exception {
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("FIRST", false);
        // Setting a latest version on the server makes the start show the update dialog that the
        // next steps decline.
        app.server.store.latestVersion = "9.0.0";
        app.launch();
        // Gives the version check time to answer; before that the latest dialog would not be the
        // update prompt.
        app.run(1500);
        // Declining lets startup go on; with no stored account it ends on the member screen as a
        // visitor.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        return app.waitFor(MemberActivity.class, 15000);
    }

    private JSONObject firstUser(JSONObject account) {
        // The first entry of usersOf is the member created with the account; several tests edit it
        // before logging in.
        return app.server.store.usersOf(account.getIntValue("id")).get(0);
    }

    @Test
    public void beginEntersHomeWithTheSession() throws Exception {
        // startLoggedIn returns the account record and leaves app.current on the member screen,
        // which the tap below relies on.
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        // Set after login but before Begin, so the session Begin loads already sees novice 0.
        firstUser(account).put("novice", 0);
        tap(app.current.findViewById(R.id.tvBegin));
        app.waitFor(HomeActivityTwo.class, 10000);
        SharedPrefsHelper prefs = new SharedPrefsHelper(app.current);
        // After Begin the token and id in preferences must be the first member's, as the store
        // holds them.
        assertEquals(firstUser(account).getString("token"), prefs.getString("token", ""));
        assertEquals(firstUser(account).getIntValue("id"), prefs.getInt("id", 0));
    }

    @Test
    public void memberScreenShowsTheDaysLeftOfAVipTerm() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        // Three days is 259,200,000 ms; one minute less leaves 259,140,000 ms, just under three
        // full days, and the text must still read 3 days.
        account.put("vipExpireTime", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L - 60000);
        firstUser(account).put("name", "小明");
        login(toLogin(), "13900139000", "secret");
        MemberActivity member = app.waitFor(MemberActivity.class, 10000);
        assertEquals("您的会员还有3天过期，请及时续费", ((TextView) member.findViewById(R.id.tvVipEndTime)).getText().toString());
    }

    @Test
    public void memberNameOpensTheMemberChoice() throws Exception {
        app.startLoggedIn("13800138000", "123456");
        tap(app.current.findViewById(R.id.tvMemberName));
        // The name tap opens a dialog, not an activity, so a short run suffices before checking
        // the latest dialog.
        app.run(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NameEditDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parentControlOpensTheCentreForAPhoneAccount() throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        tap(app.current.findViewById(R.id.parentControl));
        PersonalTwoActivity centre = app.waitFor(PersonalTwoActivity.class, 10000);
        // A phone account opens the centre with the from extra 101.
        assertEquals(101, centre.getIntent().getIntExtra("from", 0));
        // The centre loads the first member's info through /parent/getUserInfo with that member's
        // id.
        assertEquals(firstUser(account).getIntValue("id"), app.server.received.get("/parent/getUserInfo").getIntValue("userId"));
    }

    @Test
    public void visitorParentControlOffersRegistrationAndItsLogoutClearsTheAccount() throws Exception {
        MemberActivity member = startAsVisitor();
        tap(member.findViewById(R.id.parentControl));
        app.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VisitorRegisterDialog);
        tap(dialog.findViewById(R.id.loginOut));
        // The dialog's logout leads back to the choice screen; the checks below show it wiped the
        // DAOs and preferences.
        app.waitFor(WhetherActivity.class, 5000);
        assertNull(new AccountDao(app.current).getAccount());
        assertTrue(new UserDao(app.current).getAll().isEmpty());
        // The default of -1 tells a removed key from a stored 0; the check needs id written as 0.
        assertEquals(0, new SharedPrefsHelper(app.current).getInt("id", -1));
    }

    @Test
    public void bindingFlagOpensBindPhoneForAVisitor() throws Exception {
        // Set before the start so the visitor flow finds the flag and opens the bind dialog.
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("BindingAccountDialo", true);
        startAsVisitor();
        app.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        // The default true means the check passes only if the app wrote false, so the dialog shows
        // once.
        assertFalse(new SharedPrefsHelper(app.current).getBoolean("BindingAccountDialo", true));
    }

    /** The member grid's cell at a position, once the dialog has laid it out. */
    private View cell(Dialog dialog, int position) throws Exception {
        // The member choice dialog's grid is rv_name_edit_members; the centre's manage dialog uses
        // the three-argument form with its own grid id.
        return cell(dialog, R.id.rv_name_edit_members, position);
    }

    private View cell(Dialog dialog, int gridId, int position) throws Exception {
        // Gives the adapter time to fill before the forced layout below.
        app.run(300);
        RecyclerView grid = dialog.findViewById(gridId);
        // The dialog's views get no real layout in the test, and a RecyclerView creates view
        // holders only during layout, so it is measured and laid out at 1000 by 1000 pixels by
        // hand.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        // Without the layout above this view holder would be null; the position must also fit
        // within the 1000 pixel square.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private int cells(Dialog dialog) {
        // Counts adapter items, not laid out views, so it needs no layout pass.
        return ((RecyclerView) dialog.findViewById(R.id.rv_name_edit_members)).getAdapter().getItemCount();
    }

    @Test
    public void addMemberFromTheMemberChoiceListsTheNewMember() throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        tap(app.current.findViewById(R.id.tvMemberName));
        Dialog choice = ShadowDialog.getLatestDialog();
        // With one member the grid is that member then the add cell, so position 1 is the add cell
        // and opens UserInfoDialog.
        tap(cell(choice, 1));
        app.run(300);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof UserInfoDialog);
        ((EditText) form.findViewById(R.id.etName)).setText("小红");
        ((RadioButton) form.findViewById(R.id.rbBoy)).setChecked(true);
        tap(form.findViewById(R.id.btnStart));
        app.run(1500);
        assertFalse(form.isShowing());
        // The store now holds two members for the account, so the form's add request succeeded.
        assertEquals(2, app.server.store.usersOf(account.getIntValue("id")).size());
        // Two members plus the add cell make 3 items, and the new member takes position 1, pushing
        // the add cell to 2.
        assertEquals(3, cells(choice));
        assertEquals("小红", ((TextView) cell(choice, 1).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void deleteMemberInEditModeRemovesItFromTheList() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        // addUser gives the account a second member; with the add cell the choice grid then has 3
        // cells.
        JSONObject second = app.server.store.addUser(account, "小红");
        MemberActivity member = loginWithTwoMembers(account);
        tap(member.findViewById(R.id.tvMemberName));
        Dialog choice = ShadowDialog.getLatestDialog();
        // Manage switches the grid into edit mode; only then does each cell's member_item_delete
        // view act on a tap.
        tap(choice.findViewById(R.id.btn_name_edit_manage));
        tap(cell(choice, 1).findViewById(R.id.member_item_delete));
        app.run(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DeleteConfirmDialog);
        ((EditText) confirm.findViewById(R.id.edText)).setText("DELETE");
        // The confirm dialog's text field takes the word DELETE before btConfirm is tapped.
        tap(confirm.findViewById(R.id.btConfirm));
        app.run(1500);
        // The deletion must reach both the server's store and the local UserDao, and the grid
        // drops from 3 cells to 2.
        assertNull(app.server.store.user(second.getIntValue("id")));
        assertEquals(2, cells(choice));
        assertNull(new UserDao(member).getById(second.getIntValue("id")));
    }

    /** Logs in to an account whose first member is 小明 and which has more members. */
    private MemberActivity loginWithTwoMembers(JSONObject account) throws Exception {
        // The account's phone and password are read back from its record, so callers need no
        // credentials of their own.
        firstUser(account).put("name", "小明");
        login(toLogin(), account.getString("phone"), account.getString("password"));
        return app.waitFor(MemberActivity.class, 10000);
    }

    private PersonalTwoActivity toCentre(MemberActivity member) throws Exception {
        tap(member.findViewById(R.id.parentControl));
        return app.waitFor(PersonalTwoActivity.class, 10000);
    }

    @Test
    public void switchMemberInTheCentreShowsThatMember() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        JSONObject second = app.server.store.addUser(account, "小红");
        PersonalTwoActivity centre = toCentre(loginWithTwoMembers(account));
        // Tapping the member name in the centre opens the manage dialog rather than the choice
        // dialog used on the member screen.
        tap(centre.findViewById(R.id.tvUserName));
        Dialog manage = ShadowDialog.getLatestDialog();
        assertTrue(manage instanceof MemberManageDialog);
        // The manage dialog's grid is id_member_view; position 1 is the second member added above.
        tap(cell(manage, R.id.id_member_view, 1));
        app.run(1500);
        // Switching must fetch the chosen member's info by its id and put its name in the centre's
        // header.
        assertEquals(second.getIntValue("id"), app.server.received.get("/parent/getUserInfo").getIntValue("userId"));
        assertEquals("小红", ((TextView) centre.findViewById(R.id.tvUserName)).getText().toString());
    }

    private Dialog settings(PersonalTwoActivity centre) throws Exception {
        tap(centre.findViewById(R.id.ivSetting));
        app.run(300);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Fails at once if the settings icon opened some other dialog, so the callers' view
        // lookups do not hit a null.
        assertTrue(settings instanceof AccountSettingsDialog);
        return settings;
    }

    @Test
    public void logoutFromTheSettingsClearsTheAccountAndOpensTheChoice() throws Exception {
        app.startLoggedIn("13800138000", "123456");
        PersonalTwoActivity centre = toCentre((MemberActivity) app.current);
        tap(settings(centre).findViewById(R.id.loginOut));
        app.run(300);
        // Logout asks again in a second dialog; btnOK confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        app.waitFor(WhetherActivity.class, 5000);
        assertNull(new AccountDao(app.current).getAccount());
        // The default x makes the check fail if the key is simply absent; logout must store an
        // empty password.
        assertEquals("", new SharedPrefsHelper(app.current).getString("loginPassword", "x"));
    }

    @Test
    public void bindPhoneForAnAccountWithAPhoneSaysItIsBound() throws Exception {
        app.startLoggedIn("13800138000", "123456");
        PersonalTwoActivity centre = toCentre((MemberActivity) app.current);
        tap(settings(centre).findViewById(R.id.bindPhone));
        app.run(300);
        // An account that already has a phone gets a message dialog instead of the bind form.
        assertEquals("已经绑定账号啦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void findPasswordSetsTheNewPasswordAndReturnsToLogin() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        LoginActivity login = toLogin();
        ((EditText) login.findViewById(R.id.edPhone)).setText("13900139000");
        // The phone typed on the login screen is left in place; the find screen below is filled
        // again by getCode and submit.
        tap(login.findViewById(R.id.tvFindPassword));
        RegisterAndFindPswActivity find = app.waitFor(RegisterAndFindPswActivity.class, 5000);
        String code = getCode(find, "13900139000");
        // The find-password flow asks for its code with type 2, against 1 for registration.
        assertEquals(2, app.server.received.get("/system/verificationCode").getIntValue("type"));
        submit(find, "13900139000", code, "newpass");
        login = app.waitFor(LoginActivity.class, 10000);
        assertEquals("newpass", ((EditText) login.findViewById(R.id.edPassword)).getText().toString());
        // Reads the object addAccount returned, so it passes only because the store changes that
        // same record in place.
        assertEquals("newpass", account.getString("password"));
    }

    @Test
    public void changePasswordFromTheSettings() throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        PersonalTwoActivity centre = toCentre((MemberActivity) app.current);
        tap(settings(centre).findViewById(R.id.editPassword));
        RegisterAndFindPswActivity change = app.waitFor(RegisterAndFindPswActivity.class, 5000);
        // The same screen class serves register, find and change password; its verificationName
        // title tells which mode it opened in.
        assertEquals(change.getString(R.string.str_modify_password), ((TextView) change.findViewById(R.id.verificationName)).getText().toString());
        // getCode runs before submit because the arguments are evaluated first, so the code exists
        // in the store by the time it is typed.
        submit(change, "13800138000", getCode(change, "13800138000"), "654321");
        app.waitFor(LoginActivity.class, 10000);
        assertEquals("654321", account.getString("password"));
    }

    /** Types text into a field one character at a time, as the app's watchers expect. */
    private void type(EditText field, String text) throws Exception {
        // Appending one character at a time fires the text watchers on each change, as typing
        // does, which a single setText would not.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            // The short run lets any request a watcher started on this character run before the
            // next one.
            app.run(50);
        }
    }

    @Test
    public void bindPhoneToAVisitorSetsItsPhoneAndOpensLogin() throws Exception {
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("BindingAccountDialo", true);
        startAsVisitor();
        app.run(1500);
        Dialog bind = ShadowDialog.getLatestDialog();
        // The eleventh digit makes the dialog ask /account/isBind for the number; the wait below
        // lets that request go out.
        type((EditText) bind.findViewById(R.id.edPhone), "13600136000");
        app.run(1000);
        assertEquals("13600136000", app.server.received.get("/account/isBind").getString("account"));
        tap(bind.findViewById(R.id.tvVertify));
        app.run(1500);
        // Binding asks for its code with type 3.
        assertEquals(3, app.server.received.get("/system/verificationCode").getIntValue("type"));
        type((EditText) bind.findViewById(R.id.edVertify), app.server.store.sms.get("13600136000").getString("code"));
        // The password field only shows once the code has been typed, so this number has no
        // account yet.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.edPassword).getVisibility());
        type((EditText) bind.findViewById(R.id.edPassword), "bindpw");
        tap(bind.findViewById(R.id.btnStart));
        LoginActivity login = app.waitFor(LoginActivity.class, 10000);
        assertEquals("13600136000", ((EditText) login.findViewById(R.id.edPhone)).getText().toString());
        assertEquals("bindpw", app.server.store.accountBy("phone", "13600136000").getString("password"));
        // Binding sends the user to log in again: the new phone is on the login form and no
        // account is stored locally.
        assertNull(new AccountDao(login).getAccount());
    }

    @Test
    public void phoneCheckRoutesByWhatTheServerKnows() throws Exception {
        app.server.store.addAccount("13900139000", "secret");
        // An account with an empty password is the case the phone check routes to setting a
        // password.
        app.server.store.addAccount("13500135001", "");
        toChoice();
        // toChoice only brings the app to a known screen; app.open starts the phone check directly
        // from it.
        PhoneVerificationActivity check = (PhoneVerificationActivity) app.open(new Intent(app.current, PhoneVerificationActivity.class));
        EditText phone = check.findViewById(R.id.edPhone);
        tap(check.findViewById(R.id.btVerification));
        // An empty field and a ten-digit number raise two different toasts, so each check is told
        // apart.
        assertEquals("请输入正确的手机号码", toast());
        phone.setText("1390013900");
        tap(check.findViewById(R.id.btVerification));
        assertEquals("请输入正确的手机号码！", toast());
        phone.setText("13900139000");
        tap(check.findViewById(R.id.btVerification));
        LoginActivity login = app.waitFor(LoginActivity.class, 5000);
        assertEquals("13900139000", ((EditText) login.findViewById(R.id.edPhone)).getText().toString());

        // A fresh instance is opened for each case so state from the earlier one cannot carry
        // over.
        check = (PhoneVerificationActivity) app.open(new Intent(app.current, PhoneVerificationActivity.class));
        ((EditText) check.findViewById(R.id.edPhone)).setText("13500135001");
        tap(check.findViewById(R.id.btVerification));
        RegisterAndFindPswActivity setPassword = app.waitFor(RegisterAndFindPswActivity.class, 5000);
        // A known phone without a password opens the password screen titled with str_set_password.
        assertEquals(setPassword.getString(R.string.str_set_password), ((TextView) setPassword.findViewById(R.id.verificationName)).getText().toString());

        check = (PhoneVerificationActivity) app.open(new Intent(app.current, PhoneVerificationActivity.class));
        ((EditText) check.findViewById(R.id.edPhone)).setText("13500135000");
        tap(check.findViewById(R.id.btVerification));
        RegisterAndFindPswActivity register = app.waitFor(RegisterAndFindPswActivity.class, 5000);
        // A phone the store does not know opens the same screen with the type extra register.
        assertEquals("register", register.getIntent().getStringExtra("type"));
    }

    /** A picture file as a gallery would hand it over. */
    private File picture() throws Exception {
        // The file lives in the app's cache directory and is rewritten on every call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 400 by 300 picture, not square, so the crop output of 160 by 160 cannot just be the
        // input size.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the head from the gallery, crops it turned left and back, and returns it to the form. */
    private void pickAndCropHead(Activity form) throws Exception {
        tap(form.findViewById(R.id.rl_complete_upload_head));
        app.run(300);
        // The head tap opens a popup menu rather than a dialog, so the latest popup window is read
        // from the application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.image_btn_pick_photo));
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Hands the form the result it asked for with ACTION_PICK, carrying a file Uri to the
        // picture, as a gallery reply would.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        CropImageActivity crop = app.waitFor(CropImageActivity.class, 5000);
        // Turning left and then right leaves the picture as it was while still running both
        // rotations.
        tap(crop.findViewById(R.id.rotateLeft));
        tap(crop.findViewById(R.id.rotateRight));
        tap(crop.findViewById(R.id.okBtn));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap head = BitmapFactory.decodeFile(cropped.getStringExtra("PATH"));
        // The crop always gives a 160 by 160 JPEG here whatever the 400 by 300 input, so the size
        // is fixed by the crop, not the source.
        assertEquals(160, head.getWidth());
        assertEquals(160, head.getHeight());
        assertTrue(cropped.getStringExtra("PATH").endsWith(".jpg"));
        // The crop's result goes back to the form against the intent that started the crop, as if
        // the crop had returned to it.
        shadowOf(form).receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
        // The last screen waited for was the crop, so current points back at the form for later
        // checks on app.current.
        app.current = form;
    }

    /** Picks a date in the birthday picker; a date after today needs the picker's limit lifted. */
    private void chooseBirthday(Activity form, int year, int month, int day) throws Exception {
        tap(form.findViewById(R.id.tv_complete_data_birthday));
        app.run(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().setMaxDate(Long.MAX_VALUE);
        // updateDate takes a zero-based month, so month index 4 is the fifth month.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        app.run(300);
    }

    private void chooseBirthdayAndRole(Activity form) throws Exception {
        // A date well in the past, so the form accepts it; only the future date below is refused.
        chooseBirthday(form, 2012, 4, 6);
        tap(form.findViewById(R.id.tv_complete_data_role));
        app.run(300);
        // The role menu is another popup window; its list is lv_pop_of_select_term.
        ListView roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_of_select_term);
        // Clicking position 0 picks the first role, which the add tests compare with
        // role_of_member index 0.
        roles.performItemClick(null, 0, 0);
        app.run(300);
    }

    @Test
    public void completeDataUploadsTheCroppedHeadThenTheInfo() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        JSONObject user = firstUser(account);
        user.put("novice", 0);
        login(toLogin(), "13900139000", "secret");
        RingCompleteDataActivity form = app.waitFor(RingCompleteDataActivity.class, 10000);
        pickAndCropHead(form);
        ((EditText) form.findViewById(R.id.et_complete_data_name)).setText("小明");
        chooseBirthdayAndRole(form);
        tap(form.findViewById(R.id.bt_complete_data_confirm));
        app.run(2000);
        // user is the record firstUser returned before login, so these checks rely on the store
        // updating it in place.
        assertTrue(user.getString("head").endsWith(".jpg"));
        assertEquals("小明", user.getString("name"));
        assertEquals(form.getResources().getStringArray(R.array.role_of_member)[0], user.getString("role"));
        // The uploaded head must also reach the local UserDao row and the app's current user, not
        // only the server.
        assertEquals(user.getString("head"), new UserDao(form).getById(user.getIntValue("id")).getHead());
        assertEquals(user.getString("head"), AZYApp.getInstance().getCurrentUser().getHead());
        assertTrue(form.isFinishing());
    }

    /** The add-member form as the ring screens open it, after Begin has entered home. */
    private RingCompleteDataActivity openAddMemberForm() throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        // Begin must enter home before the form opens, so the form works in the logged-in session
        // rather than first-login completion.
        firstUser(account).put("novice", 0);
        tap(app.current.findViewById(R.id.tvBegin));
        app.waitFor(HomeActivityTwo.class, 10000);
        // Opened directly, the form acts as add-member: the test below expects a new second
        // member, not edits to the first.
        return (RingCompleteDataActivity) app.open(new Intent(app.current, RingCompleteDataActivity.class));
    }

    @Test
    public void addMemberFormAddsTheMemberThenUploadsItsHead() throws Exception {
        RingCompleteDataActivity form = openAddMemberForm();
        pickAndCropHead(form);
        ((EditText) form.findViewById(R.id.et_complete_data_name)).setText("小红");
        chooseBirthdayAndRole(form);
        tap(form.findViewById(R.id.bt_complete_data_confirm));
        app.run(2000);
        JSONObject added = app.server.store.accountBy("phone", "13800138000");
        // Index 1 is the member this form added; index 0 is the one made with the account.
        JSONObject member = app.server.store.usersOf(added.getIntValue("id")).get(1);
        assertEquals("小红", member.getString("name"));
        assertTrue(member.getString("head").endsWith(".jpg"));
        // The head upload names the new member as targetId, so it runs after the add has returned
        // that id.
        assertEquals(member.getIntValue("id"), app.server.received.get("/user/uploadHead").getIntValue("targetId"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void memberFormsCheckHeadNameBirthdayAndRole() throws Exception {
        RingCompleteDataActivity form = openAddMemberForm();
        EditText name = form.findViewById(R.id.et_complete_data_name);
        View confirm = form.findViewById(R.id.bt_complete_data_confirm);
        // Each tap below fixes one more field, so each toast names the next missing or invalid
        // input in the form's order of checks.
        tap(confirm);
        assertEquals("请选择头像", toast());
        pickAndCropHead(form);
        tap(confirm);
        assertEquals("请输入昵称", toast());
        // A five-character name is refused while the two-character one below passes.
        name.setText("小红小红小");
        tap(confirm);
        assertEquals("昵称长度为2~8个字母或1~4个汉字", toast());
        name.setText("小红");
        tap(confirm);
        assertEquals("请选择生日", toast());
        // Month index 0, day 1 of next year is after today whatever the current date, so the
        // picker's answer is refused.
        chooseBirthday(form, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        assertEquals("无效日期，请重新选择！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // The refusal dialog is dismissed so the next birthday pick is not read from it.
        ShadowDialog.getLatestDialog().dismiss();
        chooseBirthday(form, 2012, 4, 6);
        tap(confirm);
        assertEquals("请选择角色", toast());
        // None of the refused taps may have sent an add request.
        assertFalse(app.server.received.containsKey("/account/addUser"));
    }

    /** Logged in and entered home with an unnamed member: returns that member's server record. */
    private JSONObject enterHomeUnnamed() throws Exception {
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        firstUser(account).put("novice", 0);
        tap(app.current.findViewById(R.id.tvBegin));
        app.waitFor(HomeActivityTwo.class, 10000);
        return firstUser(account);
    }

    @Test
    public void birthdayThenNameAndGenderAreSaved() throws Exception {
        JSONObject user = enterHomeUnnamed();
        // Opened over home, so the birthday and complete screens save to the logged-in first
        // member.
        BirthdayActivity birthday = (BirthdayActivity) app.open(new Intent(app.current, BirthdayActivity.class));
        tap(birthday.findViewById(R.id.alllyBirthday));
        app.run(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof BirthdayPickerDialog);
        // Month index 4 is the fifth month, so tvMonth shows 5.
        picker.updateDate(2012, 4, 6);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        app.run(300);
        assertEquals("5", ((TextView) birthday.findViewById(R.id.tvMonth)).getText().toString());
        tap(birthday.findViewById(R.id.btnStart));
        CompleteActivity complete = app.waitFor(CompleteActivity.class, 10000);
        // The expected millis come from the same year, month index and day at local midnight, so
        // the stored birthday must be that midnight exactly.
        assertEquals(new java.util.GregorianCalendar(2012, 4, 6).getTimeInMillis(), user.getLongValue("birthday"));
        tap(complete.findViewById(R.id.btnStart));
        app.run(300);
        // An empty name is refused with a dialog here, not with a toast as on the member form.
        assertEquals("请输入姓名", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ((EditText) complete.findViewById(R.id.etName)).setText("小明");
        ((RadioButton) complete.findViewById(R.id.rbGirl)).setChecked(true);
        tap(complete.findViewById(R.id.btnStart));
        app.run(1500);
        assertEquals("小明", user.getString("name"));
        // With rbGirl checked the server receives gender 2.
        assertEquals(2, user.getIntValue("gender"));
    }

    @Test
    public void cropOfAPictureThatIsGoneSaysSoAndCloses() throws Exception {
        toChoice();
        // The file is named but never written, so the crop screen has no picture to load.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // The crop screen reads its source from the PATH extra; fileName is given as well.
        Activity crop = app.open(new Intent(app.current, CropImageActivity.class).putExtra("PATH", broken.getPath()).putExtra("fileName", "x"));
        assertEquals("没有找到图片", toast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void loginToAnAccountWithoutMembersAddsOneThenOpensTheMemberScreen() throws Exception {
        JSONObject account = app.server.store.addAccount("13900139000", "secret");
        // Removing the only member leaves the account empty, so login must prompt for a member
        // before the member screen.
        app.server.store.users.remove(firstUser(account));
        login(toLogin(), "13900139000", "secret");
        // The prompt arrives after the login reply, so the wait must come before the latest dialog
        // is read.
        app.run(1500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您的账号没有成员,请添加成员!", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        tap(prompt.findViewById(R.id.btnOK));
        app.run(300);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof UserInfoDialog);
        ((EditText) form.findViewById(R.id.etName)).setText("小明");
        tap(form.findViewById(R.id.btnStart));
        MemberActivity member = app.waitFor(MemberActivity.class, 10000);
        assertEquals("小明", ((TextView) member.findViewById(R.id.tvMemberName)).getText().toString());
    }
}
