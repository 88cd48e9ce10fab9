package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.model.training.LessonTableSimple;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds lesson table display from a start index and moving to an index.
 */
public interface LessonTableView extends BaseView {
	public void showLessonTable(LessonTableSimple table, int initIndex);

	public void showLessonIndex(int to);
}
