package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.model.training.LessonTableSimple;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds the lesson table of a system table id and the term choice of a course type.
 */
public interface LessonTableView extends BaseView {
	public void showLessonTable(LessonTableSimple table, int systemTableId);

	public void showLessonIndex(int courseType);
}
