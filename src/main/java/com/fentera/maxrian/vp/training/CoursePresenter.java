/*
 * Fetches a course's grade list and a single lesson table through TrainingRequest and passes the
 * results to a LessonTableView. Each load shows a loading indicator first. The asynchronous
 * callback then hides it and passes either the data or the error message to the view. It does
 * nothing if the view is null by the time the response arrives. The view must also be a Context,
 * because it is cast to one to build each request.
 */
package com.fentera.maxrian.vp.training;

import android.content.Context;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.CourseJson;
import com.fentera.maxrian.api.json.training.LessonTableSimpleJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.Course;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.LessonTableSimple;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.LessonTableView;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasePresenter<LessonTableView> {

    /**
     * Grades are only ever appended here and never cleared, and getGrades returns this same list
     * instance.
     */
    private List<Grade> grades;

	public CoursePresenter() {
        grades = new ArrayList<>();
	}

	public List<Grade> getGrades(){
		return grades;
	}
    /**
     * courseType is not sent to the server. It is only handed to showLessonIndex when the response
     * arrives, which happens even when the course or its grades are null.
     */
    public void loadGrades(int courseId,final int courseType){
        view.showLoading();
        TrainingRequest request = new TrainingRequest((Context)view);
        request.getGradeList(courseId, new AsyncRequestCallback<CourseJson>() {
            @Override
            public void onSuccess(CourseJson obj) {
                if(view!=null){
                    view.hideLoading();
                    Course c = obj.getResult();
                    if(c!=null && c.getGrades() != null){
                        grades.addAll(c.getGrades());
                    }
                    view.showLessonIndex(courseType);
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if(view!=null){
                    view.hideLoading();
                    view.showMessage(errorMessage);
                }
            }
        });
    }

	/**
	 * tableId is passed back to showLessonTable along with the result. A null result hides the
	 * loading indicator and shows nothing else.
	 */
	public void loadLessonTable(final int tableId){
		view.showLoading();
		TrainingRequest request = new TrainingRequest((Context)view);
		request.selectLessonTable(tableId, new AsyncRequestCallback<LessonTableSimpleJson>() {
			@Override
			public void onSuccess(LessonTableSimpleJson obj) {
				if(view!=null){
					view.hideLoading();
					LessonTableSimple lts = obj.getResult();
					if(lts!=null){
						view.showLessonTable(lts,tableId);
					}
				}
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if(view!=null){
					view.hideLoading();
					view.showMessage(errorMessage);
				}
			}
		});
	}
}
