/*
 * A two-button confirmation dialog that is configured through chained setters and then shown. On
 * first creation, onCreate copies the stored message and any cancel label into the layout. Both
 * buttons share one listener, which runs the matching callback and then dismisses. Setters called
 * after onCreate update only the fields, not the views.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;

public class ConfirmDialog extends Dialog {

	@SuppressWarnings("unused")
	private int state = 0;
	private Context context;
	private TextView messageView;
	private String message;
	private String cancelText;
	private DialogInterface.OnClickListener okListener;
	private DialogInterface.OnClickListener cancelListener;

	public ConfirmDialog(Context context) {
		super(context, R.style.TransparentDialog);
		this.context = context;
	}

	public ConfirmDialog setCancelText(String btDesc) {
		cancelText = btDesc;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot close it, so the user must press one of the two buttons.
		setCancelable(false);
		setContentView(R.layout.dialog_alert_two);
		messageView = (TextView) findViewById(R.id.tvMessage);
		ImageView btnOK = (ImageView) findViewById(R.id.btnOK);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		messageView.setText(message);

		btnOK.setOnClickListener(buttonListener);
		btnCancel.setOnClickListener(buttonListener);

		// The layout's own cancel label stays unless cancelText passes CommonUtils.isNotEmpty.
		if (CommonUtils.isNotEmpty(cancelText)) {
			btnCancel.setText(cancelText);
		}
	}

	public ConfirmDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public ConfirmDialog setOkListener(android.content.DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	public ConfirmDialog setCancelListener(android.content.DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	/**
	 * The clicked view's id picks which callback runs, with 0 passed as the which argument.
	 * dismiss runs after every click, even when that callback is null.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOK:
				if (okListener != null) {
					okListener.onClick(ConfirmDialog.this, 0);
				}
				break;
			case R.id.btnCancel:
				if (cancelListener != null) {
					cancelListener.onClick(ConfirmDialog.this, 0);
				}
				break;
			}
			dismiss();
		}
	};

}
