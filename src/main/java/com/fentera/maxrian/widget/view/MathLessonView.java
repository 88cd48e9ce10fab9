/*
 * Builds the home card for a math special course, showing its term, current lesson and completion.
 * bindView reads the course's LessonTable into the labels and the round progress bar, then
 * attaches a click to the detail image that opens a SpecialTrainDetailDialog of type 2. The
 * dialog's confirm callback sends the user to term selection when there is no lesson table and
 * status is 1. When a lesson table exists, it sends the user to the training details screen with
 * the current lesson id and a Grade from toGrade.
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

public class MathLessonView extends DataItemView<SpecialCourse> {

	/**
	 * Used to read colors and to start activities from the dialog callback.
	 */
	private Activity activity;

	public MathLessonView(Activity activity, SpecialCourse data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.view_home_math_lesson_train,
				null);
		return bindView(view);
	}

	public View bindView(View convertView) {
		TextView tvMathLessonTermName = (TextView) convertView
				.findViewById(R.id.tv_math_lesson_termName);
		TextView tvLessonTag = (TextView) convertView
				.findViewById(R.id.tv_math_lesson_lessonTag);
		TextView tvCourseName = (TextView) convertView
				.findViewById(R.id.tv_math_lesson_courseName);
		TextView tvMathLessonLessonName = (TextView) convertView
				.findViewById(R.id.tv_math_lesson_lessonName);
		ImageView view = (ImageView) convertView
				.findViewById(R.id.iv_math_lesson_icon);
		RoundProgrssBar rpbMathLessonProgress = (RoundProgrssBar) convertView
				.findViewById(R.id.rpb_math_lesson_progress);
		XCRoundRectImageView tvMathLessonDetail = (XCRoundRectImageView) convertView
				.findViewById(R.id.tv_math_lesson_detail);
		TextView tvStart = (TextView) convertView
				.findViewById(R.id.tv_math_lesson_start);

		// With a null course nothing is filled in and no click listener is set.
		if (data != null) {
			tvCourseName.setText(data.getName());
			LessonTable lt = data.getLessonTable();
			if (lt != null) {
				tvMathLessonTermName.setText(lt.getTableName());
				// A whole percent, passed straight to the bar as progress.
				int current = lt.getCompletePercent();
				rpbMathLessonProgress.setProgress(current);
				if(current > 0){
					// The label never exceeds "100%", so 150 reads "100%". At zero or below, the
					// default tag is shown and the bar is not animated.
					tvLessonTag.setText(current > 100 ? "100%" : (current + "%"));
					rpbMathLessonProgress.animateProgress(1000);
				}else{
					tvLessonTag.setText(R.string.str_current_course_tag);
				}
				// Only exactly 100 shows the finished text, its color and the continue label; any
				// other value shows the lesson name in white and the start label.
				if(current == 100){
					tvMathLessonLessonName.setTextColor(activity.getResources().getColor(R.color.cl_text_course_finished));
					tvMathLessonLessonName.setText(R.string.str_course_finished);
					tvStart.setText(R.string.str_continue_train);
				}else{
					tvMathLessonLessonName.setTextColor(activity.getResources().getColor(R.color.color_white));
					tvMathLessonLessonName.setText(lt.getLessonName());
					tvStart.setText(R.string.str_start_train);
				}
			}
			tvMathLessonDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens when isFastClick returns true.
					if (!FastClickChecker.isFastClick()) {
						// Type 2 is kept in step with the courseType 2 passed to both activities.
						new SpecialTrainDetailDialog(activity, 2,
								new SpecialTrainDetailDialog.ExperienceListener() {

									@Override
									public void onExperienceClick() {
										if (data != null) {
											// Without a lesson table, term selection opens only
											// for status 1; any other status does nothing.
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
																	2));
												}
											} else {
												// The Grade is sent as an Intent extra, so it must
												// be Serializable or Parcelable for this putExtra to
												// compile.
												Grade grade = toGrade(data
														.getLessonTable());
												activity.startActivity(new Intent(
														activity,
														SpecialTrainingDetailsActivity.class)
														.putExtra("courseId",
																data.getId())
														.putExtra("courseType", 2)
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
	 * Copies grade, semester and table name. systemTableId is stored as tableId, and the table's
	 * tableId is stored as userTableId.
	 */
	private Grade toGrade(LessonTable lt) {
		Grade g = new Grade();
		g.setGrade(lt.getGrade());
		g.setSemester(lt.getSemester());
		g.setName(lt.getTableName());

		g.setTableId(lt.getSystemTableId());
		g.setUserTableId(lt.getTableId());
		return g;
	}
}
