package com.fentera.maxrian.vp.view.pet;

import android.os.Bundle;

import com.fentera.maxrian.model.ring.RingChallengeResult;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds ring title, challenge result display, navigation with extras and refresh.
 */
public interface RingResultView extends BaseView {
	public void showRingTitle(String name);
	
	public void navigateWithExtras(Class to, Bundle extras);

	public void showChallengeResult(RingChallengeResult result);
	
	public void refreshRing();
}
