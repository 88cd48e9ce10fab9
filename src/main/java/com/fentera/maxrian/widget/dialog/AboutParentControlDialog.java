/*
 * Shows a dialog about parent control, with a title and a body text that the caller can replace
 * through setMessage. onCreate runs on the first show and reads titleText and message only then,
 * so setTitle and setMessage must be called before that to take effect. With no message set, a
 * default two-point text is built around trainingTime and trainingLength, and highlightKeywords
 * colours those two phrases. The dialog is not cancelable, so the close icon is the only way to
 * close it.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;

/**
 * 关于家长控制弹窗
 */
public class AboutParentControlDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private ImageView closeView;
	private TextView contentView;

	private String titleText = "关于家长控制";
	/**
	 * Default phrases that are inserted into the built text; highlightKeywords finds them again
	 * with indexOf, so each must stay a substring of that text.
	 */
	String trainingTime = "19:30-21:00之间";
	String trainingLength = "30分钟";
	String message = "";

	/**
	 * Replaces every #NAME# marker with the current user's name and returns this for chaining. If
	 * reading the user or replacing fails, the exception is dropped and message keeps the value
	 * passed in, markers included.
	 */
	public AboutParentControlDialog setMessage(String m) {
		this.message = m;
		try {
			this.message = this.message.replace("#NAME#", AZYApp.getInstance()
					.getCurrentUser().getName());
		} catch (Exception e) {
		}
		return this;
	}

	public AboutParentControlDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public AboutParentControlDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_pcontrol_about, null);
		setContentView(view);
		titleView = (TextView) findViewById(R.id.tvTitle);
		closeView = (ImageView) findViewById(R.id.imCancel);
		contentView = (TextView) findViewById(R.id.contentDesc);
		// A caller-set message is shown as plain text, without highlighting.
		if (CommonUtils.isNotEmpty(message)) {
			contentView.setText(message);

		} else {
			contentView
					.setText(highlightKeywords(new StringBuffer()
							.append("1.  根据家长需求和课程安排，合理设置训练时间段和长短。建议训练时间段在")
							.append(trainingTime)
							.append(",时间长短控制在")
							.append(trainingLength)
							.append("以内。")
							.append("\n\r")
							.append("2.  建议孩子在完成配置的课程计划以后再进行自主练习。")
							.toString()));
		}
		titleView.setText(titleText);
		closeView.setOnClickListener(closeClickListener);

	}

	/**
	 * @param titleText
	 *            the titleText to set
	 */
	public AboutParentControlDialog setTitle(String titleText) {
		this.titleText = titleText;
		return this;
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imCancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	// 高亮训练时间段和时长
	private SpannableString highlightKeywords(String question) {
		// Colours the first occurrence of each phrase; if "30分钟" starts at index 40, its span
		// covers 40 to 44. Both phrases must occur in question, because indexOf returns -1
		// otherwise and that start is not a valid span range.
		SpannableString spannableString = new SpannableString(question);
		spannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FDCA3A")),
				question.indexOf(trainingTime),
				question.indexOf(trainingTime) + trainingTime.length(), 0);
		spannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FDCA3A")),
				question.indexOf(trainingLength),
				question.indexOf(trainingLength) + trainingLength.length(), 0);
		return spannableString;
	}

}
