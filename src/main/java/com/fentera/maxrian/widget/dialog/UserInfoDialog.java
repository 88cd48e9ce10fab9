/*
 * Collects a name, gender and birthday, then either adds a new member or updates the current user.
 * Defaults and the date picker both start at 2010-02-01, and a picked date rewrites birthdayText
 * and the year and month labels. The start button runs submit, which validates the input and
 * branches on addMemberMode. Each successful path calls callback.onSaved and dismisses, so
 * setCallback must be called before a save can succeed.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.UserResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.widget.adapter.MemberAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class UserInfoDialog extends Dialog {

	private EditText nameInput;
	private Button startButton;
	private RelativeLayout birthdayLayout;
	private RadioButton maleRadio;
	private Context context;
	private String initialName;
	/**
	 * The birthday as text in the pattern yyyy年MM月dd日, later turned into a long by
	 * DateUtils.parseChineseDate. The default matches the picker's starting date.
	 */
	public String birthdayText = "2010年02月01日";
	private TextView monthView;
	private TextView yearView;
	private TextView titleView;
	private String dialogTitle;
	private OnSaveListener callback;
	/**
	 * When true, submit adds a new member instead of updating the current user.
	 */
	public boolean addMemberMode = false;

	public UserInfoDialog(Context context, int style) {
		super(context, style);
		getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
	}

	/**
	 * This is the constructor that stores the context, which onCreate needs for inflating the
	 * layout and building requests.
	 */
	public UserInfoDialog(Context context, String name) {
		this(context, R.style.TransparentDialog2);
		this.context = context;
		this.initialName = name;
	}

	public UserInfoDialog setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
		return this;
	}

	public UserInfoDialog setAddMember(boolean addMember) {
		this.addMemberMode = addMember;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		// This resets a static flag shared with MemberAdapter every time the dialog is created.
		MemberAdapter.editMode = false;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_write_user_info, null);
		new AccountDao(context);
		com.zhy.autolayout.utils.AutoUtils.auto(view);
		setContentView(view);
		nameInput = (EditText) findViewById(R.id.etName);
		startButton = (Button) findViewById(R.id.btnStart);
		birthdayLayout = (RelativeLayout) findViewById(R.id.etBirthDay);
		monthView = (TextView) findViewById(R.id.tvMonth);
		yearView = (TextView) findViewById(R.id.Year);
		maleRadio = (RadioButton) findViewById(R.id.rbBoy);
		titleView = (TextView) findViewById(R.id.dialog_title);

		// These labels match the default birthdayText until the user picks a date.
		yearView.setText("2010");
		monthView.setText("2");
		if(CommonUtils.isNotEmpty(initialName)) {
			nameInput.setText(initialName);
		}
		if(CommonUtils.isNotEmpty(dialogTitle)) {
			titleView.setText(dialogTitle);
		}

		startButton.setOnClickListener(clickListener);
		birthdayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}

	private void showDatePicker() {
		Calendar cal = Calendar.getInstance();
		// Calendar months count from 0, so month 1 here is February, which gives 1 February 2010.
		cal.set(2010, 1, 1);
		BirthdayPickerDialog datePicker = new BirthdayPickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						onBirthdaySelected(year, monthOfYear, dayOfMonth);
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// The picker blocks future days, and onBirthdaySelected still checks the chosen date
		// against today.
		datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePicker.setTitle("");
		datePicker.show();
	}

	/**
	 * month arrives 0-based from the picker. Year 2015, month 4, day 9 gives "2015年05月09日" and the
	 * labels "2015" and "5". A date that is not before today leaves every field unchanged and
	 * shows a message.
	 */
	private void onBirthdaySelected(int year, int month, int dayOfMonth) {
		Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
		Date birthday = calendar.getTime();
		if (DateUtils.isBeforeToday(birthday)) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");
			birthdayText = fmt.format(birthday);
			yearView.setText(year + "");
			monthView.setText(month + 1 + "");
		} else {
			new MessageDialog(context).setMessage("无效日期，请重新选择！").show();
		}
	}

	/**
	 * The male radio maps to 1 and anything else to 2. The trimmed name must not be empty, and the
	 * birthday text must be non-null and non-empty, or a toast is shown and nothing is sent.
	 */
	private void submit() {
		String name = nameInput.getText().toString().trim();
		int gendar;
		if (maleRadio.isChecked()) {
			gendar = 1;
		} else {
			gendar = 2;
		}
		if (name.equals("")) {
			Toast.makeText(context, "请输入名称!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!(gendar == 1 || gendar == 2)) {
			Toast.makeText(context, "请选择性别!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (birthdayText == null || birthdayText.equals("")) {
			Toast.makeText(context, "请选择生日!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (addMemberMode) {
			addNewMember(name, gendar, birthdayText);
		} else {
			updateUserInfo(name, gendar, birthdayText);
		}
	}

	private void updateUserInfo(String name, int gendar, String brYMD) {
		// The shared User is changed before the request is sent, and its earlier values are put
		// back if the request fails.
		final User upUser = AZYApp.getInstance().getCurrentUser();
		final long oldBirthday = upUser.getBirthday();
		final String oldName = upUser.getName();
		final int oldGender = upUser.getGender();
		long b1 = DateUtils.parseChineseDate(brYMD);
		AccountRequest accountRequest = new AccountRequest(context);
		SharedPrefsHelper helper=new SharedPrefsHelper(context);
		upUser.setBirthday(b1);
		upUser.setName(name);
		upUser.setGender(gendar);
		accountRequest.updateVisitorInfo(helper.getToken(), upUser.getId(), upUser,
				new AsyncRequestCallback() {
			@Override
			public void onSuccess(Object response) {
				handleResult((BaseJson) response);
			}

					// On success, the same mutated User object becomes the app's user and is saved
					// through saveAndRefresh before the callback runs.
					public void handleResult(BaseJson obj){
						AZYApp.getInstance().setUser(upUser);
						UserDao userDao = new UserDao(context);
						userDao.saveAndRefresh(upUser);
						callback.onSaved();
						dismiss();
					}

			@Override
			public void onError(Integer code, String msg) {
				upUser.setBirthday(oldBirthday);
				upUser.setName(oldName);
				upUser.setGender(oldGender);
				new MessageDialog(context).setMessage(msg).show();
			}
		});
	}

	private void addNewMember(String name, int gendar, String brYMD) {
		SharedPrefsHelper helper=new SharedPrefsHelper(context);
		AccountRequest accountRequest = new AccountRequest(context);
		final UserDao userDao = new UserDao(context);
		Map<String, Object> args = new HashMap<>();
		// Account credentials come from shared preferences, with -1 and "" used when they are
		// missing.
		args.put("accountId", helper.getInt("accountId", -1));
		args.put("accountKey", helper.getString("accountKey", ""));
		args.put("userName", name);
		args.put("gender", gendar);
		args.put("birthday", DateUtils.parseChineseDate(brYMD));
		accountRequest.addNewMember(args, new AsyncRequestCallback() {
			@Override
			public void onSuccess(Object response) {
				handleResult((UserResultJson) response);
			}

			// A null result closes the dialog without saving anything or calling the callback.
			public void handleResult(UserResultJson obj) {
				User user = obj.getResult();
				if (user != null) {
					userDao.save(user);
					callback.onSaved();
					dismiss();
				} else {
					dismiss();
				}
			}

			@Override
			public void onError(Integer code, String msg) {
				// The dialog closes before the error appears, so the user has to reopen it to try
				// again.
				dismiss();
				new MessageDialog(context).setMessage(msg).show();
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btnStart:
				submit();
				break;
			case R.id.imCancel:
				dismiss();
				break;
			}
		}
	};

	/**
	 * Called once after a successful save, just before the dialog dismisses.
	 */
	public interface OnSaveListener {
		public void onSaved();
	}

	public UserInfoDialog setCallback(final OnSaveListener click) {
		this.callback = click;
		return this;
	}

}
