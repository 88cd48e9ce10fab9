/*
 * A message dialog with one OK button and one image button. onCreate shows the stored message.
 * Either button dismisses the dialog, but only OK runs okListener, so setters must be called
 * before the first show.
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

public class MessageDialog extends Dialog {

	@SuppressWarnings("unused")
	private int state = 0;
	private Context context;
	private TextView messageView;
	private String message;
	private DialogInterface.OnClickListener okListener;

	public MessageDialog(Context context) {
		super(context, R.style.TransparentDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot dismiss the dialog, so one of the two buttons has to be pressed.
		setCancelable(false);
		setContentView(R.layout.dialog_alert);
		messageView = (TextView) findViewById(R.id.tvMessage);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		ImageView btnCancel = (ImageView) findViewById(R.id.btnCancel);

		messageView.setText(message);

		btnOK.setOnClickListener(buttonListener);
		btnCancel.setOnClickListener(buttonListener);
	}

	public MessageDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public MessageDialog setOkListener(android.content.DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}


	/**
	 * Only btnOK has a case here; a click on the image falls through to dismiss without any
	 * callback.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOK:
				if (okListener != null) {
					okListener.onClick(MessageDialog.this, 0);
				}
				break;
			}
			dismiss();
		}
	};

}
