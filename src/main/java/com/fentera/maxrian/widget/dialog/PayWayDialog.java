/*
 * Lets the user choose Alipay or WeChat Pay, and on the pay button calls the matching
 * PayWayListener method before dismissing. The radio group's change listener keeps selectedPayWay
 * in step with the checked button. setPayDetail and setPayWayListener are chained setters.
 * initViews copies the detail text into its view once, so it must be set before the first show,
 * while the listener is read only when the pay button is clicked.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 选择支付方式弹窗
 */
public class PayWayDialog extends Dialog {

	private Context context;
	private RadioGroup payWayGroup;
	private RadioButton alipayButton, wechatButton;
	private String payDetail;

	/**
	 * 1 means Alipay and 2 means WeChat; it starts at 1.
	 */
	private int selectedPayWay = 1;

	private PayWayListener payWayListener;

	public interface PayWayListener {
		void onPayAlipay();

		void onPayWechat();
	}

	public PayWayDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public PayWayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay,
				null);
		AutoUtils.auto(view);
		setContentView(view);

		initViews();

	}

	private void initViews() {
		final TextView payDetailView = (TextView) findViewById(R.id.payDetail);
		ImageView imCancel = (ImageView) findViewById(R.id.imCancel);
		payWayGroup = (RadioGroup) findViewById(R.id.rg_select_pay_way);
		alipayButton = (RadioButton) findViewById(R.id.rb_zfb);
		wechatButton = (RadioButton) findViewById(R.id.rb_wx);
		Button btnPay = (Button) findViewById(R.id.btnPay);

		payDetailView.setText(payDetail);

		imCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		payWayGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						// Ids other than the two buttons leave the previous choice unchanged.
						switch (i) {
						case R.id.rb_zfb:
							alipayButton.setChecked(true);
							selectedPayWay = 1;
							break;
						case R.id.rb_wx:
							wechatButton.setChecked(true);
							selectedPayWay = 2;
							break;
						default:
							break;
						}
					}
				});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payWayListener != null) {
					// Any value other than 1 goes to WeChat.
					if (selectedPayWay == 1) {
						payWayListener.onPayAlipay();
					} else {
						payWayListener.onPayWechat();
					}
				} else {
					// Without a listener, a tap only logs an error and closes the dialog, so no
					// payment method is called.
					Log.e("error",
							"PayWayDialog setting PayWalInfImpl with nothing!!!");
				}
				dismiss();
			}
		});
	}

	public PayWayDialog setPayDetail(String payDetail) {
		this.payDetail = payDetail;
		return this;
	}

	public PayWayDialog setPayWayListener(PayWayListener payWayInf) {
		this.payWayListener = payWayInf;
		return this;
	}

}
