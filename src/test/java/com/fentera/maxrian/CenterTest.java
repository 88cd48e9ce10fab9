/*
 * Drives the personal centre through AppDriver the way a user taps through it. A test either logs
 * in or enters as a visitor, then reaches PersonalTwoActivity from the member screen's begin
 * button or its parent-control icon. It then checks texts, tab fragments, toasts and dialogs,
 * along with the records held by ApiServer. The account and user objects are the server's own
 * records: values put into them before a request are what the app receives, and updates the app
 * sends show up in them. Taps are spaced past the app's 500 ms fast-click window. tearDown stops
 * the server and clears the account and user tables.
 */
package com.fentera.maxrian;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.CropImageActivity;
import com.fentera.maxrian.vp.activity.FeedBackActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.ScientificPrincipleActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.activity.account.RegisterAndFindPswActivity;
import com.fentera.maxrian.widget.dialog.AccountSettingsDialog;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.HelpDialog;
import com.fentera.maxrian.widget.dialog.MemberManageDialog;
import com.fentera.maxrian.widget.fragment.CenterInfoFragment;
import com.fentera.maxrian.widget.fragment.CourseResultFragment;
import com.fentera.maxrian.widget.fragment.ParentControlFragment;
import com.fentera.maxrian.widget.fragment.ProScheduleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: header, tabs, profile, parental control, settings, about, feedback (the plan tab's statistics: TrainingTest). */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    /**
     * A new AppDriver per test starts a new ApiServer on the port from api_host.
     */
    private AppDriver app;
    /**
     * The member screen is kept because app.current moves on to each activity the app starts, and
     * later taps must go back to this one.
     */
    private Activity member;
    /**
     * The server's account record from startLoggedIn; tests change its VIP fields and read its
     * parentToken.
     */
    private JSONObject account;
    /**
     * The account's first user record, which the centre shows and which the app's updates change.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
        // The database helper outlives the test: the next test's start must not find this account.
        new AccountDao(RuntimeEnvironment.getApplication()).clearAccount();
        // Users are cleared as well as accounts, so a later test starts with neither.
        new UserDao(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Logs in, names the member, then the member screen's start: /user/entry and, for a novice, the centre (from=100). */
    private PersonalTwoActivity openOwnCentre() throws Exception {
        account = app.startLoggedIn("13800138000", "123456");
        user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        // The name and gold go into the server record before the centre opens, so the centre's
        // first load shows them.
        user.put("name", "小明");
        user.put("gold", 35);
        // Saved before the tap, because waitFor replaces app.current with the centre.
        member = app.current;
        tap(member.findViewById(R.id.tvBegin));
        PersonalTwoActivity centre = app.waitFor(PersonalTwoActivity.class, 10000);
        app.run(300);
        return centre;
    }

    /** As openOwnCentre, then back to the member screen and its parent-control icon (from=101). */
    private PersonalTwoActivity openParentCentre() throws Exception {
        PersonalTwoActivity own = openOwnCentre();
        // Closing the own centre returns to the member screen saved in member.
        tap(own.findViewById(R.id.ivClose));
        tap(member.findViewById(R.id.parentControl));
        // Polls up to 50 times, 100 ms each, until an activity other than the closed centre is
        // current.
        for (int i = 0; i < 50 && app.current == own; i++) {
            app.run(100);
        }
        app.run(300);
        // The parent centre must be a new instance; the cast below fails if some other activity
        // came up instead.
        assertTrue(app.current != own);
        return (PersonalTwoActivity) app.current;
    }

    /** A user's tap: FastClickChecker drops taps that come within 500 ms of the last one. */
    private void tap(View v) throws Exception {
        // Waiting 550 ms clears the 500 ms fast-click window, and the 300 ms afterwards lets the
        // tap's handlers and requests run before the test checks anything.
        app.run(550);
        v.performClick();
        app.run(300);
    }

    private Fragment content(Activity centre) {
        // The tab's content is whatever fragment sits in llCenterContent.
        return centre.getFragmentManager().findFragmentById(R.id.llCenterContent);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownCentreShowsTheHeaderWithoutParentControl() throws Exception {
        PersonalTwoActivity plain = openOwnCentre();
        // Before any head or VIP term is set, the default head shows and the VIP badge is hidden.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ivPersonHead).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.iv_user_info_vip).getVisibility());
        // A VIP term, as a paid answer leaves it, and a head: the next start brings them.
        account.put("level", 1);
        account.put("vipExpireFlag", 0);
        // The term runs 30 days from now, 30 × 86 400 000 = 2 592 000 000 ms. The L suffix is
        // needed because that is above Integer.MAX_VALUE (2 147 483 647), so int arithmetic would
        // overflow.
        account.put("vipExpireTime", System.currentTimeMillis() + 30 * 86400000L);
        // The head URL points at the test server's own host, so the app can load it.
        user.put("head", app.server.host() + "/head/1.jpg");
        // Relaunching makes the app fetch the changed account and user records.
        app.launch();
        member = app.waitFor(MemberActivity.class, 15000);
        tap(member.findViewById(R.id.tvBegin));
        // a later entry goes home, whose personal icon opens the own centre
        tap(app.waitFor(HomeActivityTwo.class, 10000).findViewById(R.id.ll_home_two_person));
        PersonalTwoActivity centre = app.waitFor(PersonalTwoActivity.class, 10000);
        assertEquals("小明", text(centre, R.id.tvUserName));
        assertEquals("35", text(centre, R.id.tvChestnutNum));
        // With a head URL set, the picture view takes the place of the default head.
        assertEquals(View.GONE, centre.findViewById(R.id.ivPersonHead).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.riv_user_info_head).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_user_info_vip).getVisibility());
        // The own centre hides the parent-control tab, and its default content is the course
        // result.
        assertEquals(View.GONE, centre.findViewById(R.id.rb_person_center_control).getVisibility());
        assertTrue(content(centre) instanceof CourseResultFragment);
    }

    @Test
    public void parentCentreSwitchesTabsAndItsNameOpensTheMembers() throws Exception {
        PersonalTwoActivity centre = openParentCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rb_person_center_control).getVisibility());
        // These are parallel arrays: tab i must show a fragment of class fragments[i], and both
        // chinese and focus tabs use CourseResultFragment.
        int[] tabs = {R.id.rb_person_center_basic, R.id.rb_person_center_info, R.id.rb_person_center_control,
                R.id.rb_person_center_chinese, R.id.rb_person_center_focus};
        Class<?>[] fragments = {ProScheduleFragment.class, CenterInfoFragment.class, ParentControlFragment.class,
                CourseResultFragment.class, CourseResultFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(centre.findViewById(tabs[i]));
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(content(centre)));
            // Index 0 is the basic tab and index 3 the chinese tab; on a new user both show no
            // ability cards.
            if (i == 0 || i == 3) {
                // no plan open, no term chosen: no ability cards
                assertEquals(View.GONE, centre.findViewById(R.id.ll_ability_1).getVisibility());
            }
        }
        // In the parent centre, tapping the name opens the member management dialog.
        tap(centre.findViewById(R.id.tvUserName));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MemberManageDialog);
    }

    @Test
    public void profileEditUploadsTheHeadAndUpdates() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        tap(centre.findViewById(R.id.rb_person_center_info));
        // true takes the camera branch of pickAndCrop.
        pickAndCrop(centre, true);
        ((EditText) centre.findViewById(R.id.edUserName)).setText("小红");
        tap(centre.findViewById(R.id.tvBirthDay));
        BirthdayPickerDialog picker = (BirthdayPickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May; that is why the stored birthday
        // reads 2012-05-06.
        picker.updateDate(2012, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(centre.findViewById(R.id.tv_info_role));
        // The role menu is a popup window, so its list is taken from the latest popup rather than
        // from the activity.
        ListView roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_of_select_term);
        // Picks the role at position 1 by clicking its row view; the server record must then hold
        // that role's text.
        roles.performItemClick(roles.getAdapter().getView(1, null, roles), 1, 1);
        // Choosing girl must store gender 2 in the user record.
        tap(centre.findViewById(R.id.rbGirl));
        tap(centre.findViewById(R.id.btConfirm));
        // Allows time for the head upload and the update request to finish before the toast and
        // the record are checked.
        app.run(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", text(centre, R.id.tvUserName));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.riv_user_info_head).getVisibility());
        assertEquals("小红", user.getString("name"));
        assertEquals(2, user.getIntValue("gender"));
        assertEquals("妈妈", user.getString("role"));
        // After the upload, the head field holds a .jpg path rather than being empty.
        assertTrue(user.getString("head").endsWith(".jpg"));
        // The birthday is stored as epoch milliseconds and formatted here in the default time
        // zone.
        assertEquals("2012-05-06", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.getLongValue("birthday"))));
    }

    /** The head: the photo menu's camera or gallery, a picture, then CropImageActivity's OK. Returns the cropped file. */
    private File pickAndCrop(PersonalTwoActivity centre, boolean camera) throws Exception {
        // External storage is reported as mounted before the photo menu opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(centre.findViewById(R.id.rl_complete_upload_head));
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits past the fast-click window again, because the popup button is tapped right after
        // the tap that opened the menu.
        app.run(550);
        photo.getContentView().findViewById(camera ? R.id.image_btn_take_photo : R.id.image_btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        // The camera button must ask for ACTION_IMAGE_CAPTURE and the gallery button for
        // ACTION_PICK.
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
        // The camera writes to the path in EXTRA_OUTPUT. For the gallery, a file in the cache
        // directory plays the picked picture and is returned as data below.
        File picture = camera ? new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 320×240 PNG is written so the crop screen has an image it can decode.
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result has no data intent because the picture already sits at the output path.
        // A gallery result carries the file's URI.
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
        CropImageActivity crop = app.waitFor(CropImageActivity.class, 5000);
        // Takes the crop request that the centre started, so the crop's result can be delivered to
        // the right request.
        ShadowActivity.IntentForResult cropRequest = shadowOf(centre).getNextStartedActivityForResult();
        tap(crop.findViewById(R.id.okBtn));
        // Hands the crop activity's result code and intent to the centre, just as onActivityResult
        // would receive them.
        shadowOf(centre).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Puts the centre back as current, since waitFor had moved app.current to the crop screen.
        app.current = centre;
        // The crop returns the cropped file's path in its PATH extra.
        return new File(shadowOf(crop).getResultIntent().getStringExtra("PATH"));
    }

    /**
     * Taps confirm and checks that the latest toast is the expected message for the first failing
     * field.
     */
    private void confirmGives(PersonalTwoActivity centre, String toast) throws Exception {
        tap(centre.findViewById(R.id.btConfirm));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileChecksTheHeadNameRoleAndBirthday() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        tap(centre.findViewById(R.id.rb_person_center_info));
        // Confirm without any head gives the first message.
        confirmGives(centre, "请选择头像");
        // Deleting the cropped file leaves a head that is chosen but missing, which gives a
        // different message.
        assertTrue(pickAndCrop(centre, false).delete());
        confirmGives(centre, "请重新选择头像");
        pickAndCrop(centre, false);
        EditText name = centre.findViewById(R.id.edUserName);
        // A name of only a space counts as empty.
        name.setText(" ");
        confirmGives(centre, "请输入昵称");
        // Five CJK characters and a single ASCII letter both fail the length rule. Two letters
        // plus two CJK characters pass it, so the next failure is the missing role.
        name.setText("小明小明小");
        confirmGives(centre, "昵称长度为2~8个字母或1~4个汉字");
        name.setText("a");
        confirmGives(centre, "昵称长度为2~8个字母或1~4个汉字");
        name.setText("ab汉字");
        confirmGives(centre, "请选择角色");
        tap(centre.findViewById(R.id.tvBirthDay));
        BirthdayPickerDialog picker = (BirthdayPickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Today's date is rejected. Calendar months are zero-based, just as the picker's are.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(300);
        assertEquals("无效日期，请重新选择！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // After the rejected date, the field keeps its previous value.
        assertEquals("2010-10-10", text(centre, R.id.tvBirthDay));
        // None of these failed checks may send an update to the server.
        assertTrue(!app.server.received.containsKey("/user/update"));
    }

    @Test
    public void parentControlChecksThePasswordAndKeepsTheWindow() throws Exception {
        PersonalTwoActivity centre = openParentCentre();
        tap(centre.findViewById(R.id.rb_person_center_info));
        // Before the password is verified, the parent centre hides confirm and refuses edits with
        // a toast.
        assertEquals(View.GONE, centre.findViewById(R.id.btConfirm).getVisibility());
        tap(centre.findViewById(R.id.tvBirthDay));
        assertEquals("请先在家长控制中验证密码", ShadowToast.getTextOfLatestToast());

        tap(centre.findViewById(R.id.rb_person_center_control));
        assertTrue(centre.findViewById(R.id.etName).isShown());
        assertTrue(!centre.findViewById(R.id.startTime).isShown());
        // Confirm with no password entered gives the empty-password toast.
        tap(centre.findViewById(R.id.btConfirm));
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        ((EditText) centre.findViewById(R.id.etName)).setText("654321");
        tap(centre.findViewById(R.id.btConfirm));
        app.run(500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) centre.findViewById(R.id.etName)).setText("123456");
        tap(centre.findViewById(R.id.btConfirm));
        app.run(500);
        // A correct password stores the account's parentToken in prefs.
        assertEquals(account.getString("parentToken"), new SharedPrefsHelper(centre).getString("parentToken", ""));
        assertTrue(!centre.findViewById(R.id.etName).isShown());
        View startRow = (View) centre.findViewById(R.id.startTime).getParent();
        View endRow = (View) centre.findViewById(R.id.endTime).getParent();
        assertTrue(startRow.isShown() && endRow.isShown());
        // The end row must lie below the start row, and the start row must have a nonzero height.
        assertTrue(endRow.getTop() >= startRow.getBottom() && startRow.getBottom() > startRow.getTop());
        // With no saved window, the default is the whole day.
        assertEquals("00:00", text(centre, R.id.startTime));
        assertEquals("24:00", text(centre, R.id.endTime));

        // Each step is 30 minutes, so the morning preset plus one start step and one end step
        // gives 08:30–11:30.
        tap(centre.findViewById(R.id.rb_time_period_morning));
        tap(centre.findViewById(R.id.iv_st_add));
        tap(centre.findViewById(R.id.iv_et_reduce));
        assertEquals("08:30", text(centre, R.id.startTime));
        assertEquals("11:30", text(centre, R.id.endTime));
        // Leaving the control tab sends the window to the server, where it lands in the user's
        // planCtrl.
        tap(centre.findViewById(R.id.rb_person_center_info));
        app.run(500);
        assertEquals("08:30", user.getJSONObject("planCtrl").getString("startTime"));
        assertEquals("11:30", user.getJSONObject("planCtrl").getString("endTime"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.btConfirm).getVisibility());

        // Coming back to the control tab must show the saved window again.
        tap(centre.findViewById(R.id.rb_person_center_control));
        app.run(500);
        assertEquals("08:30", text(centre, R.id.startTime));
        assertEquals("11:30", text(centre, R.id.endTime));
    }

    /**
     * The settings icon must open AccountSettingsDialog, which later taps use.
     */
    private Dialog settings(PersonalTwoActivity centre) throws Exception {
        tap(centre.findViewById(R.id.ivSetting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSettingsDialog);
        return dialog;
    }

    @Test
    public void settingsOfferBindingHelpPasswordAndLogout() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        Dialog dialog = settings(centre);
        // A logged-in phone account shows as bound, and tapping bind only shows a message.
        assertEquals("已绑定", ((TextView) dialog.findViewById(R.id.tvBand)).getText().toString());
        tap(dialog.findViewById(R.id.bindPhone));
        assertEquals("已经绑定账号啦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        tap(settings(centre).findViewById(R.id.editHelp));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        // Changing the password opens the register screen in its "find" mode.
        tap(settings(centre).findViewById(R.id.editPassword));
        assertTrue(app.current instanceof RegisterAndFindPswActivity);
        assertEquals("find", app.current.getIntent().getStringExtra("type"));
        // Sets the centre back as current, since opening the password screen replaced it.
        app.current = centre;
        tap(settings(centre).findViewById(R.id.loginOut));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        // Confirming logout must lead to WhetherActivity, finish the centre and delete the stored
        // account.
        tap(confirm.findViewById(R.id.btnOK));
        app.waitFor(WhetherActivity.class, 5000);
        assertTrue(centre.isFinishing());
        assertEquals(null, new AccountDao(centre).getAccount());
    }

    @Test
    public void buyingFromTheOwnCentreOpensThePurchasePage() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        // Adding gold from the own centre opens the purchase page with comeFrom NoBuyVip.
        tap(centre.findViewById(R.id.increaseChestnut));
        assertTrue(app.current instanceof PurchaseActivity);
        assertEquals("NoBuyVip", app.current.getIntent().getStringExtra("comeFrom"));
        app.current = centre;
        tap(centre.findViewById(R.id.tvBtVip));
        assertTrue(app.current instanceof PurchaseActivity);
    }

    @Test
    public void buyingForAMemberPassesItAndItsResultReloadsThatMember() throws Exception {
        PersonalTwoActivity centre = openParentCentre();
        // A second member is added under the same account so that the purchase result can point at
        // it.
        JSONObject other = app.server.store.addUser(account, "小刚");
        tap(centre.findViewById(R.id.tvBtVip));
        assertTrue(app.current instanceof PurchaseActivity);
        SharedPrefsHelper prefs = new SharedPrefsHelper(centre);
        // Before opening the purchase page, the parent centre stores which member the purchase is
        // for and that member's token.
        assertTrue(prefs.getBoolean("purchase_from", false));
        assertEquals(user.getIntValue("id"), prefs.getInt("control_userId", -1));
        assertEquals(user.getString("token"), prefs.getString("control_userToken", ""));
        ShadowActivity.IntentForResult purchase = shadowOf(centre).getNextStartedActivityForResult();
        // Result code 1003 naming the other member makes the centre reload and show that member's
        // name.
        shadowOf(centre).receiveResult(purchase.intent, 1003, new Intent().putExtra("control_userId", other.getIntValue("id")));
        app.run(800);
        assertEquals("小刚", text(centre, R.id.tvUserName));
    }

    @Test
    public void aVisitorGetsTheToastAndTheSettingsInsteadOfBuying() throws Exception {
        // FIRST set to false skips the guide, and no account is stored, so the app starts as a
        // visitor.
        new SharedPrefsHelper(RuntimeEnvironment.getApplication()).putBoolean("FIRST", false);
        app.server.store.latestVersion = "2.1.0";
        app.launch();
        app.run(1500);
        // The dialog that comes up after launch with this latestVersion set is declined.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
        member = app.waitFor(MemberActivity.class, 10000);
        tap(member.findViewById(R.id.tvBegin));
        PersonalTwoActivity centre = app.waitFor(PersonalTwoActivity.class, 10000);
        tap(centre.findViewById(R.id.increaseChestnut));
        assertEquals("您是游客，请先绑定手机!", ShadowToast.getTextOfLatestToast());
        // A visitor stays on the centre and gets the settings dialog showing unbound instead of
        // the purchase page.
        assertTrue(app.current == centre);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSettingsDialog);
        assertEquals("未绑定", ((TextView) dialog.findViewById(R.id.tvBand)).getText().toString());
    }

    @Test
    public void aboutShowsFivePagesWithASlidingDotAndGoesBack() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        tap(centre.findViewById(R.id.tvBtAbout));
        ScientificPrincipleActivity about = (ScientificPrincipleActivity) app.current;
        ViewPager pager = about.findViewById(R.id.vpScientific);
        LinearLayout dots = about.findViewById(R.id.ll_point_group);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        // Jumps to page 2 without smooth scrolling, then lets layout and the scroll callbacks run.
        pager.setCurrentItem(2, false);
        app.run(1000);
        // The spacing is the distance between the left edges of the first two dots.
        int spacing = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(spacing > 0);
        View dot = about.findViewById(R.id.view_red_point);
        // On page 2, the sliding dot's left margin must equal two spacings.
        assertEquals(2 * spacing, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
        tap(about.findViewById(R.id.btBack));
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsCheckedSentAndThanked() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        tap(centre.findViewById(R.id.ll_person_center_feedback));
        FeedBackActivity feedback = (FeedBackActivity) app.current;
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        tap(feedback.findViewById(R.id.bt_feedback_send));
        assertEquals("请写下您的意见和建议", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.server.received.containsKey("/suggestion/report"));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("游戏很好玩");
        tap(feedback.findViewById(R.id.bt_feedback_send));
        app.run(500);
        assertEquals("谢谢您的意见!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The report is stored on the user record along with the user's name.
        assertEquals("游戏很好玩", user.getJSONArray("feedback").getJSONObject(0).getString("content"));
        assertEquals("小明", user.getJSONArray("feedback").getJSONObject(0).getString("name"));
    }

    /**
     * Compares start and end as one "start-end" string, so a failure shows both values.
     */
    private void window(PersonalTwoActivity centre, String start, String end) {
        assertEquals(start + "-" + end, text(centre, R.id.startTime) + "-" + text(centre, R.id.endTime));
    }

    @Test
    public void theWindowKeepsHalfAnHourAndStaysWithinTheDay() throws Exception {
        PersonalTwoActivity centre = openParentCentre();
        tap(centre.findViewById(R.id.rb_person_center_control));
        ((EditText) centre.findViewById(R.id.etName)).setText("123456");
        tap(centre.findViewById(R.id.btConfirm));
        app.run(500);
        // The night preset is 18:00–21:00.
        tap(centre.findViewById(R.id.rb_time_period_night));
        window(centre, "18:00", "21:00");
        // From 21:00, five 30-minute reductions reach 18:30. The sixth is refused, because the
        // window must keep at least half an hour.
        for (int i = 0; i < 6; i++) {
            tap(centre.findViewById(R.id.iv_et_reduce));
        }
        window(centre, "18:00", "18:30");
        // Moving the start to 18:30 would leave no half hour, so the start stays at 18:00.
        tap(centre.findViewById(R.id.iv_st_add));
        window(centre, "18:00", "18:30");
        tap(centre.findViewById(R.id.rb_time_period_all));
        // Going below 00:00 or above 24:00 is refused, so the full-day preset stays as it is.
        tap(centre.findViewById(R.id.iv_st_reduce));
        tap(centre.findViewById(R.id.iv_et_add));
        window(centre, "00:00", "24:00");
        // Switching tabs saves the window, and its bounds must reach planCtrl unchanged.
        tap(centre.findViewById(R.id.rb_person_center_basic));
        app.run(500);
        assertEquals("00:00", user.getJSONObject("planCtrl").getString("startTime"));
        assertEquals("24:00", user.getJSONObject("planCtrl").getString("endTime"));
    }
}
