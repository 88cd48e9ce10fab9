/*
 * Lets a parent unlock and edit the daily time window in which a child account may play. On
 * creation the fragment checks SharedPrefsHelper for a stored parentToken: without one it shows
 * the password panel, and a correct password yields a token that is saved before the settings
 * load; with one it loads the settings at once. The loaded start and end times fill the editing
 * panel, where preset radio buttons or half-hour step buttons change them and set timeChanged.
 * When the fragment pauses with timeChanged set, the current times are serialized to JSON and
 * uploaded. Every request reads accountId and parentToken from prefs and userId from the fragment
 * arguments.
 */
package com.fentera.maxrian.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.ControlStrJson;
import com.fentera.maxrian.api.json.account.ParentTokenStrJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.ControlStrModel;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.PhoneUtils;
import com.sdsmdg.tastytoast.TastyToast;

public class ParentControlFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout controlOneLayout, controlTwoLayout;
	private EditText passwordInput;
	private Button confirmButton;
	private TextView startTimeView, endTimeView, promptView;
	private ImageView startReduceButton, startAddButton, endReduceButton, etAddButton;
	private RadioGroup timePeriodGroup;
	private RadioButton allPeriodButton, morningButton, afternoonButton, nightButton;
	/**
	 * Set to true by a preset, a step button or an empty server schedule, and not cleared anywhere
	 * here, so once set every later onPause uploads again.
	 */
	boolean timeChanged = false;// ---是否修改
	private SharedPrefsHelper prefs;

	private static int defaultFreePlay = 1;
	/**
	 * Sent as the freePlay value of every upload; nothing here changes it from defaultFreePlay, so
	 * it is always 1.
	 */
	private int freePlay = defaultFreePlay;
	private static int defaultPlayState = 0;

	private boolean saved = false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_parent_control, container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		// Must be created before the token check below and before any request, since all of them
		// read account data from it.
		prefs = new SharedPrefsHelper(activity);

		controlOneLayout = (RelativeLayout) root.findViewById(R.id.controlOne);
		controlTwoLayout = (RelativeLayout) root.findViewById(R.id.controlTwo);
		passwordInput = (EditText) root.findViewById(R.id.etName);
		confirmButton = (Button) root.findViewById(R.id.btConfirm);
		startTimeView = (TextView) root.findViewById(R.id.startTime);
		endTimeView = (TextView) root.findViewById(R.id.endTime);
		timePeriodGroup = (RadioGroup) root.findViewById(R.id.rg_time_period_select);
		timePeriodGroup.setOnCheckedChangeListener(timePeriodListener);
		allPeriodButton = (RadioButton) root.findViewById(R.id.rb_time_period_all);
		morningButton = (RadioButton) root.findViewById(R.id.rb_time_period_morning);
		afternoonButton = (RadioButton) root.findViewById(R.id.rb_time_period_afternoon);
		nightButton = (RadioButton) root.findViewById(R.id.rb_time_period_night);
		startReduceButton = (ImageView) root.findViewById(R.id.iv_st_reduce);
		startReduceButton.setOnClickListener(this);
		startAddButton = (ImageView) root.findViewById(R.id.iv_st_add);
		startAddButton.setOnClickListener(this);
		endReduceButton = (ImageView) root.findViewById(R.id.iv_et_reduce);
		endReduceButton.setOnClickListener(this);
		etAddButton = (ImageView) root.findViewById(R.id.iv_et_add);
		etAddButton.setOnClickListener(this);
		promptView = (TextView) root.findViewById(R.id.tv_parent_control_prompt);

		// The layout's prompt text must contain both highlighted phrases, because indexOf returns
		// -1 for a missing phrase and setSpan then gets a negative start.
		String s = promptView.getText().toString().trim();
		SpannableString spannable = new SpannableString(s);
		String middle1 = "19:30-21:00之间";
		String middle2 = "30分钟";
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6c6c")), s.indexOf(middle1),
				s.indexOf(middle1) + middle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6c6c")), s.indexOf(middle2),
				s.indexOf(middle2) + middle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		promptView.setText(spannable);

		// 判断是否有parentToken
		if (!CommonUtils.isNotEmpty(prefs.getString("parentToken", ""))) {
			controlTwoLayout.setVisibility(View.VISIBLE);
			controlOneLayout.setVisibility(View.GONE);
			// *点确定的时候请求parentToken
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap that isFastClick reports as too quick is ignored, so a burst of taps
					// does not start several verification requests.
					if (!FastClickChecker.isFastClick()) {
						if (CommonUtils.isNotEmpty(passwordInput.getText().toString())) {
							showProgress();
							verifyControlPassword(passwordInput.getText().toString());
						} else {
							TastyToast.makeText(activity,"请输入密码!",0,3);
						}
					}
				}
			});
		} else {
			loadControlStr();
		}
	}

	/**
	 * The progress dialog opened by the confirm handler stays up on success, because
	 * loadControlStr's callback dismisses it; each failure path here dismisses it itself. A
	 * missing accountId is sent as -1.
	 */
	private void verifyControlPassword(String password) {
		AccountRequest accountRequest = new AccountRequest(activity);
		PhoneUtils phoneUtils = new PhoneUtils(activity);
		accountRequest.controlVertify(password, prefs.getInt("accountId", -1), phoneUtils.getDeviceId(),
				new AsyncRequestCallback() {
					@Override
					public void onSuccess(Object data) {
						handleTokenResult((ParentTokenStrJson) data);
					}

					@Override
					public void onError(Integer code, String msg) {
						dismissProgressDialog();
						if (activity != null)
							TastyToast.makeText(activity,msg,0,3);

					}

					public void handleTokenResult(ParentTokenStrJson obj) {
						// The token goes to prefs, so later openings skip the password and
						// saveControlStr sends it.
						if (obj != null && obj.getResult() != null && CommonUtils.isNotEmpty(obj.getResult().getParentToken())) {
							prefs.putString("parentToken", obj.getResult().getParentToken());
							loadControlStr();
						} else {
							dismissProgressDialog();
							if (activity != null)
								TastyToast.makeText(activity,"服务器返回为空!",0,3);
						}
					}
				});
	}

	/**
	 * Opens its own progress dialog, so it can also run on its own when a token was already
	 * stored. getArguments() must hold an int "userId"; a fragment created without arguments would
	 * fail here.
	 */
	private void loadControlStr() {
		showProgress();
		AccountRequest accountRequest = new AccountRequest(activity);
		accountRequest.getContorlStr(prefs.getInt("accountId", -1),
				prefs.getString("parentToken", ""), prefs.getString("accountKey", ""), getArguments().getInt("userId"), new AsyncRequestCallback() {
					@Override
					public void onSuccess(Object data) {
						handleControlStr((ControlStrJson) data);
					}

					@Override
					public void onError(Integer code, String msg) {
						dismissProgressDialog();
						if (activity != null)
							TastyToast.makeText(activity,msg,0,3);
					}

					public void handleControlStr(ControlStrJson obj) {
						dismissProgressDialog();
						// A null body or result only closes the dialog, leaving whichever panel
						// was visible unchanged.
						if (obj != null && obj.getResult() != null) {
							applyControlStr(obj.getResult());
						}
					}
				});
	}

	/**
	 * When both times are empty the schedule defaults to the whole day and timeChanged is set, so
	 * the default is uploaded on the next pause. Checking allPeriodButton also fires
	 * timePeriodListener, which writes the same two values. If only one time is empty, both are
	 * shown as returned.
	 */
	private void applyControlStr(ControlStrModel result) {
		controlOneLayout.setVisibility(View.VISIBLE);
		controlTwoLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(result.getStartTime()) && TextUtils.isEmpty(result.getEndTime())) {
			timeChanged = true;
			startTimeView.setText("00:00");
			endTimeView.setText("24:00");
			allPeriodButton.setChecked(true);
		} else {
			startTimeView.setText(result.getStartTime());
			endTimeView.setText(result.getEndTime());
		}
	}

	/**
	 * Each preset overwrites both times. onClick's clearCheck fires this listener with checkedId
	 * -1, which matches no case, so a manual step keeps its values.
	 */
	RadioGroup.OnCheckedChangeListener timePeriodListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			switch (checkedId) {
				case R.id.rb_time_period_all:
					timeChanged = true;
					startTimeView.setText("00:00");
					endTimeView.setText("24:00");
					break;
				case R.id.rb_time_period_morning:
					timeChanged = true;
					startTimeView.setText("08:00");
					endTimeView.setText("12:00");
					break;
				case R.id.rb_time_period_afternoon:
					timeChanged = true;
					startTimeView.setText("12:00");
					endTimeView.setText("18:00");
					break;
				case R.id.rb_time_period_night:
					timeChanged = true;
					startTimeView.setText("18:00");
					endTimeView.setText("21:00");
					break;
			}

		}
	};

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		// Clearing the preset selection stops a radio button from showing a preset the times no
		// longer match. The numbers passed are the direction codes adjustTime switches on.
		if (!FastClickChecker.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_st_reduce:
					timeChanged = true;
					timePeriodGroup.clearCheck();
					adjustTime(1);
					break;
				case R.id.iv_st_add:
					timeChanged = true;
					timePeriodGroup.clearCheck();
					adjustTime(2);
					break;
				case R.id.iv_et_reduce:
					timeChanged = true;
					timePeriodGroup.clearCheck();
					adjustTime(3);
					break;
				case R.id.iv_et_add:
					timeChanged = true;
					timePeriodGroup.clearCheck();
					adjustTime(4);
					break;
			}
		}
	}

	/**
	 * Works on the "HH:MM" text currently shown, not on stored numbers, and snaps every step to a
	 * half hour. Any parse error, such as a non-numeric part, is caught and printed, and the text
	 * stays unchanged.
	 */
	private void adjustTime(int direction) {
		try {
			String startTimeStr = startTimeView.getText().toString().trim();
			String endTimeStr = endTimeView.getText().toString().trim();
			if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
				String[] str = startTimeStr.split(":");
				String[] endStr2 = endTimeStr.split(":");
				switch (direction) {
					case 1:// 开始时间向前
						// Moves the start back to the previous half hour: "08:00" gives "07:30",
						// "08:15" gives "08:00", "08:45" gives "08:30". "00:00" is the lower bound
						// and is left alone.
						if (!"00:00".equals(startTimeStr) && str.length == 2) {
							int hh = Integer.valueOf(str[0]);
							int mm = Integer.valueOf(str[1]);
							String newStartTime = "";
							if (mm == 0) {
								if (hh == 0) {
									newStartTime = "00:00";
								} else {
									hh = hh - 1;
									newStartTime = (hh < 10 ? "0" + hh : hh + "") + ":30";
								}
							} else if (mm > 0 && mm <= 30) {
								newStartTime = str[0] + ":00";
							} else if (mm > 30) {
								newStartTime = str[0] + ":30";
							}

							startTimeView.setText(newStartTime);
						}
						break;
					case 2:// 开始时间向后
						if (str.length == 2 && endStr2.length == 2) {
							int hh = Integer.valueOf(str[0]);
							int mm = Integer.valueOf(str[1]);

							int hh2 = Integer.valueOf(endStr2[0]);
							int mm2 = Integer.valueOf(endStr2[1]);

							String newStartTime = "";
							// Keeps the start at least 30 minutes before the end. Start 20:00, end
							// 20:30: 0+30 >= 30, so no step. Start 20:30, end 21:00: the hours
							// differ by one and 30-30 >= 0, so no step. Start 20:00, end 21:00:
							// -30 >= 0 is false, so the start becomes 20:30.
							if (hh == hh2) {
								if (mm + 30 >= mm2) {
									break;
								}
							} else {
								if (hh2 - hh == 1) {
									if (mm - 30 >= mm2) {
										break;
									}
								}
							}

							// Moves forward to the next half hour: "09:10" gives "09:30", "09:45"
							// gives "10:00", and "23:30" gives "24:00" rather than "24:00"
							// computed as hour 24.
							if (mm >= 0 && mm < 30) {
								if (hh == 24) {
									newStartTime = "24:00";
								} else {
									newStartTime = str[0] + ":30";
								}

							} else if (mm >= 30) {
								if (hh == 23) {
									newStartTime = "24:00";
								} else {
									hh = hh + 1;
									newStartTime = (hh < 10 ? "0" + hh : hh + "") + ":00";
								}
							}
							startTimeView.setText(newStartTime);
						}
						break;
					case 3:// 结束时间向前
						if (str.length == 2 && endStr2.length == 2) {
							int hh = Integer.valueOf(str[0]);
							int mm = Integer.valueOf(str[1]);

							int hh2 = Integer.valueOf(endStr2[0]);
							int mm2 = Integer.valueOf(endStr2[1]);

							String endTime = "";
							// Uses the same 30-minute gap guard as case 2, since pulling the end
							// back narrows the window exactly as pushing the start forward does.
							if (hh == hh2) {
								if (mm + 30 >= mm2) {
									break;
								}
							} else {
								if (hh2 - hh == 1) {
									if (mm - 30 >= mm2) {
										break;
									}
								}
							}

							// Moves the end back to the previous half hour: "21:00" gives "20:30",
							// "21:20" gives "21:00", "21:40" gives "21:30".
							if (mm2 == 0) {
								if (hh2 == 0) {
									endTime = "00:00";
								} else {
									hh2 = hh2 - 1;
									endTime = (hh2 < 10 ? "0" + hh2 : hh2 + "") + ":30";
								}

							} else if (mm2 > 0 && mm2 <= 30) {
								endTime = endStr2[0] + ":00";
							} else if (mm2 > 30) {
								endTime = endStr2[0] + ":30";
							}
							endTimeView.setText(endTime);
						}
						break;
					case 4:// 结束时间向后
						// The end stops at "24:00". No check against the start is needed, because
						// moving the end later only widens the window; "23:30" gives "24:00" and
						// "18:10" gives "18:30".
						if (!"24:00".equals(endTimeStr) && endStr2.length == 2) {
							int hh = Integer.valueOf(endStr2[0]);
							int mm = Integer.valueOf(endStr2[1]);
							String endTime = "";
							if (mm >= 0 && mm < 30) {
								if (hh == 24) {
									endTime = "24:00";
								} else {
									endTime = endStr2[0] + ":30";
								}
							} else if (mm >= 30) {
								if (hh == 23) {
									endTime = "24:00";
								} else {
									hh = hh + 1;
									endTime = (hh < 10 ? "0" + hh : hh + "") + ":00";
								}
							}

							endTimeView.setText(endTime);
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uploads whatever times are on screen when the fragment pauses. The request is asynchronous,
	 * so the fragment may already be gone when its callback logs the result.
	 */
	@Override
	public void onPause() {
		// 时间有修改时上传新的控制设置
		if (timeChanged) {
			ControlStrModel controlStr = new ControlStrModel();
			controlStr.setFreePlay(freePlay);
			controlStr.setStartTime(startTimeView.getText().toString());
			controlStr.setEndTime(endTimeView.getText().toString());
			String updateCtrl = JSON.toJSONString(controlStr);
			saveControlStr(updateCtrl);
			saved = true;
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Sends the JSON schedule with the stored account id and parentToken and the userId argument.
	 * Both outcomes are only logged under the tag "setCstr"; the user gets no message and the
	 * upload is not retried.
	 */
	public void saveControlStr(String updateCtrl) {
		AccountRequest accountRequest = new AccountRequest(activity);
		accountRequest.updateControlStr(prefs.getInt("accountId", -1), prefs.getString("parentToken", ""), updateCtrl, getArguments().getInt("userId"),
				new AsyncRequestCallback() {
					@Override
					public void onSuccess(Object data) {
						handleUpdateResult((BaseJson) data);
					}

					@Override
					public void onError(Integer code, String msg) {
						Log.e("setCstr", msg + prefs.getString("parentToken", ""));
					}

					public void handleUpdateResult(BaseJson obj) {
						Log.e("setCstr", "success" + prefs.getString("parentToken", ""));
					}
				});
	}

}
