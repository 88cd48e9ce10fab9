/*
 * Runs the ring screens end to end under Robolectric against AppDriver's fake server. Tests seed
 * accounts, members, ring games, challenges and groups through app.server.store and RingApi. They
 * then log in, enter as the first member and open RingHomePageActivity, and check views, toasts,
 * dialogs, started intents and the requests the server received. enterAndOpen is the shared route
 * to ring home. The waiting helpers pump the main looper in bounded loops, so a missing result
 * fails the test rather than hanging it.
 */
package com.fentera.maxrian;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.ring.CaptureActivity;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.vp.activity.ring.RingFamilyGroupActivity;
import com.fentera.maxrian.vp.activity.ring.RingFriendsGroupActivity;
import com.fentera.maxrian.vp.activity.ring.RingHomePageActivity;
import com.fentera.maxrian.vp.presenter.LoginPresenter;
import com.fentera.maxrian.widget.dialog.CalculateSimilarityDialog;
import com.fentera.maxrian.widget.dialog.FamilyGroupPromptDialog;
import com.fentera.maxrian.widget.dialog.RingChallengeFinishDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apistub.RingApi;
import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ring: today's challenge, rankings, the family group and the friends group. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    /**
     * A new driver per test; every test's server state starts from it.
     */
    private AppDriver app;
    /**
     * The account under test. It is set by startLoggedIn, startLoggedInWith or openRingHome, and
     * member and enterAndOpen read it, so one of those must run first.
     */
    private JSONObject account;
    /**
     * The first member's server JSON, set in enterAndOpen; tests compare started intents' ids and
     * the group id against it.
     */
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
        // The image loader and its caches outlive a test; what it fetched must be fetched again.
        ImageLoader.getInstance().clearMemoryCache();
        // Both caches are emptied so that the next test's head and QR-code images reach the fake
        // server again; awaitRequest depends on that.
        ImageLoader.getInstance().clearDiskCache();
    }

    /** Logs in with a full profile, enters as the member and opens ring home as home does. */
    private RingHomePageActivity openRingHome() throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        return enterAndOpen();
    }

    private RingHomePageActivity enterAndOpen() throws Exception {
        // Precondition: account is set, and the current screen is a BaseActivity whose presenter
        // is a LoginPresenter, or the cast below throws.
        me = app.server.store.usersOf(account.getIntValue("id")).get(0);
        // The edits go into the server's stored JSON for the first member; the birthday is epoch
        // milliseconds.
        me.put("name", "小明");
        me.put("head", app.server.host() + "/head/me.png");
        me.put("gender", 1);
        me.put("birthday", 1262275200000L);
        me.put("role", "儿子");
        ((LoginPresenter) ((BaseActivity) app.current).presenter).loginAndRoute(0);
        // The presenter's second login reads the edited profile from the server; one second lets
        // it arrive before ring home opens.
        app.run(1000);
        app.open(new Intent(app.current, RingHomePageActivity.class));
        app.run(1000);
        // Valid only because the open above makes ring home the current screen.
        return (RingHomePageActivity) app.current;
    }

    /**
     * As AppDriver.startLoggedIn, with more members in the account (name and role) before the app
     * logs in, so that the app keeps them too.
     */
    private void startLoggedInWith(String... members) throws Exception {
        // Mirrors a logged-in start, but the extra members exist on the server before the app's
        // first login.
        account = app.server.store.addAccount("13900000009", "123456");
        for (String name : members) {
            // Each member's role is set to its name, and the family chart shows that role.
            app.server.store.addUser(account, name).put("role", name);
        }
        SharedPrefsHelper prefs = new SharedPrefsHelper(RuntimeEnvironment.getApplication());
        // FIRST false, the password under loginPassword and an Account holding only id and phone
        // are what let the launch log in as this account.
        prefs.putBoolean("FIRST", false);
        prefs.putString("loginPassword", "123456");
        Account stored = new Account();
        stored.setId(account.getIntValue("id"));
        stored.setPhone("13900000009");
        new AccountDao(RuntimeEnvironment.getApplication()).save(stored);
        app.launch();
        app.waitFor(MemberActivity.class, 15000);
    }

    private JSONObject member(int index) {
        // Index 0 is the account's own first user, and added members follow in order. After
        // startLoggedInWith("爸爸", "妈妈", "爷爷"), member(3) is 爷爷.
        return app.server.store.usersOf(account.getIntValue("id")).get(index);
    }

    /** Ring home for a user who has challenged today with the given score. */
    private RingHomePageActivity openRingHomeAfter(RingApi.Ring ring, int score) throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        // Today's challenge for the first member is stored before entry, so ring home loads it as
        // already done.
        ring.addChallenge(RingApi.today(), app.server.store.usersOf(account.getIntValue("id")).get(0).getIntValue("id"), 0, score);
        return enterAndOpen();
    }

    private String text(int id) {
        // Reads from whatever screen is current; an id that is not a TextView throws.
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    @Test
    public void ringHomeShowsTodaysGameTheCountsAndTheUser() throws Exception {
        RingHomePageActivity home = openRingHome();
        JSONObject game = RingApi.of(app.server).game(RingApi.today());
        assertEquals(game.getString("name"), text(R.id.tv_today_ring_game_name));
        assertEquals(game.getString("description"), text(R.id.tv_today_ring_game_detail));
        assertEquals("小明", text(R.id.tv_ring_user_name));
        assertEquals(home.getString(R.string.str_ring_i_challenge), text(R.id.bt_ring_challenge));
        // The format is filled with 0 because nobody has challenged today.
        assertEquals(String.format(home.getString(R.string.str_ring_result_detail_format1), 0), text(R.id.tv_ring_result_detail1));
        // The user's head is fetched from its address.
        awaitRequest("/head/me.png");
    }

    private void awaitRequest(String path) throws Exception {
        // At most 50 rounds of 100 ms, about five seconds, stopping as soon as the path has been
        // requested.
        for (int i = 0; i < 50 && !app.server.received.containsKey(path); i++) {
            app.run(100);
        }
        assertTrue(path, app.server.received.containsKey(path));
    }

    @Test
    public void finishedTodayShowsTheScoreAndRefusesAnotherChallenge() throws Exception {
        // A score of 73 switches both detail lines and the button to the finished state.
        RingHomePageActivity home = openRingHomeAfter(RingApi.of(app.server), 73);
        assertEquals(home.getString(R.string.str_ring_result_your_score), text(R.id.tv_ring_result_detail1));
        assertEquals("73", text(R.id.tv_ring_result_detail2));
        assertEquals(home.getString(R.string.str_ring_challenge_finished), text(R.id.bt_ring_challenge));
        home.findViewById(R.id.bt_ring_challenge).performClick();
        app.run(300);
        assertEquals("今天已完成挑战，请明天再来", ShadowToast.getTextOfLatestToast());
        // The click is refused on the device, so no /ring/challenge request ever reaches the
        // server.
        assertTrue(app.server.received.get("/ring/challenge") == null);
    }

    @Test
    public void iChallengeOpensTheEvaluationWithTheRingItems() throws Exception {
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.bt_ring_challenge).performClick();
        // Read without opening, so the intent's extras can be checked as sent.
        Intent started = nextStarted();
        assertEquals(EvaluationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ringChallenge", started.getStringExtra("comeFrom"));
        assertEquals(me.getIntValue("id"), started.getIntExtra("targetId", 0));
        NoviceEvaluation evaluation = (NoviceEvaluation) started.getSerializableExtra("evaluation");
        JSONObject game = RingApi.of(app.server).game(RingApi.today());
        // The evaluation carries as many items as today's game lists, and its id comes from the
        // game's evaluationId.
        assertEquals(game.getJSONArray("items").size(), evaluation.getItems().size());
        assertEquals(game.getIntValue("evaluationId"), started.getIntExtra("evaluationId", 0));
    }

    @Test
    public void aDayWithoutItemsOrWithoutRingSaysSo() throws Exception {
        RingApi.Ring ring = RingApi.of(app.server);
        JSONObject empty = (JSONObject) ring.game(RingApi.today()).clone();
        // Today's slot gets a game whose items array is empty; the click then toasts rather than
        // starting the evaluation.
        empty.put("items", new com.alibaba.fastjson.JSONArray());
        ring.games.put(RingApi.today(), empty);
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.bt_ring_challenge).performClick();
        app.run(1000);
        assertEquals("没有挑战项目", ShadowToast.getTextOfLatestToast());

        // A null game makes the freshly opened ring home find no data.
        ring.games.put(RingApi.today(), null);
        app.open(new Intent(home, RingHomePageActivity.class));
        app.run(1000);
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the app until it starts an activity, and returns that start without opening it. */
    private Intent nextStarted() throws Exception {
        // Up to 150 rounds of idle and 20 ms sleep, about three seconds; each round checks for a
        // newly started activity.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // The driver's description of the current state goes into the failure message.
        throw new AssertionError("nothing started; on " + app.describe());
    }

    @Test
    public void familyRankShowsPodiumAndRowsAndGoChallengeChallengesThatMember() throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        JSONObject dad = app.server.store.addUser(account, "爸爸");
        JSONObject mum = app.server.store.addUser(account, "妈妈");
        // Only dad scores today, so one of the three members (me, dad, mum) has challenged: 1/3.
        RingApi.of(app.server).addChallenge(RingApi.today(), dad.getIntValue("id"), dad.getIntValue("id"), 90);
        RingHomePageActivity home = enterAndOpen();
        home.findViewById(R.id.ll_ring_left_rank).performClick();
        app.run(1000);
        assertEquals("今日挑战1/3人", text(R.id.tv_ring_rank_friends_number));
        ListView list = home.findViewById(R.id.lv_ring_rank_list);
        // Position 0 is the header with the podium and the user's own rank.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("爸爸", ((TextView) header.findViewById(R.id.tv_head_ring_rank1_name)).getText().toString());
        assertEquals("90", ((TextView) header.findViewById(R.id.tv_head_ring_rank1_score)).getText().toString());
        // The second podium place stays empty because only one member has a score.
        assertEquals("", ((TextView) header.findViewById(R.id.tv_head_ring_rank2_name)).getText().toString());
        assertEquals("排名：无", ((TextView) header.findViewById(R.id.tv_my_ring_ranking)).getText().toString());
        // The user has no score today, so the header shows no rank and offers to go challenge.
        assertEquals("去挑战", ((TextView) header.findViewById(R.id.tv_my_ring_rank_score)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        View mumRow = list.getAdapter().getView(2, null, list);
        assertEquals("妈妈", ((TextView) mumRow.findViewById(R.id.tv_ring_rank_name)).getText().toString());
        TextView go = mumRow.findViewById(R.id.tv_ring_rank_score);
        assertEquals("去挑战", go.getText().toString());
        // Going to challenge from mum's row makes her the evaluation's target.
        go.performClick();
        Intent started = nextStarted();
        assertEquals(EvaluationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mum.getIntValue("id"), started.getIntExtra("targetId", 0));
    }

    @Test
    public void friendsRankShowsRanksWinsAndTheCrown() throws Exception {
        account = app.startLoggedIn("13900000009", "123456");
        RingApi.Ring ring = RingApi.of(app.server);
        int myId = app.server.store.usersOf(account.getIntValue("id")).get(0).getIntValue("id");
        List<Integer> group = new ArrayList<>();
        group.add(myId);
        // Friends 0 to 3 score 95, 90, 85 and 60 today. Friend 4's 0 means no challenge at all, so
        // five of the six group members have challenged.
        int[] scores = {95, 90, 85, 60, 0};
        for (int i = 0; i < scores.length; i++) {
            // Each new account brings its own first user, who becomes a friend.
            int id = app.server.store.usersOf(app.server.store.addAccount("1370000000" + i, "1").getIntValue("id")).get(0).getIntValue("id");
            app.server.store.user(id).put("name", "朋友" + i);
            group.add(id);
            if (scores[i] > 0) {
                ring.addChallenge(RingApi.today(), id, id, scores[i]);
            }
            if (i == 0) {
                // Only friend 0 also has an earlier day, and beats the user's 50 there.
                ring.addChallenge("2000-01-02", id, id, 80);
            }
        }
        ring.addChallenge(RingApi.today(), myId, myId, 70);
        ring.addChallenge("2000-01-02", myId, myId, 50);
        // On 2000-01-01 the user is the only challenger and so wins it. Together with the loss on
        // 2000-01-02 this gives the one win shown below.
        ring.addChallenge("2000-01-01", myId, myId, 66);
        ring.groups.put(1, group);
        // Ring group 1 holds the user and the five friends, and the user is marked as a member of
        // it.
        app.server.store.user(myId).put("ringGroup", 1);

        RingHomePageActivity home = enterAndOpen();
        home.findViewById(R.id.ll_ring_left_rank).performClick();
        app.run(800);
        // The rank panel opens on the family tab; this switches it to friends.
        home.findViewById(R.id.rb_ring_rank_friends).performClick();
        app.run(1000);
        assertEquals(home.getString(R.string.str_ring_friends_rank), text(R.id.tv_ring_rank_friends_tag));
        assertEquals("今日挑战5/6人", text(R.id.tv_ring_rank_friends_number));
        ListView list = home.findViewById(R.id.lv_ring_rank_list);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("朋友0", ((TextView) header.findViewById(R.id.tv_head_ring_rank1_name)).getText().toString());
        assertEquals("朋友2", ((TextView) header.findViewById(R.id.tv_head_ring_rank3_name)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_head_ring_rank1_crown).getVisibility());
        // Ordered by today's score 95, 90, 85, 70, 60, the user's 70 ranks fourth.
        assertEquals("排名：4", ((TextView) header.findViewById(R.id.tv_my_ring_ranking)).getText().toString());
        assertEquals("70分", ((TextView) header.findViewById(R.id.tv_my_ring_rank_score)).getText().toString());
        assertEquals("擂主1次", ((TextView) header.findViewById(R.id.tv_my_ring_rank_winner_num)).getText().toString());
        // Position 3 holds friend 4, who has no score today and is listed last as not challenged.
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("朋友4", ((TextView) last.findViewById(R.id.tv_ring_rank_name)).getText().toString());
        assertEquals("未挑战", ((TextView) last.findViewById(R.id.tv_ring_rank_score)).getText().toString());
    }

    @Test
    public void rulesPanelOpensWithItsTextsAndTheBackgroundClosesIt() throws Exception {
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.ll_ring_right_rule).performClick();
        // The panel slides open by animation, so settle runs before the check.
        settle();
        View rules = home.findViewById(R.id.ll_ring_right_rule_content);
        assertEquals(View.VISIBLE, rules.getVisibility());
        // Exactly one colour span covers the first four characters of the winner rule.
        assertTrue(((Spanned) ((TextView) home.findViewById(R.id.tv_ring_rule_winner)).getText())
                .getSpans(0, 4, ForegroundColorSpan.class).length == 1);
        // Tapping the dimmed background closes the open panel and hides the background itself.
        home.findViewById(R.id.vi_ring_bg_all).performClick();
        settle();
        assertEquals(View.GONE, rules.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vi_ring_bg_all).getVisibility());

        home.findViewById(R.id.ll_ring_left_rank).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ring_left_rank_content).getVisibility());
        home.findViewById(R.id.vi_ring_bg_all).performClick();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.ll_ring_left_rank_content).getVisibility());
    }

    /** Draws the activity's window once, as the display does (the host draws nothing itself). */
    private void drawScreen(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is as large as the decor view; a decor with zero width or height would make
        // createBitmap throw.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        app.run(100);
    }

    /** Lets the panels' animations run to their end. */
    private void settle() throws Exception {
        // Runs the app, advances the looper clock two seconds so the animations reach their end,
        // then runs again for what they triggered.
        app.run(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.run(300);
    }

    @Test
    public void familyGroupShowsEachNewSimilarityInTurnThenTheChart() throws Exception {
        startLoggedInWith("爸爸", "妈妈", "爷爷");
        int myId = member(0).getIntValue("id");
        int dadId = member(1).getIntValue("id");
        int grandpaId = member(3).getIntValue("id");
        RingApi.Ring ring = RingApi.of(app.server);
        // The user plays on all three days, dad on the first two and grandpa only on the third;
        // mum never plays.
        ring.addChallenge("2000-01-01", myId, myId, 80);
        ring.addChallenge("2000-01-01", dadId, dadId, 70);
        ring.addChallenge("2000-01-02", myId, myId, 60);
        ring.addChallenge("2000-01-02", dadId, dadId, 90);
        ring.addChallenge("2000-01-03", myId, myId, 60);
        ring.addChallenge("2000-01-03", grandpaId, grandpaId, 55);
        RingHomePageActivity home = enterAndOpen();
        home.findViewById(R.id.ll_ring_group_family).performClick();
        RingFamilyGroupActivity family = app.waitFor(RingFamilyGroupActivity.class, 5000);
        app.run(1000);
        // Dad first (2 of 3 days together, 80%), then grandpa (1 of 3 days, 95%); mum has no data.
        assertEquals("2/3 80%", playSimilarity(0));
        assertEquals("1/3 95%", playSimilarity(1));
        // Mum gets no dialog, so only two play.
        assertEquals(2, similarityDialogs().size());
        // The chart is read only after a draw.
        drawScreen(family);
        ViewGroup content = family.findViewById(R.id.rl_family_group_member_content);
        // The add button, "me", then the members.
        assertEquals(5, content.getChildCount());
        // Child 1 is the user's own view; its second child holds the label.
        assertEquals("我", ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("爸爸", ((TextView) content.getChildAt(2).findViewById(R.id.tv_member_role)).getText().toString());
        assertEquals("80%", ((TextView) content.getChildAt(2).findViewById(R.id.tv_member_ship)).getText().toString());
        assertEquals("妈妈", ((TextView) content.getChildAt(3).findViewById(R.id.tv_member_role)).getText().toString());
        assertEquals("数据不足", ((TextView) content.getChildAt(3).findViewById(R.id.tv_member_ship)).getText().toString());
    }

    @Test
    public void closingASimilarityWhileTheHeadsMoveSkipsTheRest() throws Exception {
        startLoggedInWith("爸爸", "妈妈", "爷爷");
        RingApi.Ring ring = RingApi.of(app.server);
        // Me, dad and grandpa share one day, so more than one similarity dialog is due.
        for (int i : new int[]{0, 1, 3}) {
            ring.addChallenge("2000-01-01", member(i).getIntValue("id"), member(i).getIntValue("id"), 70);
        }
        enterAndOpen().findViewById(R.id.ll_ring_group_family).performClick();
        app.waitFor(RingFamilyGroupActivity.class, 5000);
        app.run(1000);
        // Up to ten steps of 100 ms of looper time, until the first dialog is shown.
        for (int i = 0; i < 10 && similarityDialogs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The heads start moving 1 s in; the close comes at the move's first frame.
        Dialog similarity = similarityDialogs().get(0);
        View head = similarity.findViewById(R.id.riv_calculate_similarity_myself_head);
        float start = head.getX();
        // Single tasks run until the head's x changes, at most 500, so the close lands on the
        // move's first frame.
        for (int i = 0; i < 500 && head.getX() == start; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        similarity.findViewById(R.id.iv_calculate_similarity_close).performClick();
        // Six seconds of looper time would be enough for a further dialog to appear if one were
        // still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        app.run(300);
        assertEquals(1, similarityDialogs().size());
    }

    private List<Dialog> similarityDialogs() {
        List<Dialog> list = new ArrayList<>();
        // Shown dialogs keep the order they appeared in, so index n is the n-th similarity dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CalculateSimilarityDialog) {
                list.add(d);
            }
        }
        return list;
    }

    /** Waits for the n-th similarity dialog and lets it run to its end: "left/right result". */
    private String playSimilarity(int n) throws Exception {
        for (int i = 0; i < 10 && similarityDialogs().size() <= n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog similarity = similarityDialogs().get(n);
        // At most 20 steps of 500 ms of looper time, about ten seconds, while the dialog closes by
        // itself.
        for (int i = 0; i < 20 && similarity.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            app.run(50);
        }
        return ((TextView) similarity.findViewById(R.id.tv_calculate_similarity_common)).getText() + " "
                + ((TextView) similarity.findViewById(R.id.tv_calculate_similarity_result)).getText();
    }

    private RingFriendsGroupActivity openFriendsGroup(RingHomePageActivity home) throws Exception {
        // Ring home gets 600 ms before the tap.
        app.run(600);
        home.findViewById(R.id.ll_ring_group_friends).performClick();
        RingFriendsGroupActivity friends = app.waitFor(RingFriendsGroupActivity.class, 5000);
        app.run(1000);
        return friends;
    }

    @Test
    public void friendsGroupShowsTheGroupAndSharesTheInviteAndTheScore() throws Exception {
        RingHomePageActivity home = openRingHome();
        RingFriendsGroupActivity friends = openFriendsGroup(home);
        // The group id is read from the server's member JSON after the friends screen has loaded.
        int groupId = me.getIntValue("ringGroup");
        assertEquals("群号：" + groupId, text(R.id.tv_friends_group_id));
        // The user is the group's only member and has not challenged: 0/1.
        assertEquals("今日挑战0/1人", text(R.id.tv_friends_group_rank_number));
        awaitRequest("/ring/qrcode/" + groupId + ".png");

        friends.findViewById(R.id.bt_friends_group_share).performClick();
        app.run(600);
        // Sharing a report is refused until today's challenge is done; inviting is not.
        assertEquals("请先完成今天的擂台挑战！", ShadowToast.getTextOfLatestToast());
        friends.findViewById(R.id.bt_friends_group_invite).performClick();
        app.run(600);
        // OnekeyShare.shown records each share panel opened; the newest is last.
        OnekeyShare invite = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        assertEquals("大脑课堂擂台赛邀请函", invite.title);
        // Only the prefix is checked, because time is the moment of sharing.
        assertTrue(invite.url.startsWith(app.server.host() + "/web/ring/share.html?groupId=" + groupId
                + "&userId=" + me.getIntValue("id") + "&type=1&time="));

        // After the user scores 70 as the group's only member, reopening the screen turns share
        // into a report with rank 1.
        RingApi.of(app.server).addChallenge(RingApi.today(), me.getIntValue("id"), me.getIntValue("id"), 70);
        friends.findViewById(R.id.btBack).performClick();
        friends = openFriendsGroup(home);
        friends.findViewById(R.id.bt_friends_group_share).performClick();
        app.run(300);
        OnekeyShare report = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        assertEquals("大脑课堂擂台赛战报", report.title);
        assertEquals("我在大脑课堂擂台赛中得到70分，排名第1，点击>>来向我挑战吧！", report.text);
    }

    /** Taps "join another group" and hands the scanner's answer back, as the system does. */
    private void scan(RingFriendsGroupActivity friends, String code) throws Exception {
        // The scanner screen hands back this code; null stands for a scan that produced nothing.
        CaptureActivity.inView = code;
        app.run(600);
        friends.findViewById(R.id.bt_friends_group_join_other).performClick();
        Activity scanner = app.waitFor(CaptureActivity.class, 3000);
        // The scanner's result is delivered to the friends screen by hand, as the system would
        // deliver it.
        shadowOf(friends).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        app.run(1000);
    }

    @Test
    public void joiningByScanAsksForTheCameraThenJoinsAScannedGroupOnly() throws Exception {
        JSONObject other = app.server.store.usersOf(app.server.store.addAccount("13700000001", "1").getIntValue("id")).get(0);
        // Group 5 holds one other user, who scores 88 today.
        RingApi.of(app.server).groups.put(5, new ArrayList<>(Collections.singletonList(other.getIntValue("id"))));
        RingApi.of(app.server).addChallenge(RingApi.today(), other.getIntValue("id"), other.getIntValue("id"), 88);
        RingFriendsGroupActivity friends = openFriendsGroup(openRingHome());

        friends.findViewById(R.id.bt_friends_group_join_other).performClick();
        app.run(300);
        assertEquals(Manifest.permission.CAMERA, shadowOf(friends).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first tap only asks for the camera; granting it and delivering the answer lets the
        // next taps reach the scanner.
        friends.onRequestPermissionsResult(shadowOf(friends).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        scan(friends, "abc");
        assertEquals("非指定二维码", ShadowToast.getTextOfLatestToast());
        scan(friends, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // Neither a non-numeric code nor a failed scan sends a join request.
        assertTrue(app.server.received.get("/ring/joinFriends") == null);

        scan(friends, "5");
        assertEquals("加群成功", ShadowToast.getTextOfLatestToast());
        assertEquals("群号：5", ((TextView) friends.findViewById(R.id.tv_friends_group_id)).getText().toString());
        // After joining group 5, the other member has a score and the user does not: 1/2.
        assertEquals("今日挑战1/2人", ((TextView) friends.findViewById(R.id.tv_friends_group_rank_number)).getText().toString());
    }

    /** The family chart of a ring home user, drawn once. */
    private RingFamilyGroupActivity openFamilyChart() throws Exception {
        RingHomePageActivity home = enterAndOpen();
        home.findViewById(R.id.ll_ring_group_family).performClick();
        RingFamilyGroupActivity family = app.waitFor(RingFamilyGroupActivity.class, 5000);
        app.run(1000);
        // Drawn once before the chart's children are read; 600 ms more lets what the draw started
        // run.
        drawScreen(family);
        app.run(600);
        return family;
    }

    @Test
    public void fewerThanThreeUsersGetThePromptToAddAMember() throws Exception {
        // The user plus one added member makes two, below the three the chart needs, so the prompt
        // opens instead.
        startLoggedInWith("爸爸");
        RingHomePageActivity home = enterAndOpen();
        home.findViewById(R.id.ll_ring_group_family).performClick();
        app.run(300);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof FamilyGroupPromptDialog);
        prompt.findViewById(R.id.bt_family_group_add_member).performClick();
        Intent started = nextStarted();
        assertEquals(RingCompleteDataActivity.class.getName(), started.getComponent().getClassName());
        // The add screen is told to come back to the family group.
        assertEquals("RingFamily", started.getStringExtra("skipto"));
    }

    @Test
    public void chartAddOpensAddModeAndReloadsAndHeadsOpenTheirData() throws Exception {
        startLoggedInWith("爸爸", "妈妈");
        RingFamilyGroupActivity family = openFamilyChart();
        ViewGroup content = family.findViewById(R.id.rl_family_group_member_content);
        content.getChildAt(0).performClick();
        Intent add = nextStarted();
        assertEquals(RingCompleteDataActivity.class.getName(), add.getComponent().getClassName());
        // Add mode sends no comeFrom, unlike the data screens opened from heads.
        assertTrue(add.getExtras() == null || add.getStringExtra("comeFrom") == null);

        // The add screen adds a member and comes back with RESULT_OK.
        app.server.store.addUser(account, "奶奶").put("role", "奶奶");
        // A RESULT_OK answer makes the chart reload from the server, which now also has 奶奶.
        shadowOf(family).receiveResult(add, Activity.RESULT_OK, new Intent());
        app.run(1000);
        drawScreen(family);
        // Add button, me, dad, mum and 奶奶: five children.
        assertEquals(5, content.getChildCount());

        app.run(600);
        // The user's own head opens an editable data screen.
        content.getChildAt(1).performClick();
        Intent mine = nextStarted();
        assertEquals("completeData", mine.getStringExtra("comeFrom"));
        assertEquals(me.getIntValue("id"), ((User) mine.getSerializableExtra("dataUser")).getId());
        assertTrue(!mine.getBooleanExtra("onlyShow", false));
        app.run(600);
        content.getChildAt(2).performClick();
        Intent dad = nextStarted();
        assertEquals(member(1).getIntValue("id"), ((User) dad.getSerializableExtra("dataUser")).getId());
        // Another member's head opens the same screen with onlyShow set.
        assertTrue(dad.getBooleanExtra("onlyShow", false));
    }

    @Test
    public void sevenUsersReachTheLimit() throws Exception {
        // The user plus six added members is seven.
        startLoggedInWith("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆");
        RingFamilyGroupActivity family = openFamilyChart();
        ((ViewGroup) family.findViewById(R.id.rl_family_group_member_content)).getChildAt(0).performClick();
        app.run(300);
        assertEquals("已到上限,不能再添加成员了!!!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    /**
     * Set by playChallenge so that tests can check ring home and the evaluation afterwards.
     */
    private RingHomePageActivity ringHome;
    private EvaluationActivity evaluation;

    /** Plays today's challenge through to its result: the game page reports the given result. */
    private RingChallengeFinishDialog playChallenge(String gameResult) throws Exception {
        RingApi.Ring ring = RingApi.of(app.server);
        JSONObject game = (JSONObject) ring.game(RingApi.today()).clone();
        // Today's game is cut to its first item, so one play of the game page ends the challenge.
        game.put("items", game.getJSONArray("items").subList(0, 1));
        ring.games.put(RingApi.today(), game);
        ringHome = openRingHome();
        ringHome.findViewById(R.id.bt_ring_challenge).performClick();
        evaluation = app.waitFor(EvaluationActivity.class, 5000);
        // The driver has the game page report gameResult, for example "85,30".
        app.playEvaluation(evaluation, gameResult);
        app.run(1500);
        // The latest dialog must be the finish dialog, or the cast throws.
        return (RingChallengeFinishDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void finishingTheChallengeShowsTheResultAndRefreshesRingHome() throws Exception {
        RingChallengeFinishDialog finish = playChallenge("85,30");
        // A total of 85 equals the test score 85 plus two bonuses of 0.
        assertEquals("85", ((TextView) finish.findViewById(R.id.tv_challenge_finish_total_score)).getText().toString());
        assertEquals("测评得分：85", ((TextView) finish.findViewById(R.id.tv_challenge_finish_eva_score)).getText().toString());
        assertEquals("能力加成：+0", ((TextView) finish.findViewById(R.id.tv_challenge_finish_ability_add)).getText().toString());
        assertEquals("体力加成：+0", ((TextView) finish.findViewById(R.id.tv_challenge_finish_physical_add)).getText().toString());
        finish.findViewById(R.id.iv_challenge_finish_close).performClick();
        app.run(1000);
        boolean homeBadge = false;
        // Any sent broadcast with the home ring action satisfies the check.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            homeBadge |= "action_home_page_ring".equals(sent.getAction());
        }
        assertTrue(homeBadge);
        assertTrue(evaluation.isFinishing());
        assertEquals("85", ((TextView) ringHome.findViewById(R.id.tv_ring_result_detail2)).getText().toString());
        assertEquals(ringHome.getString(R.string.str_ring_challenge_finished),
                ((TextView) ringHome.findViewById(R.id.bt_ring_challenge)).getText().toString());
    }

    @Test
    public void lookFriendsFromTheResultOpensTheFriendsGroup() throws Exception {
        RingChallengeFinishDialog finish = playChallenge("60,40");
        finish.findViewById(R.id.bt_challenge_look_friends).performClick();
        RingFriendsGroupActivity friends = app.waitFor(RingFriendsGroupActivity.class, 3000);
        app.run(1000);
        // "60,40" puts 60 points into the user's row on the friends screen.
        assertEquals("60分", ((TextView) friends.findViewById(R.id.tv_my_ring_rank_score)).getText().toString());
    }

    @Test
    public void ownInfoOpensTheDataScreenAndTheNewNameShowsOnReturn() throws Exception {
        RingHomePageActivity home = openRingHome();
        home.findViewById(R.id.rl_ring_user_info).performClick();
        Intent data = nextStarted();
        assertEquals(RingCompleteDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("completeData", data.getStringExtra("comeFrom"));
        User user = (User) data.getSerializableExtra("dataUser");
        // The data screen gets the user's own member, in completeData mode.
        assertEquals(me.getIntValue("id"), user.getId());

        // What the data screen (accounts issue) does on success: the edited user becomes the
        // app's user, and it closes with RESULT_OK.
        user.setName("小红");
        user.setHead(app.server.host() + "/head/new.png");
        // The edited user becomes the app's user before RESULT_OK returns, and ring home reads the
        // new name and head from it.
        AZYApp.getInstance().setUser(user);
        shadowOf(home).receiveResult(data, Activity.RESULT_OK, new Intent());
        app.run(300);
        assertEquals("小红", text(R.id.tv_ring_user_name));
        // The new head address must be fetched after the return.
        awaitRequest("/head/new.png");
    }
}
