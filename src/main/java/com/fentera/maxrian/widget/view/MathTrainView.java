/*
 * Builds the home intro card for a math special course, showing its name and description. Only
 * when status is 1 does bindView hide the waiting text, reveal the detail image and give it a
 * click that opens a SpecialTrainDetailDialog of type 2. The dialog's confirm callback opens term
 * selection when the course has no lesson table. Otherwise it opens the training details screen
 * for the current lesson, passing a Grade from toGrade. Any other status leaves the inflated
 * layout unchanged.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.LessonTable;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.train.SpecialTrainingDetailsActivity;
import com.fentera.maxrian.vp.activity.train.TermSelectActivity;
import com.fentera.maxrian.widget.dialog.SpecialTrainDetailDialog;

public class MathTrainView extends DataItemView<SpecialCourse> {
	
	private Activity activity;

	public MathTrainView(Activity activity, SpecialCourse data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.view_home_math_train, null);
		return bindView(view);	
	}

	public View bindView(View convertView) {
		TextView title = (TextView)convertView.findViewById(R.id.tv_home_math_train_title);
		TextView des = (TextView)convertView.findViewById(R.id.tv_home_math_train_detail);
		// The course must be non-null, because its name and description are read with no check.
		title.setText(data.getName());
		des.setText(data.getDescription());
		// Any status other than 1 keeps the waiting text and no click handler.
		if(data.getStatus() == 1)
		{
			TextView tvWait = (TextView)convertView.findViewById(R.id.tv_home_math_train_wait);
			tvWait.setVisibility(View.GONE);
			XCRoundRectImageView des2 = (XCRoundRectImageView)convertView.findViewById(R.id.tv_home_math_train_detail2);
			des2.setVisibility(View.VISIBLE);
			des2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are ignored while isFastClick returns true.
					if(!FastClickChecker.isFastClick()) {
						new SpecialTrainDetailDialog(activity, 2,
								new SpecialTrainDetailDialog.ExperienceListener() {

									@Override
									public void onExperienceClick() {
										if (data != null) {
											// No lesson table means the user picks a term; with
											// one, the user jumps to the current lesson with
											// courseType 2.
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
	 * Fills the Grade extra: systemTableId goes to tableId, and the table's tableId goes to
	 * userTableId.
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
