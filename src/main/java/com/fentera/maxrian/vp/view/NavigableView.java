package com.fentera.maxrian.vp.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

/**
 * Adds the course pages, navigation, the header counts, refresh and opening the current course to BaseView.
 */
public interface NavigableView extends BaseView {
    void showCourses(PagerAdapter adapter, String petImageUrl);

    void openActivity(Class target, Bundle extras);

    void updateHeader(String progressText, int taskCount, int messageCount, int challengeFinish);
    
    void refresh();

    void openCurrentCourse();
}
