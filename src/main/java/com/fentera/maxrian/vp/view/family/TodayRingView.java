package com.fentera.maxrian.vp.view.family;

import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.model.ring.TodayRing;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds index-based novice and rank display plus today's ring display.
 */
public interface TodayRingView extends BaseView {
	public void showNoviceAt(int index, NoviceEvaluation ne);
	public void showRankDetail(int index, RingRank rr);
	public void showTodayRing(TodayRing tr);
}
