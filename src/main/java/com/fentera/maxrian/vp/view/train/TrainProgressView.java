package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds range progress display, enabling of progress and a refresh request.
 */
public interface TrainProgressView extends BaseView {
	public void showRangeProgress(String duration, int current, int max);

	public void setProgressEnabled(boolean enabled);

	public void refreshProgress();
}
