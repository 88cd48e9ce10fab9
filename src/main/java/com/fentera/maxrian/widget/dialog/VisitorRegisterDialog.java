/*
 * Both the login hint and the main button clear the stored account, the users and the saved login
 * values, start WhetherActivity, finish the hosting Activity and then dismiss. The hint text has
 * its last four characters coloured. The context must be an Activity, since the click handler
 * casts it in order to finish it. The dialog is not cancelable, so leaving it means one of these
 * two actions or the close icon.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.WhetherActivity;

/**
 * 家长控制游客注册弹窗
 */
public class VisitorRegisterDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private ImageView closeView;
	private TextView loginHintView;
	private Button logoutButton;

	private String titleText = "家长控制";

	public VisitorRegisterDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public VisitorRegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_pcontrol_visiter_regist, null);
		setContentView(view);
		titleView = (TextView) findViewById(R.id.tvTitle);
		closeView = (ImageView) findViewById(R.id.imCancel);
		loginHintView = (TextView) findViewById(R.id.tvLogins);
		logoutButton = (Button) findViewById(R.id.loginOut);

		loginHintView.setText(highlightLoginHint(context
				.getString(R.string.str_login_has_account)));
		titleView.setText(titleText);
		closeView.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		loginHintView.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both cases run the same steps. Clearing runs first, so the data is gone before the
			// new activity is launched and the current one finishes.
			switch (v.getId()) {
			case R.id.tvLogins:
				clearAccountData();
				context.startActivity(new Intent(context, WhetherActivity.class));
				// This cast fails if the dialog was built with a context that is not an Activity.
				Activity activity = (Activity) context;
				activity.finish();
				break;
			case R.id.loginOut:
				clearAccountData();
				context.startActivity(new Intent(context, WhetherActivity.class));
				activity = (Activity) context;
				activity.finish();
				break;
			default:
				break;
			}
			// Also reached for the close icon, which only dismisses.
			dismiss();
		}
	};

	/**
	 * Colours the last four characters; for a 12-character string the span runs from 8 to 12. The
	 * string must have at least four characters.
	 */
	private SpannableString highlightLoginHint(String question) {
		SpannableString spannableString = new SpannableString(question);
		spannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#37b5f4")),
				question.length() - 4, spannableString.length(), 0);
		return spannableString;
	}

	/**
	 * Clears the account and user tables through their DAOs, then overwrites the saved
	 * loginPassword and token and sets id to 0 in shared preferences.
	 */
	private void clearAccountData() {
		AccountDao accountDao = new AccountDao(context);
		UserDao userDao = new UserDao(context);
		SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(
				context);
		accountDao.clearAccount();
		userDao.clearAll();
		sharePreferencesService.putString("loginPassword", "");
		sharePreferencesService.putString("token", "");
		sharePreferencesService.putInt("id", 0);
	}
}
