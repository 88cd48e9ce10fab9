package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds progress display with optional animation, a hint and a titled range.
 */
public interface TrainStatusView extends BaseView {
	public void showStatus(int progress, boolean animate, String duration);

	public void setProgressVisible(boolean visible);

	public void showHint(String text);

	public void showProgressRange(String title, int begin, int end);
}
