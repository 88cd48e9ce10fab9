/*
 * Builds a home-screen card for one SpecialCourse that shows its name and description. When the
 * course status is 1, a waiting label is swapped for a second detail button.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.utils.FastClickChecker;

public class ChineseTrainView extends DataItemView<SpecialCourse> {

	private Activity activity;

	public ChineseTrainView(Activity activity, SpecialCourse data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.view_home_chinese_train, null);
		return bindTrainView(view);
	}

	public View bindTrainView(View convertView) {
		TextView title = (TextView) convertView.findViewById(R.id.tv_home_chinese_train_title);
		TextView des = (TextView) convertView.findViewById(R.id.tv_home_chinese_train_detail);

		// data is used without a null check, so this view needs a non-null course.
		title.setText(data.getName());
		des.setText(data.getDescription());
		int status = data.getStatus();
		// Any status other than 1 leaves the wait label and the second detail button as the layout
		// defines them.
		if (status == 1) {
			TextView wait = (TextView) convertView.findViewById(R.id.tv_home_chinese_train_wait);
			wait.setVisibility(View.GONE);
			XCRoundRectImageView des2 = (XCRoundRectImageView) convertView.findViewById(R.id.tv_home_chinese_train_detail2);
			des2.setVisibility(View.VISIBLE);
			des2.setOnClickListener(new View.OnClickListener() {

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
