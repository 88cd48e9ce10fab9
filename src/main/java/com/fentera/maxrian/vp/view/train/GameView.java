package com.fentera.maxrian.vp.view.train;

import android.os.Bundle;

import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.model.training.GameDetail;
import com.fentera.maxrian.vp.view.BaseView;

import java.util.List;

public interface GameView extends BaseView {
	public void showGames(List<Game> data);

	public void showGameTitle(String title);

	public void showGameDetails(List<GameDetail> data);

	/**
	 * The plan's day comes as an int; its name, description, banner and summary as separate strings.
	 */
	public void showPlanInfo(int day, String planName, String description, String bannerUrl, String summary);
	
	public void navigateWithExtras(Class to, Bundle extras);

	/**
	 * Lets the presenter read back the game list the view currently holds.
	 */
	public List<Game> getGames();

	public void replaceGame(Game game, int gameDetailId);
}
