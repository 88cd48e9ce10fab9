/*
 * Shows an account settings dialog whose rows pass clicks to an AccountActionListener for logout,
 * phone binding, password change and help. Callers set the title, the phone-binding state and the
 * listener through chained setters before showing it, because onCreate copies them into the views
 * once. Every click, including the close icon, ends in dismiss, so the dialog closes after any
 * action. When no listener is set, the row actions are skipped without notice.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 个人中心设置弹窗
 */
public class AccountSettingsDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private ImageView closeView;
	private RelativeLayout bindPhoneLayout, editPasswordLayout, editHelpLayout;
	private Button logoutButton;

	private String titleText;
	private boolean phoneBound;

	private AccountActionListener actionListener;

	public AccountSettingsDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public AccountSettingsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_personal_setting, null);
		AutoUtils.auto(view);
		setContentView(view);
		TextView tvBand = (TextView) findViewById(R.id.tvBand);
		// phoneBound is read only here, so changing it after the first show does not update the
		// label.
		if (phoneBound) {
			tvBand.setText("已绑定");
		} else {
			tvBand.setText("未绑定");
		}
		titleView = (TextView) findViewById(R.id.tvTitle);
		closeView = (ImageView) findViewById(R.id.imCancel);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.bindPhone);
		editPasswordLayout = (RelativeLayout) findViewById(R.id.editPassword);
		editHelpLayout = (RelativeLayout) findViewById(R.id.editHelp);
		logoutButton = (Button) findViewById(R.id.loginOut);
		// titleText has no default and is set only by setTitle.
		titleView.setText(titleText);
		closeView.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		bindPhoneLayout.setOnClickListener(clickListener);
		editPasswordLayout.setOnClickListener(clickListener);
		editHelpLayout.setOnClickListener(clickListener);
	}

	/**
	 * @param titleText
	 *            the titleText to set
	 */
	public AccountSettingsDialog setTitle(String titleText) {
		this.titleText = titleText;
		return this;
	}

	/**
	 * Records whether a phone is bound; onCreate uses it to choose the bound or the unbound label.
	 */
	public AccountSettingsDialog setPhoneBound(boolean banding) {
		phoneBound = banding;
		return this;
	}

	/**
	 * Shared by the close icon and all four rows. The switch maps a row's view id to one listener
	 * callback. The close icon falls to default, so it only dismisses.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginOut:
				if (actionListener != null) {
					actionListener.onLogout();
				}
				break;
			case R.id.bindPhone:
				if (actionListener != null) {
					actionListener.onBindPhone();
				}
				break;
			case R.id.editPassword:
				if (actionListener != null) {
					actionListener.onEditPassword();
				}
				break;
			case R.id.editHelp:
				if (actionListener != null) {
					actionListener.onEditHelp();
				}
				break;
			default:
				break;
			}
			// Runs after the callback for every view id, so each click closes the dialog.
			dismiss();
		}
	};

	public AccountSettingsDialog setActionListener(AccountActionListener clickListener) {
		this.actionListener = clickListener;
		return this;
	}

	/**
	 * Each callback matches one row id in clickListener and is called just before the dialog
	 * dismisses.
	 */
	public static interface AccountActionListener {
		void onLogout();
		void onBindPhone();
		void onEditPassword();
		void onEditHelp();
	}

}
