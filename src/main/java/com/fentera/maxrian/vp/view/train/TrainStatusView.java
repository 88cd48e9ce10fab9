package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds the game result with its stars, blocking of results, the game page and the next game.
 */
public interface TrainStatusView extends BaseView {
	public void showResult(int star, boolean hasNext, String gameName);

	public void setResultSent(boolean sent);

	public void showGamePage(String url);

	public void setNextGame(String url, int operator, int subjectId);
}
