/*
 * Builds a centred, cancellable loading dialog that shows an animated GIF and an optional message.
 * create() constructs the dialog, sets its content and back-key handling, and stores it in the
 * static instance field before returning it. The GIF resource is set in onWindowFocusChanged,
 * after the window is shown. setMessage hides the text when the message is empty and shows it
 * otherwise.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.GifMovieView;

/**
 * 加载
 */
public class LoadingDialog extends Dialog {
    /**
     * Holds the last dialog built by create(). Each call replaces it; onWindowFocusChanged and
     * setMessage act on the receiver.
     */
    public static LoadingDialog instance = null;
    private float centerX = 0.0F;
    private Context context;

    public LoadingDialog(final Context context, final int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Each call builds a new dialog and overwrites instance. The caller still has to call show().
     */
    public static LoadingDialog create(final Context context) {

        instance = new LoadingDialog(context,
                R.style.CustomProgressDialog);
        instance.setContentView(R.layout.dialog_progress);
        Window mWindow = instance.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        instance.setCancelable(true);

        instance.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {

                boolean isExit = false;

                // Only the first back event, with repeat count 0, is handled here. It dismisses
                // and returns true, which consumes the event. Every other key returns false and
                // goes through the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialogInterface.dismiss();
                    isExit = true;
                }

                return isExit;
            }
        });

        return instance;
    }

    /**
     * Runs on every focus change, gained or lost, and sets the loading GIF again each time. It
     * returns early while create() has never been called.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        if (instance == null) {
            return;
        }

        centerX = ((GifMovieView) findViewById(R.id.loadingImageView))
                .getWidth() / 2.0F;

        GifMovieView gifMv = (GifMovieView) this
                .findViewById(R.id.loadingImageView);
        gifMv.setMovieResource(R.drawable.loading);
    }

    /**
     * 设置提示内容
     */
    public LoadingDialog setMessage(final String strMessage) {
        final TextView tvMsg = (TextView) this
                .findViewById(R.id.id_tv_loadingmsg);
        // The text view may be missing from the layout, and setMessage is then a no-op. An empty
        // or null message hides the view.
        if (tvMsg != null) {
            if (TextUtils.isEmpty(strMessage)) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(strMessage);
            }
        }
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
