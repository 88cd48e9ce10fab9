/*
 * Shows the dialog_help layout in a cancelable dialog that closes when the imCancel image is
 * tapped.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;

/**
 * 开始游戏前的帮助提示
 */
public class HelpDialog extends Dialog {

    private Context context;
    private ImageView closeView;// 关闭
    private TextView titleView;// 标题

    public HelpDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public HelpDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, so Back also closes the help dialog.
        setCancelable(true);

        setContentView(R.layout.dialog_help);
        titleView = (TextView) findViewById(R.id.tvTitle);
        closeView = (ImageView) findViewById(R.id.imCancel);
        // The close image is the only view given a listener, and its click only dismisses the
        // dialog.
        closeView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
