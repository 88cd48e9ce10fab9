/*
 * Lets the user pick a gender with two radio buttons and reports it through GenderSelectListener
 * as 1 for boy or 2 for girl. setCurrentGender preselects a button before the dialog is shown; any
 * value other than 1 or 2 leaves both buttons unchecked. The close icon and the confirm button
 * both dismiss the dialog, but only confirm calls the listener.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 选择性别弹窗
 */
public class GenderSelectDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private ImageView closeView;
	private RadioButton boyButton;
	private Button confirmButton;

	private String titleText;
	/**
	 * Codes used here are 1 for boy and 2 for girl; 0 checks neither button. onCreate reads this
	 * once.
	 */
	private int currentGender = 0;
	private int selectedGender;

	private GenderSelectListener genderListener;

	public GenderSelectDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public GenderSelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	public GenderSelectDialog setCurrentGender(int normalGender) {
		currentGender = normalGender;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_sex, null);
		AutoUtils.auto(view);
		setContentView(view);
		titleView = (TextView) findViewById(R.id.tvTitle);
		closeView = (ImageView) findViewById(R.id.imCancel);
		boyButton = (RadioButton) findViewById(R.id.rbBoy);
		// The confirm button uses the loginOut id from the layout.
		confirmButton = (Button) findViewById(R.id.loginOut);
		RadioButton rbGril = (RadioButton) findViewById(R.id.rbGirl);

		if (currentGender == 1) {
			boyButton.setChecked(true);
		} else if (currentGender == 2) {
			rbGril.setChecked(true);
		}

		if (titleText != null) {
			titleView.setText(titleText);
		}
		closeView.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imCancel:
				// Cancel records 0 but never notifies the listener.
				selectedGender = 0;
				break;
			case R.id.loginOut:
				if (genderListener != null) {
					// Every state other than boy checked maps to 2, so if neither button is
					// checked the result is 2. selectedGender changes here only when a listener is
					// set.
					selectedGender = boyButton.isChecked() ? 1 : 2;
					genderListener.onGenderSelected(selectedGender);
				}
				break;
			default:
				break;
			}
			dismiss();
		}
	};

	public GenderSelectDialog setGenderListener(GenderSelectListener clickListener) {
		this.genderListener = clickListener;
		return this;
	}

	public static interface GenderSelectListener {
		void onGenderSelected(int gender);
	}

}
