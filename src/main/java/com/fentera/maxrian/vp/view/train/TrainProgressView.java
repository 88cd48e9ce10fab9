package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds showing the game page, re-arming the result and closing the game.
 */
public interface TrainProgressView extends BaseView {
	public void showGamePage(String url, int mission, int mode);

	public void setResultSubmitted(boolean submitted);

	public void closeGame();
}
