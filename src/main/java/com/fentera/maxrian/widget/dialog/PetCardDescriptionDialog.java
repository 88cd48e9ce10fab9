/*
 * Shows a pet card's name, description and ability bonuses, and switches the ownership views on
 * when the card is owned. The PetCard must come through the two-argument constructor, because
 * onCreate reads it without checks. The dialog is set as non-cancelable, yet it closes itself on a
 * back press or on a touch event that reaches it.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.PetCard;
import com.zhy.autolayout.utils.AutoUtils;

public class PetCardDescriptionDialog extends Dialog {

	private Context context;
	private PetCard petCard;

	/**
	 * Calls the theme constructor with TransparentDialog, then stores the card that onCreate
	 * reads.
	 */
	public PetCardDescriptionDialog(Context context, PetCard petCard) {
		this(context, R.style.TransparentDialog);
		this.petCard = petCard;
	}

	public PetCardDescriptionDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_pet_album_description, null);
		AutoUtils.auto(view);
		setContentView(view);
		TextView tvName = (TextView) findViewById(R.id.tvName);
		tvName.setText(petCard.getName());
		TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvDescription.setText(petCard.getDescription());
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.abilityList);
		// Adds one text line per ability, formatted as the name, a plus sign and the value, so a
		// name X with value 3 shows as "X+3".
		for (PetCard.IncreaseAbility increaseAbility : petCard.getIncreaseAbilityList()) {
			TextView ability = new TextView(context);
			ability.setText(increaseAbility.getName() + "+"
					+ increaseAbility.getValue());
			ability.setTextSize(18f);
			ability.setTextColor(Color.rgb(204, 170, 241));
			linearLayout.addView(ability);
		}
		// Only own == 1 changes these views; any other value leaves their visibility as the layout
		// sets it.
		if (petCard.getOwn() == 1) {
			TextView tvOwnTime = (TextView) findViewById(R.id.tvOwnTime);
			tvOwnTime.setText(petCard.getOwnTime());
			tvOwnTime.setVisibility(View.VISIBLE);
			TextView tvOwn = (TextView) findViewById(R.id.tvOwn);
			TextView tvNotOwn = (TextView) findViewById(R.id.tvNotOwn);
			ImageView ic_own = (ImageView) findViewById(R.id.ic_own);
			ImageView ic_not_own = (ImageView) findViewById(R.id.ic_not_own);
			tvOwn.setVisibility(View.VISIBLE);
			tvNotOwn.setVisibility(View.GONE);
			ic_own.setVisibility(View.VISIBLE);
			ic_not_own.setVisibility(View.GONE);
		}
	}

	/**
	 * Because setCancelable(false) is set, super does not cancel on back, so dismiss is called
	 * here directly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	/**
	 * Touches that no view consumes reach this method and close the dialog before the default
	 * handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}
}
