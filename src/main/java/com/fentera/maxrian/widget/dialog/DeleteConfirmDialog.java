/*
 * Asks the user to type a confirmation word before a deletion goes ahead. Tapping confirm compares
 * the trimmed input with "DELETE", calls onConfirm on a match or onCancel otherwise, and then
 * dismisses. The cancel icon and the back key only dismiss, without calling the listener. A
 * listener must be set before confirm is tapped.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;

/**
 * @Description:删除确认
 */

public class DeleteConfirmDialog extends Dialog {
    private TextView titleView;
    private ImageView cancelView;
    private EditText inputView;
    private Button confirmButton;

    private Context context;

    private OnConfirmListener confirmListener;

    /**
     * Returns this, so it can be chained with show().
     */
    public DeleteConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DeleteConfirmDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public DeleteConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_delete_confirm);
        inputView = (EditText) findViewById(R.id.edText);
        titleView = (TextView) findViewById(R.id.tvTitle);
        cancelView = (ImageView) findViewById(R.id.imCancel);
        cancelView.setOnClickListener(cancelListener);
        confirmButton = (Button) findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickChecker judges too quick are ignored, so a double tap does
                // not call the listener twice.
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                String text = inputView.getText().toString().trim();
                // The match is exact and case-sensitive after trimming. For example, " DELETE "
                // confirms, while "delete" goes to onCancel.
                if (text != null && text.equals("DELETE")) {
                    confirmListener.onConfirm();

                } else {
                    confirmListener.onCancel();
                }
                dismiss();
            }
        });

    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    public interface OnConfirmListener {
        void onConfirm();
        void onCancel();
    }

}
