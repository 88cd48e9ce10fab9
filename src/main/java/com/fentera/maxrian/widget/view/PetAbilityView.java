/*
 * Shows one PetAbility as a name, a rounded progress bar and a "value/100" label. For a positive
 * value, a worker thread animates the bar up from zero and posts each step back through a Handler.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.PetAbility;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;

public class PetAbilityView extends EventViewBase {

	private Activity activity2;
	private PetAbility ability;

	public PetAbilityView(Activity activity, WidgetContainer aParent, PetAbility mData) {
		super(activity, aParent);
		this.activity2 = activity;
		this.ability = mData;
	}

	@Override
	public void onWidgetClick(int command) {

	}

	@Override
	public View inflateView(LayoutInflater mInflater) {
		View v = mInflater.inflate(R.layout.view_pet_ability_item, null);
		return bindView(v);
	}

	@Override
	public void recycle() {

	}

	@Override
	public View bindView(View convertView) {
		TextView tvAbilityName = (TextView) convertView.findViewById(R.id.abilityName);
		RoundCornerProgressBar pbAbilityLv = (RoundCornerProgressBar) convertView.findViewById(R.id.pbAbilityLv);
		final TextView abilityTV =(TextView) convertView.findViewById(R.id.tv_ability_progress);
		tvAbilityName.setText(ability.getName());
		// A positive value starts the bar at 0 so the animation can climb to it. Zero or a
		// negative value is set directly and is not animated.
		pbAbilityLv.setProgress(ability.getValue() > 0 ? 0 : ability.getValue());
		if (ability.getValue() > 0) {
			animateProgress(pbAbilityLv, ability.getValue());
		}
		// The label clamps at zero, so a value of -5 reads "0/100".
		abilityTV.setText(Math.max(0, ability.getValue()) + "/" + "100");
		return convertView;
	}

	// Steps the bar up to the target value on a background thread, spread over about two seconds
	private void animateProgress(final RoundCornerProgressBar progressBar, final int progress) {
		// This is only reached with progress above 0, so the divisor is never zero. For 50, each
		// step waits 40 ms, and the 50 steps take about 2000 ms.
		final int time = 2000 / progress;
		// The no-argument Handler binds to the looper of the thread that calls animateProgress, so
		// setProgress runs there and not on the worker thread.
		final Handler animH = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressBar.setProgress(msg.arg1);
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Counting starts from the bar's current progress, which bindView has just set to
				// 0.
				int curr = (int) progressBar.getProgress();
				while (curr < progress) {
					curr += 1;
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = animH.obtainMessage();
					msg.arg1 = curr;
					msg.sendToTarget();
				}
			}
		}).start();
	}

}
