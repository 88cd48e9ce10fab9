/*
 * A cancelable tips dialog with a title, a description and a close image. The constructor sets the
 * window animation, and onCreate inflates dialog_tips, finds the three views and makes the close
 * image dismiss the dialog.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;

public class TipsDialog extends Dialog {
	
	private Context context;
	private TextView titleView;
	private ImageView closeButton;
	private TextView descriptionView;
	
	public TipsDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}
	
	public TipsDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key can dismiss the dialog as well as the close image.
		setCancelable(true);
		setContentView(R.layout.dialog_tips);
		titleView = (TextView) findViewById(R.id.tvTitle);
		descriptionView = (TextView) findViewById(R.id.tvDes);
		closeButton = (ImageView) findViewById(R.id.imCancel);
		closeButton.setOnClickListener(closeListener);
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
}
