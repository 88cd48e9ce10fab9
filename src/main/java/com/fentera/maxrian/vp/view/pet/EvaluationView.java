package com.fentera.maxrian.vp.view.pet;

import com.fentera.maxrian.model.evaluation.SimpleEvaluationReport;
import com.fentera.maxrian.vp.view.BaseView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;

/**
 * Adds an evaluation pager adapter, the report display and the pager's page dots.
 */
public interface EvaluationView extends BaseView {
	public void setEvaluationAdapter(PetViewPageAdapter pvpa);

	public void showEvaluationReport(SimpleEvaluationReport ser);

	public void addPageDots(int pageCount);
}
