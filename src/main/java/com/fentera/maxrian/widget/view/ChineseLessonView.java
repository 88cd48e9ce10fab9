/*
 * Builds a home-screen card for one SpecialCourse. createView inflates the layout, and
 * bindLessonView fills it with the course name, the lesson table's name and a completion
 * percentage. The percentage appears both on a round progress bar and as a tag. The lesson line
 * and the start label switch to a finished state only at exactly 100 percent.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.LessonTable;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.widget.RoundProgrssBar;

public class ChineseLessonView extends DataItemView<SpecialCourse> {
	private Activity activity;

	public ChineseLessonView(Activity activity, SpecialCourse data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		// With a null parent, the layout root's layout_ attributes are not applied, so whoever
		// adds the returned view decides where it goes.
		View view = mInflater.inflate(R.layout.view_home_chinese_lesson_train, null);
		return bindLessonView(view);
	}

	public View bindLessonView(View convertView) {
		TextView tvChineseLessonTermName = (TextView)convertView.findViewById(R.id.tv_chinese_lesson_termName);
		TextView tvLessonTag = (TextView)convertView.findViewById(R.id.tv_chinese_lesson_lessonTag);
		TextView tvCourseName = (TextView)convertView.findViewById(R.id.tv_chinese_lesson_courseName);
		TextView tvChineseLessonLessonName = (TextView)convertView.findViewById(R.id.tv_chinese_lesson_lessonName);
		ImageView view = (ImageView)convertView.findViewById(R.id.iv_chinese_lesson_icon);
		RoundProgrssBar rpbChineseLessonProgress = (RoundProgrssBar)convertView.findViewById(R.id.rpb_chinese_lesson_progress);
		XCRoundRectImageView tvChineseLessonDetail = (XCRoundRectImageView)convertView.findViewById(R.id.tv_chinese_lesson_detail);
		TextView tvStart = (TextView)convertView.findViewById(R.id.tv_chinese_lesson_start);
		// With null data the view is returned as the layout defines it; with a null lesson table,
		// only the course name is filled in.
		if (data != null) {
			tvCourseName.setText(data.getName());
			LessonTable lt = data.getLessonTable();
			if (lt != null) {
				tvChineseLessonTermName.setText(lt.getTableName());
				int current = lt.getCompletePercent();
				rpbChineseLessonProgress.setProgress(current);
				if (current > 0) {
					// Values above 100 read "100%", so 130 shows "100%" and 45 shows "45%". Zero
					// or a negative value takes the else branch and shows the tag string, with no
					// animation.
					tvLessonTag.setText(current > 100 ? "100%" : current+"%");
                    rpbChineseLessonProgress.animateProgress(1000L);
				} else {
					tvLessonTag.setText(R.string.str_current_course_tag);
				}
				// Only exactly 100 counts as finished. Any other value, including one above 100,
				// keeps the white lesson name and the start label.
				if(current == 100){
					tvChineseLessonLessonName.setTextColor(activity.getResources().getColor(R.color.cl_text_course_finished));
					tvChineseLessonLessonName.setText(R.string.str_course_finished);
					tvStart.setText(R.string.str_continue_train);
				}else{
					tvChineseLessonLessonName.setTextColor(activity.getResources().getColor(R.color.color_white));
					tvChineseLessonLessonName.setText(lt.getLessonName());
					tvStart.setText(R.string.str_start_train);
				}
			}
			tvChineseLessonDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FastClickChecker.isFastClick()) {
						return;
					}
				}
			});
		}
		return convertView;
	}
}
