/*
 * Shows a modal confirmation dialog with one or two buttons, each of which closes it and reports
 * the choice through an optional callback. The static show method creates a plain Dialog rather
 * than an instance of this class. It fills the two text views, picks the button layout, and turns
 * off back-key and outside-touch dismissal, so a button press is the only way to close it.
 * Pressing confirm also records the current time in the application's statistics cache before the
 * callback runs.
 */
package com.fentera.maxrian.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;

public class ConfirmDialog extends Dialog {
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public static void show(Context context,
                            String confirmText01,
                            String confirmText02,
                            boolean needCancel,
                            final ConfirmCallback confirmAlertDialog,
                            int force) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_layout, null);
        LinearLayout buttonV = (LinearLayout) contentView.findViewById(R.id.button_view);
        TextView tvText01 = (TextView) contentView.findViewById(R.id.dialog_text01);
        TextView tvText02 = (TextView) contentView.findViewById(R.id.dialog_text02);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.confirm_yes);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.confirm_no);
        TextView tvConfirm02 = (TextView) contentView.findViewById(R.id.confirm_no_only);


        // force equal to 1 hides the cancel button. With needCancel true this leaves only confirm
        // in the two-button row. With needCancel false that row is hidden anyway.
        if (force == 1) {
            tvCancel.setVisibility(View.GONE);
        }

        // A null or empty text leaves the layout's own text in place.
        if (!StringUtils.isEmptyOrNull(confirmText01))
            tvText01.setText(confirmText01);
        // In the second text each "##" becomes a line break, so "a##b" shows as two lines.
        // replaceAll treats its pattern as a regex, but "##" contains no special characters.
        if (!StringUtils.isEmptyOrNull(confirmText02))
            tvText02.setText(confirmText02.replaceAll("##", "\n"));

        View.OnClickListener okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AZYApp.getInstance().getStatisticsCache().addSystemUpdateTime(System.currentTimeMillis());

                dialog.dismiss();
                if (confirmAlertDialog != null) {
                    confirmAlertDialog.onConfirm();
                }
            }
        };
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (confirmAlertDialog != null) {
                    confirmAlertDialog.onCancel();
                }
            }
        };

        // With needCancel the two-button row is used. Otherwise only the single button is shown,
        // and it acts as confirm.
        if (needCancel) {
            buttonV.setVisibility(View.VISIBLE);
            tvConfirm02.setVisibility(View.GONE);
            tvConfirm.setOnClickListener(okClickListener);
            tvCancel.setOnClickListener(cancelClickListener);
        } else {
            buttonV.setVisibility(View.GONE);
            tvConfirm02.setVisibility(View.VISIBLE);
            tvConfirm02.setOnClickListener(okClickListener);
        }


        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    protected ConfirmDialog() {
        super(null);
    }
}
