package com.fentera.maxrian.vp.view.family;

import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.vp.view.BaseView;

public interface RankView extends BaseView {
	public void showNoviceEvaluation(NoviceEvaluation ne);
	public void showRankAt(int rankType, RingRank rr);
	/**
	 * The code is a boxed Integer, so implementers may receive null.
	 */
	public void showJoinResult(Integer code);
}
