package com.fentera.maxrian.vp.view;

import java.util.Calendar;

/**
 * Adds date display, a date dialog and result-returning navigation to BaseView.
 */
public interface CalendarView extends BaseView {
    public void showDate(Calendar calendar);

    public void showDialog(String date, String currentTime);

    public void startActivityForResult(Class c, int number);
}
