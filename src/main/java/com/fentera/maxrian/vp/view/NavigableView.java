package com.fentera.maxrian.vp.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

/**
 * Adds fragment, navigation, progress, refresh and finish callbacks to BaseView.
 */
public interface NavigableView extends BaseView {
    void addFragment(PagerAdapter fragment, String tag);

    void openActivity(Class target, Bundle extras);

    void updateProgress(String text, int total, int done, int remaining);
    
    void refresh();

    void finishPage();
}
