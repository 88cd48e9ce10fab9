package com.fentera.maxrian;

import android.support.v4.view.ViewPager;

import com.fentera.maxrian.vp.activity.NavigationActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from the manifest's launcher against the API
 * stand-in and prints each screen that comes up, with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        try {
            app.launch();
            print(app);
            NavigationActivity guide = app.waitFor(NavigationActivity.class, 20000);
            print(app);
            ViewPager pager = guide.findViewById(R.id.vpNavigation);
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                app.run(200);
                System.out.println("  page " + (page + 1) + ": " + app.describe());
            }
            guide.findViewById(R.id.btnStart).performClick();
            app.waitFor(WhetherActivity.class, 20000);
            print(app);
        } finally {
            app.stop();
        }
    }

    private static void print(AppDriver app) {
        System.out.println("SCREEN " + app.describe());
    }
}
