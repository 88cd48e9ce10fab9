package com.fentera.maxrian;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal centre: header, tabs, profile, parental control, plan statistics, settings, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    private AppDriver app;
    private Activity member;
    private JSONObject account;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in, names the member, then the member screen's start: /user/entry and, for a novice, the centre (from=100). */
    private PersonalTwoActivity openOwnCentre() throws Exception {
        account = app.startLoggedIn("13800138000", "123456");
        user = app.server.store.usersOf(account.getIntValue("id")).get(0);
        user.put("name", "小明");
        user.put("gold", 35);
        member = app.current;
        tap(member.findViewById(R.id.tvBegin));
        PersonalTwoActivity centre = app.waitFor(PersonalTwoActivity.class, 10000);
        app.run(300);
        return centre;
    }

    /** As openOwnCentre, then back to the member screen and its parent-control icon (from=101). */
    private PersonalTwoActivity openParentCentre() throws Exception {
        PersonalTwoActivity own = openOwnCentre();
        tap(own.findViewById(R.id.ivClose));
        tap(member.findViewById(R.id.parentControl));
        for (int i = 0; i < 50 && app.current == own; i++) {
            app.run(100);
        }
        app.run(300);
        assertTrue(app.current != own);
        return (PersonalTwoActivity) app.current;
    }

    /** A user's tap: FastClickChecker drops taps that come within 500 ms of the last one. */
    private void tap(View v) throws Exception {
        app.run(550);
        v.performClick();
        app.run(300);
    }

    private Fragment content(Activity centre) {
        return centre.getFragmentManager().findFragmentById(R.id.llCenterContent);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownCentreShowsTheHeaderWithoutParentControl() throws Exception {
        PersonalTwoActivity centre = openOwnCentre();
        assertEquals("小明", text(centre, R.id.tvUserName));
        assertEquals("35", text(centre, R.id.tvChestnutNum));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ivPersonHead).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.iv_user_info_vip).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.rb_person_center_control).getVisibility());
        assertTrue(content(centre) instanceof CourseResultFragment);
    }

    @Test
    public void parentCentreSwitchesTabsAndItsNameOpensTheMembers() throws Exception {
        PersonalTwoActivity centre = openParentCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rb_person_center_control).getVisibility());
        int[] tabs = {R.id.rb_person_center_basic, R.id.rb_person_center_info, R.id.rb_person_center_control,
                R.id.rb_person_center_chinese, R.id.rb_person_center_focus};
        Class<?>[] fragments = {ProScheduleFragment.class, CenterInfoFragment.class, ParentControlFragment.class,
                CourseResultFragment.class, CourseResultFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(centre.findViewById(tabs[i]));
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(content(centre)));
        }
        tap(centre.findViewById(R.id.tvUserName));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MemberManageDialog);
    }
}
