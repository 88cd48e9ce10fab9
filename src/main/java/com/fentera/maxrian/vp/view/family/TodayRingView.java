package com.fentera.maxrian.vp.view.family;

import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.model.ring.TodayRing;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds a target's novice evaluation, a ranking of a type and today's ring display.
 */
public interface TodayRingView extends BaseView {
	public void showNoviceAt(int targetId, NoviceEvaluation ne);
	public void showRankDetail(int type, RingRank rr);
	public void showTodayRing(TodayRing tr);
}
