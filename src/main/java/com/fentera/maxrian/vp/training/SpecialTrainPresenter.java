/*
 * Drives a LessonView for a special-training lesson table. It loads the table's lessons, loads one
 * lesson's introduction, and requests start data for a custom training session, handing each
 * result to the view. Callbacks ignore responses once the view is null. A null body or result
 * shows a toast instead of updating the view. It also opens term selection for a result and
 * records evaluation results in shared preferences under a growing index key.
 */
package com.fentera.maxrian.vp.training;

import android.content.Context;
import android.os.Bundle;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.SpecialTrainStartDataJson;
import com.fentera.maxrian.api.json.training.LessonJson;
import com.fentera.maxrian.api.json.training.SpecialTrainDetailsJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.Lesson;
import com.fentera.maxrian.model.training.SpecialTrainDetails;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.LessonView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class SpecialTrainPresenter extends BasePresenter<LessonView> {
	/**
	 * The same list instance is cleared and refilled on every successful load. It is passed to
	 * showLessons and returned by getLessons.
	 */
	private List<Lesson> lessons;
	/**
	 * Holds the last successfully loaded introduction. It keeps its previous value when a load
	 * fails or returns no result.
	 */
	private SpecialTrainDetails detail;

	public SpecialTrainPresenter() {
		lessons = new ArrayList<>();
	}

	public SpecialTrainDetails getDetail() {
		return detail;
	}

	public List<Lesson> getLessons() {
		return lessons;
	}

	public void loadLessons(int tableId) {
		view.showLoading();
		TrainingRequest request = new TrainingRequest((Context) view);
		request.getLessonList(tableId, new AsyncRequestCallback<LessonJson>() {
			@Override
			public void onSuccess(LessonJson obj) {
				if (view != null) {
					view.hideLoading();
					// On a missing result the loading indicator is hidden and a toast is shown,
					// while lessons keeps its earlier contents.
					if (obj == null || obj.getResult() == null) {
						TastyToast.makeText((Context) view, "", 0,
								3);
						return;
					}
					lessons.clear();
					lessons.addAll(obj.getResult());
					view.showLessons(lessons);
				}
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (view != null) {
					view.hideLoading();
					view.showMessage(errorMessage);
				}
			}
		});
	}

	/**
	 * pos and lessonId are not interpreted here. They are only handed back to showTrainDetails
	 * together with the details. isWideScreen goes straight to the request.
	 */
	public void loadLessonIntroduce(final int pos, final int lessonId, int isWideScreen){
		view.showLoading();
		TrainingRequest request = new TrainingRequest((Context) view);
		request.lessonIntroduce(lessonId, isWideScreen, new AsyncRequestCallback<SpecialTrainDetailsJson>() {
			@Override
			public void onSuccess(SpecialTrainDetailsJson obj) {
				if (view != null) {
					view.hideLoading();
					if (obj == null || obj.getResult() == null) {
						TastyToast.makeText((Context) view, "", 0,
								3);
                        return;
					}
					detail = obj.getResult();
					view.showTrainDetails(detail, lessonId, pos);
				}
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (view != null) {
					view.hideLoading();
					view.showMessage(errorMessage);
				}
			}
		});
	}

	public void openTermSelect(){
		Bundle bundle = new Bundle();
		// Opens term selection with an empty bundle. The view receives the result under request
		// code 1.
		view.navigateForResult(TermSelectActivity.class,bundle,1);
	}

	/**
	 * Stores resultStr under a per-result key built from the current user's id and the second
	 * element of the split string. It then appends that key to the index string kept under
	 * evaluation_result_key, starting the index when it is still empty. The key is appended
	 * without checking whether it is already present.
	 */
	public void saveEvaluationResult(String resultStr) {
		SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(
				(Context) view);
		String[] rs = resultStr.split("");
		String childResultKey = "" + AZYApp.getInstance().getCurrentUser().getId()
				+ rs[1] + "";
		String allResultKey = sharePreferencesService.getString(
				"evaluation_result_key", "");
		if (allResultKey.equals("")) {
			allResultKey = childResultKey;
		} else {
			allResultKey += "" + childResultKey;
		}
		sharePreferencesService.putString("evaluation_result_key",
				allResultKey);
		sharePreferencesService.putString(childResultKey, resultStr);
	}

	//开始训练
	public void startCustomTraining(int lessonId, int group,int isWideScreen){
		// Unlike the other loads, this one does not call showLoading, but both callbacks still
		// call hideLoading. A non-null result goes to showStartData.
		TrainingRequest request = new TrainingRequest((Context) view);
		request.customTraining(lessonId, group, isWideScreen, new AsyncRequestCallback<SpecialTrainStartDataJson>() {
			@Override
			public void onSuccess(SpecialTrainStartDataJson obj) {
				if (view != null) {
					view.hideLoading();
					if (obj == null || obj.getResult() == null) {
						TastyToast.makeText((Context) view, "", 0,
								3);
						return;
					}
					view.showStartData(obj.getResult());
				}
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (view != null) {
					view.hideLoading();
					view.showMessage(errorMessage);
				}
			}
		});
	}

}
