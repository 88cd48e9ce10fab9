/*
 * Adds to BaseView a Lesson list display, display of special-training start data, and display of
 * training details for a lesson.
 */
package com.fentera.maxrian.vp.view.train;

import android.os.Bundle;

import com.fentera.maxrian.model.training.Lesson;
import com.fentera.maxrian.model.training.SpecialTrainDetails;
import com.fentera.maxrian.model.training.SpecialTrainStartData;
import com.fentera.maxrian.vp.view.BaseView;

import java.util.List;

public interface LessonView extends BaseView {
	public void showLessons(List<Lesson> data);

	/**
	 * Opens the target class with extras and tags the launch with the given request code, so the
	 * returned result can be matched.
	 */
	public void navigateForResult(Class to, Bundle extras, int requsetCode);

	public void showStartData(SpecialTrainStartData data);

	/**
	 * The lesson is identified twice, by its id and by its index.
	 */
	public void showTrainDetails(SpecialTrainDetails data, int lessonId, int lessonIndex);
}
