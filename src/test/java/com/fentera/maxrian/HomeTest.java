/*
 * Drives the app's home screen and the screens it leads to, under Robolectric. Each test logs in
 * through a fresh AppDriver, edits the member record held in the driver's server store, taps
 * Begin, then checks the views, dialogs, toasts and started intents. The tests treat the user
 * JSONObject as the server's copy: they change it, call home.refresh() and run the app for a while
 * before reading the new answer. Input goes through click(), which waits out a fast-click window,
 * or tap(), which sends raw touch events; both then drain the main looper. The fields fullProfile
 * and pending must be set before home() is called, because home() reads them while it seeds the
 * record.
 */
package com.fentera.maxrian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.vp.presenter.TrainingPlanPresenter;
import com.fentera.maxrian.vp.training.CoursePresenter;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.UserInfoDialog;
import com.fentera.maxrian.widget.dialog.PetHungerDialog;
import com.fentera.maxrian.widget.dialog.TaskDialog;
import com.fentera.maxrian.widget.dialog.NoticeDialog;
import com.fentera.maxrian.widget.dialog.PetCardDescriptionDialog;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.PetTwoActivity;
import com.fentera.maxrian.vp.activity.ring.RingHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apistub.ApiServer;
import apistub.RingApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the plan, the course pages, the daily plan's checks, tasks, messages and the pet. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Made anew in setUp for every test, so routes a test replaces on app.server (such as
     * /user/update or /user/indexV2) belong to that test's driver only.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail. The novice test runs the app once more at its end
        // so that its evaluation request lands before this stop.
        app.stop();
    }

    /**
     * The logged-in account's first member record from the server store, set by home() or by a
     * test itself. Writes to it show up on the app's next request that reads it, which is why
     * tests reload after changing it.
     */
    private JSONObject user;
    /**
     * When true before home(), the member also gets a head picture, gender and role. The
     * quick-feed tests and the task-gold test set it.
     */
    private boolean fullProfile;
    /** Records that home() puts on the user before Begin. */
    private final JSONObject pending = new JSONObject();

    /** Logs in, gives the member a name (not a novice) and taps Begin. */
    private HomeActivityTwo home(int gold) throws Exception {
        // A non-empty name and no VIP, so home opens without the profile dialog that an empty name
        // brings up.
        return home(gold, "小明", false);
    }

    /** As home(gold); a VIP account is logged in again after its level is set, as on the app's next start. */
    private HomeActivityTwo home(int gold, String name, boolean vip) throws Exception {
        // Logs in with a fixed phone and password and returns the account record. The code below
        // expects app.current to then be the member screen, because tvBegin is clicked on it.
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        // Level and VIP flag are written after login, so the app only sees them once launch()
        // restarts it and the member screen comes back.
        if (vip) {
            account.put("level", 1);
            account.put("vipExpireFlag", 0);
            app.launch();
            app.waitFor(MemberActivity.class, 15000);
        }
        // Edits from here on land on the stored record before Begin, so the plan request made when
        // home opens already reads them.
        user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        // pending is applied before the fixed fields, so name, novice, gold and birthday override
        // any same-named keys a test put in it.
        user.putAll(pending);
        user.put("name", name);
        // novice 0 keeps Begin on the path to home. The novice test skips home() and reaches
        // PersonalTwoActivity on its first Begin instead.
        user.put("novice", 0);
        user.put("gold", gold);
        // A fixed epoch-millisecond birthday, so the member never has an empty birthday.
        user.put("birthday", 1262304000000L);
        if (fullProfile) {
            // The head URL points at the server's own host. Together with gender and role it makes
            // the profile count as complete, which is what readies the profile task and, in the
            // novice test, lets the centre open the evaluation.
            user.put("head", app.server.host() + "/head.png");
            user.put("gender", 1);
            user.put("role", "妈妈");
        }
        // Begin is clicked with performClick and no fast-click wait. waitFor then blocks until
        // HomeActivityTwo is current or 15 s pass.
        app.current.findViewById(R.id.tvBegin).performClick();
        HomeActivityTwo home = app.waitFor(HomeActivityTwo.class, 15000);
        // A further second of app time lets the plan answer arrive and the header fill in before
        // any assertion reads it.
        app.run(1000);
        return home;
    }

    @Test
    public void homeShowsTheCoursePagesNameGoldPetAndBadges() throws Exception {
        HomeActivityTwo home = home(120);
        ViewPager pager = home.findViewById(R.id.vpContent);
        // Four course pages. The tags checked below put Chinese at index 0 and the basic course at
        // index 3, which toBasicCourse relies on.
        assertEquals(4, pager.getAdapter().getCount());
        TrainingPlanPresenter plan = presenter(home);
        assertEquals("chinese", plan.getCourseViews().get(0).getTag());
        assertEquals("basic_course", plan.getCourseViews().get(3).getTag());
        assertNotNull(find(plan.getCourseViews().get(1), "小学数学同步课程"));
        assertEquals("小明", text(home, R.id.tvPersonalName));
        assertEquals("120", text(home, R.id.tvChestnutNum));
        assertEquals(app.server.host() + "/pet/yoyo1.png", plan.getPlanResult().getPetImage());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.task_dot_home).getVisibility());
        // The message badge starts at 2 unread for a fresh account; the messages test checks the
        // same count.
        assertEquals("2", text(home, R.id.message_dot));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rtv_ring_challenge_msg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vipText).getVisibility());
        // each control that is tapped shows its own picture
        Set<Integer> pictures = new HashSet<>();
        // Collects the drawable resource id of each of the five controls. Five distinct ids in the
        // set mean no two controls share a picture.
        for (int id : new int[]{R.id.increaseChestnut, R.id.ivBtVip, R.id.ivTask, R.id.ivUserMessage, R.id.iv_home_ring}) {
            pictures.add(shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(5, pictures.size());
        // today's ring challenge done: the badge stays away on the next reload
        RingApi.of(app.server).addChallenge(RingApi.today(), user.getIntValue("id"), user.getIntValue("id"), 80);
        // refresh followed by 800 ms of app time is the reload pattern used throughout these
        // tests. The new plan answer must arrive before the badge is read again.
        home.refresh();
        app.run(800);
        assertEquals(View.GONE, home.findViewById(R.id.rtv_ring_challenge_msg).getVisibility());
    }

    @Test
    public void vipLookAndAnEmptyNameOpensTheProfileDialog() throws Exception {
        // An empty name with VIP: the VIP label shows, and the app opens UserInfoDialog without
        // any tap.
        HomeActivityTwo home = home(0, "", true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.vipText).getVisibility());
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile instanceof UserInfoDialog);
        // a refused save leaves the member as the server keeps it
        app.server.route("/user/update", p -> {
            throw new ApiServer.Fail(1, "成员不存在");
        });
        ((EditText) profile.findViewById(R.id.etName)).setText("小明");
        profile.findViewById(R.id.btnStart).performClick();
        app.run(1500);
        assertEquals("成员不存在", dialogText(R.id.tvMessage));
        // The app's current user keeps its empty name, so a refused save doesn't change the local
        // copy.
        assertEquals("", AZYApp.getInstance().getCurrentUser().getName());
    }

    @Test
    public void aNullPlanShowsTheMessage() throws Exception {
        // A plan route that answers null makes home show its no-data message in place of a plan.
        app.server.route("/user/indexV2", p -> null);
        home(0);
        assertEquals("未获取到服务器数据！", dialogText(R.id.tvMessage));
    }

    @Test
    public void theArrowsStepThePagerAndTheCentreOpensTheCourse() throws Exception {
        HomeActivityTwo home = home(0);
        ViewPager pager = home.findViewById(R.id.vpContent);
        // Steps left from whatever page home opened on until page 0. The extra goLeft after the
        // loop checks that the first page stays put and doesn't wrap.
        while (pager.getCurrentItem() > 0) {
            tap(home, R.id.goLeft);
        }
        tap(home, R.id.goLeft);
        assertEquals(0, pager.getCurrentItem());
        tap(home, R.id.goRight);
        assertEquals(1, pager.getCurrentItem());
        tap(home, R.id.ctCenter);
        // tap only drains the looper, so the started intent is read here without the activity
        // being opened.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TermSelectActivity.class.getName(), started.getComponent().getClassName());
        // The maths page, at index 1, passes courseType 2.
        assertEquals(2, started.getIntExtra("courseType", 0));

        // the first maths term chosen there: the maths card shows it and opens its current lesson
        TermSelectActivity terms = (TermSelectActivity) app.open(started);
        app.run(1000);
        assertEquals("选择学期", text(terms, R.id.tv_term_select_title));
        assertEquals("一年级上学期", text(terms, R.id.tv_term_select_text));
        assertEquals(2, ((CoursePresenter) terms.presenter).getGrades().size());
        // Confirm takes the term shown by default. The server records tableId 201, and the app
        // opens lesson 2011 and finishes the term screen.
        click(terms.findViewById(R.id.bt_term_select_confirm));
        SpecialTrainingDetailsActivity details = app.waitFor(SpecialTrainingDetailsActivity.class, 5000);
        assertEquals(201, app.server.received.get("/course/selectLessonTable").getIntValue("tableId"));
        assertEquals(2011, details.getIntent().getIntExtra("currentLessonId", 0));
        assertTrue(terms.isFinishing());
        // After a reload the maths card names the chosen term and a current-course label. The same
        // centre tap now opens the lesson directly instead of the term list.
        home.refresh();
        app.run(800);
        assertNotNull(find(presenter(home).getCourseViews().get(1), "一年级上学期"));
        assertNotNull(find(presenter(home).getCourseViews().get(1), "当前课程"));
        tap(home, R.id.ctCenter);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialTrainingDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2011, started.getIntExtra("currentLessonId", 0));
    }

    @Test
    public void theBasicCourseStartsTheDailyPlan() throws Exception {
        HomeActivityTwo home = home(0);
        toBasicCourse(home);
        // the basic plan, once bought
        user.getJSONObject("plan").put("openFlag", 1);
        home.refresh();
        app.run(800);
        tap(home, R.id.ctCenter);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ParrotTrainingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDailyPlanChecksComeInTheCodesOrder() throws Exception {
        HomeActivityTwo home = home(0);
        toBasicCourse(home);
        // A parental window from 00:00 to 00:00 is checked before purchase and finish, and its
        // message quotes both times. This holds even though the plan is unbought and finished
        // here.
        JSONObject ctrl = new JSONObject();
        ctrl.put("startTime", "00:00");
        ctrl.put("endTime", "00:00");
        user.put("planCtrl", ctrl);
        JSONObject plan = user.getJSONObject("plan");
        plan.put("openFlag", 0);
        plan.put("finish", 1);
        assertEquals("家长控制设置：\n 在00:00-00:00可以训练！", startPlanAfterReload(home));
        // An end of 24:00 lets the parental check pass, so the unbought plan (openFlag 0) reaches
        // the buy dialog.
        ctrl.put("endTime", "24:00");
        startPlanAfterReload(home);
        assertTrue(shownLast(BuyPlanDialog.class));
        // Bought, with finish, trainingFinish and dailyFinish all 1: the all-tasks-done message
        // comes next.
        plan.put("openFlag", 1);
        plan.put("trainingFinish", 1);
        plan.put("dailyFinish", 1);
        assertEquals("你已经完成所有任务\n请明天继续吧！", startPlanAfterReload(home));
        // finish 0 while the other two flags stay 1 shows EvaluationDialog. It may have a message
        // on top of it, which is why shownLast looks at the last two dialogs.
        plan.put("finish", 0);
        startPlanAfterReload(home);
        assertTrue(shownLast(EvaluationDialog.class));
        // trainingFinish 0 with dailyFinish 1 gives the trained-today message.
        plan.put("trainingFinish", 0);
        assertEquals("今日训练已完成！", startPlanAfterReload(home));
        // None of the five taps in this chain started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNovicesFirstEntryOpensTheCentreAndFromTheNextHomeSendsItToTheEvaluationOrToTheProfile() throws Exception {
        // home() is skipped, so the member keeps the novice flag the server gave it; only name and
        // birthday are set.
        JSONObject account = app.startLoggedIn("13800138000", "123456");
        user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        user.put("name", "小明");
        user.put("birthday", 1262304000000L);
        // a parent's look through parental control leaves the first entry to the member
        tap(app.current, R.id.parentControl);
        app.waitFor(PersonalTwoActivity.class, 10000);
        // After relaunching, the first Begin opens PersonalTwoActivity with from=100, the same
        // extra that home's person area sends.
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
        app.current.findViewById(R.id.tvBegin).performClick();
        assertEquals(100, app.waitFor(PersonalTwoActivity.class, 15000).getIntent().getIntExtra("from", 0));
        // A second relaunch and Begin now reach home.
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
        app.current.findViewById(R.id.tvBegin).performClick();
        HomeActivityTwo home = app.waitFor(HomeActivityTwo.class, 15000);
        app.run(1000);
        toBasicCourse(home);
        tap(home, R.id.ctCenter);
        // With no head, gender or role, the centre shows a toast and sends the member to
        // RingCompleteDataActivity instead of starting the plan.
        assertEquals("请完善个人资料", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RingCompleteDataActivity.class.getName(), started.getComponent().getClassName());
        // Fills in the profile only on the app's in-memory user, not on the server record. The
        // next tap, with no reload, already opens EvaluationDialog, so this check reads the local
        // user.
        User u = AZYApp.getInstance().getCurrentUser();
        u.setHead("http://127.0.0.1/head.png");
        u.setGender(1);
        u.setRole("妈妈");
        tap(home, R.id.ctCenter);
        assertTrue(shownLast(EvaluationDialog.class));
        // the dialog's evaluation comes in before the server stops, not in the next test
        app.run(500);
    }

    /** Reloads the plan as the home screen does, taps the basic course and returns the message shown, if any. */
    private String startPlanAfterReload(HomeActivityTwo home) throws Exception {
        // Uses the same reload pattern as the tests (refresh, then 800 ms), so each change to plan
        // or planCtrl is read before the tap.
        home.refresh();
        app.run(800);
        tap(home, R.id.ctCenter);
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog isn't a MessageDialog, for example BuyPlanDialog.
        // Callers check those cases with shownLast instead.
        return d instanceof MessageDialog ? ((TextView) d.findViewById(R.id.tvMessage)).getText().toString() : null;
    }

    @Test
    public void quickFeedPaysTheGoldAndOpensRingHome() throws Exception {
        // Sets a complete profile before home() for the feed path.
        fullProfile = true;
        HomeActivityTwo home = home(50);
        // The ring icon on home opens PetHungerDialog, whose feed button shows the 20-gold price.
        click(home.findViewById(R.id.iv_home_ring));
        PetHungerDialog dialog = (PetHungerDialog) ShadowDialog.getLatestDialog();
        assertEquals("快速喂食(20栗子)", ((TextView) dialog.findViewById(R.id.bt_pet_hunger_feed)).getText().toString());
        // Keeps the plan result object shown now, so the loop below can tell when a reload has
        // replaced it.
        Object shown = presenter(home).getPlanResult();
        click(dialog.findViewById(R.id.bt_pet_hunger_feed));
        app.waitFor(RingHomePageActivity.class, 5000);
        assertEquals("喂食成功", ShadowToast.getTextOfLatestToast());
        // 50 gold minus the 20-gold price leaves 30, both on the server record and on the app's
        // current user.
        assertEquals(30, user.getIntValue("gold"));
        assertEquals(30, AZYApp.getInstance().getCurrentUser().getGold());
        // home reloads its plan after the feed; the header shows the gold once that answer is in
        for (int i = 0; i < 100 && presenter(home).getPlanResult() == shown; i++) {
            app.run(20);
        }
        assertEquals("30", text(home, R.id.tvChestnutNum));
        // Pet status 1 after the feed. Moving foodDate to yesterday (ISO yyyy-MM-dd from
        // LocalDate) turns it back to 0 on the next reload.
        assertEquals(1, presenter(home).getPlanResult().getPetStatus());
        // a new day (this JVM's clock can't be moved, so the food's date moves back instead): hungry again
        user.getJSONObject("pet").put("foodDate", LocalDate.now().minusDays(1).toString());
        home.refresh();
        app.run(800);
        assertEquals(0, presenter(home).getPlanResult().getPetStatus());
    }

    @Test
    public void quickFeedWithTooLittleGoldIsRefusedAndEnterOpensRingHome() throws Exception {
        fullProfile = true;
        // 10 gold is below the 20-gold price, so the server record keeps 10 and a toast asks the
        // member to buy more.
        HomeActivityTwo home = home(10);
        click(home.findViewById(R.id.iv_home_ring));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_pet_hunger_feed));
        assertEquals("栗子不足，请购买栗子", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user.getIntValue("gold"));
        click(home.findViewById(R.id.iv_home_ring));
        // The dialog is opened again; its enter button opens ring home without charging gold.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_pet_hunger_enter));
        app.waitFor(RingHomePageActivity.class, 5000);
    }

    @Test
    public void theOtherExitsFromHome() throws Exception {
        HomeActivityTwo home = home(0);
        // The person area opens PersonalTwoActivity with from=100.
        click(home.findViewById(R.id.ll_home_two_person));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalTwoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(100, started.getIntExtra("from", 0));
        click(home.findViewById(R.id.rl_home_yoyo));
        assertEquals(PetTwoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The first back press only shows a press-again toast and home stays. The second press
        // finishes home.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOpensTheMemberScreen() throws Exception {
        HomeActivityTwo home = home(0);
        // btBack returns to the member screen and finishes home.
        click(home.findViewById(R.id.btBack));
        app.waitFor(MemberActivity.class, 5000);
        assertTrue(home.isFinishing());
    }

    @Test
    public void todaysTasksComeInPagesOfThreeAndTheirButtonsAct() throws Exception {
        HomeActivityTwo home = home(0);
        // the basic plan, once bought
        user.getJSONObject("plan").put("openFlag", 1);
        home.refresh();
        app.run(800);
        TaskDialog tasks = openTasks(home);
        ViewPager pager = tasks.findViewById(R.id.task_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) tasks.findViewById(R.id.ll_point_group)).getChildCount());
        assertEquals(3, ((ViewGroup) tasks.findViewById(R.id.llTask)).getChildCount());
        assertEquals(View.INVISIBLE, tasks.findViewById(R.id.noMessageRl).getVisibility());
        click(tasks.findViewById(R.id.iv_task_arrow_right));
        assertEquals(1, pager.getCurrentItem());
        // The dialog is opened again before each button, so every click starts from a freshly
        // loaded dialog.
        click(taskButton(openTasks(home), "喂养宠物"));
        assertEquals(PetTwoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(taskButton(openTasks(home), "开通会员"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        // The VIP task opens PurchaseActivity with comeFrom set to NoBuyVip.
        assertEquals("NoBuyVip", started.getStringExtra("comeFrom"));
        // This task is checked through app.current after 300 ms rather than through the next
        // started intent.
        click(taskButton(openTasks(home), "脑力测评"));
        app.run(300);
        assertTrue(app.current instanceof ParrotTrainingActivity);
    }

    @Test
    public void aTaskIsReadyOnceWhatItAsksIsDone() throws Exception {
        HomeActivityTwo home = home(0);
        // the personal centre, opened from its task, asks for its course results
        click(taskButton(openTasks(home), "个人中心"));
        app.waitFor(PersonalTwoActivity.class, 5000);
        app.run(1000);
        TaskDialog tasks = openTasks(home);
        assertEquals("领取", ((TextView) taskButton(tasks, "个人中心")).getText().toString());
        assertEquals("去开通", ((TextView) taskButton(tasks, "开通会员")).getText().toString());
    }

    @Test
    public void withNoTasksTheEmptyViewShows() throws Exception {
        HomeActivityTwo home = home(0);
        // An empty tasks array shows noMessageRl and hides the page dots.
        user.put("tasks", new JSONArray());
        TaskDialog tasks = openTasks(home);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.noMessageRl).getVisibility());
        assertEquals(View.INVISIBLE, tasks.findViewById(R.id.rl_bottom_point).getVisibility());
    }

    @Test
    public void receivingATasksGoldRaisesTheGoldAndTheNextTaskTakesTheRow() throws Exception {
        // A complete profile readies the profile task, so the home task dot shows 1.
        fullProfile = true;
        HomeActivityTwo home = home(5);
        assertEquals("1", text(home, R.id.task_dot_home));
        TaskDialog tasks = openTasks(home);
        View button = taskButton(tasks, "完善资料");
        assertEquals("领取", ((TextView) button).getText().toString());
        final List<String> cards = new ArrayList<>();
        ((ViewGroup) tasks.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                cards.add(((TextView) child.findViewById(R.id.tv_card_task_name)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        click(button);
        app.run(600);
        assertEquals("[填写宝贝的个人资料]", cards.toString());
        // 5 gold plus the task's reward gives 25, so the reward is 20. The local UserDao row holds
        // the same 25.
        assertEquals(25, user.getIntValue("gold"));
        assertEquals(25, new UserDao(home).getById(user.getIntValue("id")).getGold());
        // The received task leaves the list and the next task takes its row. Home's gold and task
        // dot update without a manual refresh.
        assertNotNull(find(tasks.getWindow().getDecorView(), "购买栗子"));
        assertNull(find(tasks.getWindow().getDecorView(), "完善资料"));
        assertEquals("25", text(home, R.id.tvChestnutNum));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.task_dot_home).getVisibility());
    }

    @Test
    public void messagesOpenAreReadAndAGiftIsReceived() throws Exception {
        HomeActivityTwo home = home(5);
        assertEquals("2", text(home, R.id.message_dot));
        click(home.findViewById(R.id.ivUserMessage));
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        app.run(600);
        // Opening the dialog clears home's badge at once. A reload then reports 0 unread, so the
        // server has marked both messages read.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.message_dot).getVisibility());
        assertEquals(2, ((ListView) notice.findViewById(R.id.lv_notice_messages)).getAdapter().getCount());
        home.refresh();
        app.run(600);
        assertEquals(0, presenter(home).getPlanResult().getUnreadMessages());
        // Climbs from the gift's title to the nearest ancestor holding task_button, as
        // taskButton() does for the task dialog.
        View gift = find(notice.getWindow().getDecorView(), "新手礼包");
        while (gift.findViewById(R.id.task_button) == null) {
            gift = (View) gift.getParent();
        }
        click(gift.findViewById(R.id.task_button));
        app.run(600);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // 5 plus the gift's 50 gives 55, on the server, in the header and on the app's current
        // user.
        assertEquals(55, user.getIntValue("gold"));
        assertEquals("55", text(home, R.id.tvChestnutNum));
        assertEquals(55, AZYApp.getInstance().getCurrentUser().getGold());
    }

    @Test
    public void petHomeShowsLevelExperienceAbilitiesAndGold() throws Exception {
        // At level 1 with 0 exp, the level bar's max is 100 and four abilities are listed.
        PetTwoActivity pet = petScreen(35, 1, 0, 0);
        assertEquals("1", text(pet, R.id.tvPetLev));
        assertEquals(100, (int) ((RoundCornerProgressBar) pet.findViewById(R.id.pbPetLv)).getMax());
        assertEquals(4, ((ListView) pet.findViewById(R.id.petAbilityList)).getAdapter().getCount());
        assertEquals("35", text(pet, R.id.tvChestnutNumber));
        // The gold button belongs to the fragment in flContent, so it is looked up through that
        // fragment's view.
        click(pet.getFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(R.id.increaseChestnut));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(pet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedingPaysGoldAddsExperienceAndEvolves() throws Exception {
        // At level 2 with 180 exp, one feed costs 10 gold (35 to 25) and raises the pet to level
        // 3, whose bar max is 300.
        PetTwoActivity pet = petScreen(35, 2, 180, 0);
        Drawable before = ((ImageView) pet.findViewById(R.id.ivFrame)).getDrawable();
        click(pet.findViewById(R.id.ivFood));
        app.run(600);
        assertEquals(25, user.getIntValue("gold"));
        assertEquals("25", text(pet, R.id.tvChestnutNumber));
        assertEquals(25, AZYApp.getInstance().getCurrentUser().getGold());
        assertEquals("3", text(pet, R.id.tvPetLev));
        assertEquals(300, (int) ((RoundCornerProgressBar) pet.findViewById(R.id.pbPetLv)).getMax());
        assertTrue(text(pet, R.id.tvMusicDesc).length() > 0);
        // The evolution frames played on ivFrame.
        assertNotSame(before, ((ImageView) pet.findViewById(R.id.ivFrame)).getDrawable());
        // Once the voice has played out (the feed's animations outlast it), the food button takes a second feed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(pet, R.id.ivFood);
        app.run(600);
        assertEquals(15, user.getIntValue("gold"));
    }

    @Test
    public void aFullPetIsNotFed() throws Exception {
        // A food value of 3 refuses the feed: gold stays 35, the description shows and the food
        // button stops being clickable.
        PetTwoActivity pet = petScreen(35, 1, 0, 3);
        click(pet.findViewById(R.id.ivFood));
        app.run(600);
        assertEquals(35, user.getIntValue("gold"));
        assertEquals(View.VISIBLE, pet.findViewById(R.id.tvMusicDesc).getVisibility());
        assertTrue(!pet.findViewById(R.id.ivFood).isClickable());
    }

    @Test
    public void theAlbumShowsRowsOfFourAndACardsDescription() throws Exception {
        // Level 0 keeps the pet the server made. Its album has two rows of four cards.
        PetTwoActivity pet = petScreen(0, 0, 0, 0);
        click(pet.findViewById(R.id.rbAlbum));
        app.run(600);
        ListView rows = pet.findViewById(R.id.lvContent);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(4, ((ViewGroup) first.findViewById(R.id.llAlbum)).getChildCount());
        click(first.findViewById(R.id.imPetIcon1));
        PetCardDescriptionDialog card = (PetCardDescriptionDialog) ShadowDialog.getLatestDialog();
        assertEquals("蛋宝宝", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        // The owned date is compared as yyyy-MM-dd in the JVM's default time zone, so the first
        // card must have been owned today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) card.findViewById(R.id.tvOwnTime)).getText().toString());
        card.dismiss();
        click(((ViewGroup) first.findViewById(R.id.llAlbum)).getChildAt(1).findViewById(R.id.imPetIcon1));
        // After tapping the second card, the text from app.describe() must end with the not-owned
        // label and must not contain the owned one.
        String unowned = app.describe();
        assertTrue(unowned, unowned.endsWith("[未拥有]") && !unowned.contains("[已拥有]"));
    }

    @Test
    public void certificatesComeInRowsOfTwoOrNoCertificate() throws Exception {
        PetTwoActivity pet = petScreen(0, 1, 0, 0);
        click(pet.findViewById(R.id.rbCertificate));
        app.run(600);
        assertEquals(View.VISIBLE, pet.findViewById(R.id.noCertificate).getVisibility());
        // Back on the pet home, 100 ms of looper time lets the 50 ms delayed load run before the
        // app is run further.
        click(pet.findViewById(R.id.rbHome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        app.run(600);
        // 80 exp with 100 gold on both the server and the local user. One feed then lifts the pet
        // to level 2, which earns the first certificate.
        user.getJSONObject("pet").put("exp", 80);
        user.put("gold", 100);
        AZYApp.getInstance().getCurrentUser().setGold(100);
        click(pet.findViewById(R.id.ivFood));
        app.run(600);
        assertEquals("2", text(pet, R.id.tvPetLev));
        click(pet.findViewById(R.id.rbCertificate));
        app.run(600);
        ListView rows = pet.findViewById(R.id.lvContent);
        // One certificate gives one row holding one card; rows hold up to two cards.
        assertEquals(1, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.llAlbum)).getChildCount());
        assertEquals("宠物证书", ((TextView) first.findViewById(R.id.tvCretificateTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvDesc)).getText().toString().contains("通过了宠物2级考试"));
        assertEquals(View.GONE, pet.findViewById(R.id.noCertificate).getVisibility());
    }

    /** Home, then the pet (rl_home_yoyo), with the pet's level, experience and food kept by the server (level 0: the pet the server made). */
    private PetTwoActivity petScreen(int gold, int level, int exp, int food) throws Exception {
        // The pet is written after home opens, so the pet screen's own load reads it. Empty cards
        // and certificates go with it.
        HomeActivityTwo home = home(gold);
        if (level > 0) {
            JSONObject pet = new JSONObject();
            pet.put("level", level);
            pet.put("exp", exp);
            pet.put("food", food);
            pet.put("cards", new JSONObject());
            user.put("pet", pet);
            user.put("certificates", new JSONArray());
        }
        click(home.findViewById(R.id.rl_home_yoyo));
        PetTwoActivity screen = app.waitFor(PetTwoActivity.class, 5000);
        // The pet home loads 50 ms after its fragment is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        app.run(800);
        return screen;
    }

    @Test
    public void anUnreadMessageMarkedToShowOpensTheMessagesByItself() throws Exception {
        // The message goes through pending, so it is on the record before the plan request made
        // when home opens.
        JSONObject message = new JSONObject();
        message.put("id", 7);
        message.put("type", 0);
        message.put("title", "系统通知");
        message.put("content", "新课程上线了");
        message.put("autoShow", true);
        JSONArray messages = new JSONArray();
        messages.add(message);
        pending.put("messages", messages);
        HomeActivityTwo home = home(0);
        assertEquals(1, presenter(home).autoShowMessage);
        // The check runs 500 ms after the plan's request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.run(600);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新课程上线了"));
    }

    /**
     * Clicks the task icon and takes the newest dialog right away, then runs 600 ms so the
     * dialog's task request can fill its rows.
     */
    private TaskDialog openTasks(HomeActivityTwo home) throws Exception {
        click(home.findViewById(R.id.ivTask));
        TaskDialog dialog = (TaskDialog) ShadowDialog.getLatestDialog();
        app.run(600);
        return dialog;
    }

    /** The button of the task of that name in the task dialog's rows. */
    private static View taskButton(Dialog dialog, String name) {
        // find() returns the first TextView whose text matches exactly. The loop then climbs
        // parents until one contains task_button.
        View item = find(dialog.getWindow().getDecorView(), name);
        while (item.findViewById(R.id.task_button) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.task_button);
    }

    /**
     * Depth-first search in child order; it returns the first TextView whose whole text equals the
     * given text, or null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A click after the app's fast-click window, then the main looper runs without opening what it starts. */
    private void click(View v) throws Exception {
        // Waits 550 ms of real time before the click. idle() then runs only the main-looper tasks
        // already due, not delayed ones.
        Thread.sleep(550);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether one of the two dialogs shown last is of the class (the second may be a message that it opened). */
    private static boolean shownLast(Class<? extends Dialog> cls) {
        // Looks only at the last two shown dialogs. With five shown, that means indices 3 and 4;
        // with one shown, index 0 only.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = Math.max(0, shown.size() - 2); i < shown.size(); i++) {
            if (cls.isInstance(shown.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void toBasicCourse(HomeActivityTwo home) throws Exception {
        ViewPager pager = home.findViewById(R.id.vpContent);
        // Steps right until page 3, the basic course, whatever page is current.
        while (pager.getCurrentItem() < 3) {
            tap(home, R.id.goRight);
        }
    }

    /** A tap (down and up in place) on a touch view, then the main looper runs, without opening what it starts. */
    private void tap(Activity a, int id) throws Exception {
        // Sends a down and an up at (10,10), 50 ms apart, for views that act on touch rather than
        // on performClick. Then 1 s of looper time runs what the tap queued.
        Thread.sleep(550);
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the view from whichever dialog was shown most recently.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * The home's presenter field, cast to TrainingPlanPresenter to reach the course views, plan
     * result and autoShowMessage.
     */
    private static TrainingPlanPresenter presenter(HomeActivityTwo home) {
        return (TrainingPlanPresenter) home.presenter;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
