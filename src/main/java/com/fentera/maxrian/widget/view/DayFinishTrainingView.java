/*
 * Shows the end-of-day training view. The given string becomes the description text, and the
 * free-training view is hidden for users whose novice flag is not 1.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;

/**
 * 今日训练已经结束的视图
 * 
 */
public class DayFinishTrainingView extends DataItemView<String> {
	private Activity activity;

	public DayFinishTrainingView(Activity activity, String data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.view_home_day_finish_training, null);
		return bindFinishView(view);
	}

	public View bindFinishView(View convertView) {
		TextView view = (TextView) convertView.findViewById(R.id.tvSpecTrainDesc);
		TextView tvFreeTrain = (TextView) convertView.findViewById(R.id.tvFreeTrain);
		view.setText(data);
		// INVISIBLE keeps the hidden view's space in the layout. The null check accepts a layout
		// without tvFreeTrain, but the current user must not be null.
		if (AZYApp.getInstance().getCurrentUser().getNovice() != 1) {
			if (tvFreeTrain != null) {
				tvFreeTrain.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
