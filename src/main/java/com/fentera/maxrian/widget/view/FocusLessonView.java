/*
 * Builds the home card for a special course, showing its term, current lesson and completion.
 * bindView fills the texts and the round progress bar from the course's LessonTable, then makes
 * the detail image open a SpecialTrainDetailDialog of type 3. When the user confirms in the
 * dialog, the listener opens term selection if the course has no lesson table and its status is 1.
 * Otherwise, with a lesson table, it opens the training details screen with a Grade built by
 * toGrade.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.LessonTable;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.fentera.maxrian.widget.dialog.SpecialTrainDetailDialog;

public class FocusLessonView extends DataItemView<SpecialCourse> {

	/**
	 * Used to read colors and to start activities from the dialog callback.
	 */
	private Activity activity;

	public FocusLessonView(Activity activity, SpecialCourse data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		View view = mInflater.inflate(
				R.layout.view_home_focus_lesson_train, null);
		return bindView(view);
	}

	public View bindView(View convertView) {
		TextView tvFocusLessonTermName = (TextView) convertView
				.findViewById(R.id.tv_focus_lesson_termName);
		TextView tvLessonTag = (TextView) convertView
				.findViewById(R.id.tv_focus_lesson_lessonTag);
		TextView tvCourseName = (TextView) convertView
				.findViewById(R.id.tv_focus_lesson_courseName);
		TextView tvFocusLessonLessonName = (TextView) convertView
				.findViewById(R.id.tv_focus_lesson_lessonName);
		ImageView view = (ImageView) convertView
				.findViewById(R.id.iv_focus_lesson_icon);
		RoundProgrssBar rpbFocusLessonProgress = (RoundProgrssBar) convertView
				.findViewById(R.id.rpb_focus_lesson_progress);
		XCRoundRectImageView tvFocusLessonDetail = (XCRoundRectImageView) convertView
				.findViewById(R.id.tv_focus_lesson_detail);
		TextView tvStart = (TextView) convertView
				.findViewById(R.id.tv_focus_lesson_start);

		// A null course leaves every view as inflated and attaches no click listener.
		if (data != null) {
			tvCourseName.setText(data.getName());
			LessonTable lt = data.getLessonTable();
			if (lt != null) {
				tvFocusLessonTermName.setText(lt.getTableName());
				// Here the percent is a whole number and is used directly as the bar's progress.
				int current = lt.getCompletePercent();
				rpbFocusLessonProgress.setProgress(current);
				if(current > 0){
					// The label is capped at "100%", so 120 shows "100%". Zero or less shows the
					// default course tag and skips the animation.
					tvLessonTag.setText(current > 100 ? "100%" : (current + "%"));
					rpbFocusLessonProgress.animateProgress(1000);
				}else{
					tvLessonTag.setText(R.string.str_current_course_tag);
				}
				// Only exactly 100 counts as finished: the lesson name is replaced by the finished
				// text in its own color, and the button reads continue. A value of 120 takes the
				// else branch.
				if(current == 100){
					tvFocusLessonLessonName.setTextColor(activity.getResources().getColor(R.color.cl_text_course_finished));
					tvFocusLessonLessonName.setText(R.string.str_course_finished);
					tvStart.setText(R.string.str_continue_train);
				}else{
					tvFocusLessonLessonName.setTextColor(activity.getResources().getColor(R.color.color_white));
					tvFocusLessonLessonName.setText(lt.getLessonName());
					tvStart.setText(R.string.str_start_train);
				}
			}
			tvFocusLessonDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps for which isFastClick returns true are dropped.
					if(!FastClickChecker.isFastClick()) {
						// Type 3 matches the courseType 3 sent to both activities below.
						new SpecialTrainDetailDialog(activity, 3,
								new SpecialTrainDetailDialog.ExperienceListener() {

									@Override
									public void onExperienceClick() {
										if (data != null) {
											// Without a lesson table the user must pick a term
											// first, and only when status is 1; any other status
											// does nothing.
											if (data.getLessonTable() == null) {
												if (data.getStatus() == 1) {
													activity.startActivity(new Intent(
															activity,
															TermSelectActivity.class)
															.putExtra(
																	"comeFrom",
																	"homePage")
															.putExtra("courseId",
																	data.getId())
															.putExtra(
																	"courseType",
																	3));
												}
											} else {
												// The Grade goes in as an Intent extra, so Grade
												// must be Serializable or Parcelable for this
												// putExtra to compile.
												Grade grade = toGrade(data
														.getLessonTable());
												activity.startActivity(new Intent(
														activity,
														SpecialTrainingDetailsActivity.class)
														.putExtra("courseId",
																data.getId())
														.putExtra("courseType", 3)
														.putExtra(
																"currentLessonId",
																data.getLessonTable()
																		.getLessonId())
														.putExtra("grade", grade));
											}
										}
									}
								}).show();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Copies the table's grade, semester and name. For the ids, systemTableId goes to tableId, and
	 * the table's own tableId goes to userTableId.
	 */
	private Grade toGrade(LessonTable lt) {
		Grade g1 = new Grade();

		g1.setGrade(lt.getGrade());
		g1.setSemester(lt.getSemester());
		g1.setName(lt.getTableName());

		g1.setTableId(lt.getSystemTableId());
		g1.setUserTableId(lt.getTableId());
		return g1;
	}
}
