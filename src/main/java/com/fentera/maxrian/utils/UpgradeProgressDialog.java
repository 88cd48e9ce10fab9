/*
 * Shows download progress with title, speed, size and percent text and a progress bar. show builds
 * a new non-cancelable themed dialog, inflates the layout into it and stores it in sharedDialog,
 * but it binds the views to the instance it was called on. So the setters work only on that
 * instance, and only after show has run. The returned dialog still has to be displayed by the
 * caller.
 */
package com.fentera.maxrian.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentera.maxrian.R;

public class UpgradeProgressDialog extends Dialog {
    private Context context;
    public static UpgradeProgressDialog sharedDialog;
    private TextView titleView, speedView, sizeView, percentView;
    private ProgressBar progressBar;

    public UpgradeProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpgradeProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The progress bar starts at 0 out of 100; setMax can change the range later.
     */
    public UpgradeProgressDialog show(String title) {
        sharedDialog = new UpgradeProgressDialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_progress, null);
        titleView = (TextView) view.findViewById(R.id.tv_progress_version_code);
        speedView = (TextView) view.findViewById(R.id.tv_progress_speed);
        sizeView = (TextView) view.findViewById(R.id.tv_progress_download_size);
        percentView = (TextView) view.findViewById(R.id.tv_progress_download_bsb);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        titleView.setText(title);
        speedView.setText("当前速度: ");

        progressBar.setMax(100);
        progressBar.setProgress(0);

        sharedDialog.setCancelable(false);
        sharedDialog.setContentView(view);
        return sharedDialog;
    }

    public void setTitle(String t) {
        this.titleView.setText(t);
    }

    public void setProgress(int x) {
        this.progressBar.setProgress(x);
    }

    public void setSpeed(String speed) {
        this.speedView.setText(speed);
    }

    public void setMax(int max) {
        this.progressBar.setMax(max);
    }

    public void setSize(String size) {
        this.sizeView.setText(size);
    }

    public int getMax() {
        return this.progressBar.getMax();
    }

    public void setPercent(int percent) {
        // Formats the number as a percent label; it does not move the progress bar.
        this.percentView.setText("当前完成:" + percent + "%");
    }
}
