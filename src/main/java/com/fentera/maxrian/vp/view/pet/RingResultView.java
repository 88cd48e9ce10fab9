package com.fentera.maxrian.vp.view.pet;

import android.os.Bundle;

import com.fentera.maxrian.model.ring.RingChallengeResult;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds the game page, challenge result display, navigation with extras and the simple report.
 */
public interface RingResultView extends BaseView {
	public void showGamePage(String url);
	
	public void navigateWithExtras(Class to, Bundle extras);

	public void showChallengeResult(RingChallengeResult result);
	
	public void openSimpleReport();
}
